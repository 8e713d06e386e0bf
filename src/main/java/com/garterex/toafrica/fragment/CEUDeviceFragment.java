/*
 * Collects one step of maintenance and equipment details through five text inputs and three on/off
 * switches. onCreateView inflates the layout, binds the views and turns all three switches on as
 * their starting state. getParameters copies the five inputs' text into String fields. isCompleted
 * refreshes those fields and always lets the step pass.
 */
package com.garterex.toafrica.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.view.SwitchView;

public class CEUDeviceFragment extends BaseFragment {

	private EditText et_ceu_fd_maintenancemethod;
	private EditText et_ceu_fd_tunnage;
	private EditText et_ceu_fd_pcs;
	private EditText et_ceu_fd_device;
	private EditText et_ceu_fd_inspectioninstrument;
	private SwitchView sv_ceu_fd_dispatching;
	private SwitchView sv_ceu_fd_revise;
	private SwitchView sv_ceu_fd_inspectioninstrumenthave;

	// 维修模式
	private String maintenancemethod;
	// 是否当地维修
	private boolean revise;
	// 是否可调送
	private boolean dispatching;
	// 搬运吨位
	private String tunnage;
	// pcs
	private String pcs;
	// 设备
	private String device;
	// 是否有检验仪器
	private boolean inspectioninstrumenthave;
	// 检验仪器
	private String inspectioninstrument;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.ceu_device_fragment, container, false);
		et_ceu_fd_maintenancemethod = (EditText) v.findViewById(R.id.et_ceu_fd_maintenancemethod);
		sv_ceu_fd_revise = (SwitchView) v.findViewById(R.id.sv_ceu_fd_revise);
		sv_ceu_fd_dispatching = (SwitchView) v.findViewById(R.id.sv_ceu_fd_dispatching);
		et_ceu_fd_tunnage = (EditText) v.findViewById(R.id.et_ceu_fd_tunnage);
		et_ceu_fd_pcs = (EditText) v.findViewById(R.id.et_ceu_fd_pcs);
		et_ceu_fd_device = (EditText) v.findViewById(R.id.et_ceu_fd_device);
		sv_ceu_fd_inspectioninstrumenthave = (SwitchView) v.findViewById(R.id.sv_ceu_fd_inspectioninstrumenthave);
		et_ceu_fd_inspectioninstrument = (EditText) v.findViewById(R.id.et_ceu_fd_inspectioninstrument);
		
		// The switch defaults are set here rather than in onActivityCreated, so they are in place
		// before the view is returned. They are applied again each time the view is rebuilt.
		sv_ceu_fd_revise.setSwitchStatus(true);
		sv_ceu_fd_dispatching.setSwitchStatus(true);
		sv_ceu_fd_inspectioninstrumenthave.setSwitchStatus(true);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public boolean isCompleted() {
		getParameters();
		// No input is required, so this step never blocks progress. getParameters is still called
		// so the String fields hold the latest text.
		return true;
	}

	@Override
	public void getParameters() {
		// Only the EditText values are read here; the switches are not consulted.
		maintenancemethod = getStringByTextView(et_ceu_fd_maintenancemethod);
		tunnage = getStringByTextView(et_ceu_fd_tunnage);
		pcs = getStringByTextView(et_ceu_fd_pcs);
		device = getStringByTextView(et_ceu_fd_device);
		inspectioninstrument = getStringByTextView(et_ceu_fd_inspectioninstrument);
	}
	
	

}
