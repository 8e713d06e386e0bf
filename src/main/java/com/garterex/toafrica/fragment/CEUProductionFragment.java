/*
 * Collects one step of production details through seven text inputs and two on/off switches. The
 * inputs cover staff count, plant building, plant and warehouse area, plant address, monthly
 * output and an eqsc date. onCreateView inflates the layout, binds the views and turns both
 * switches on as their starting state. getParameters copies the seven inputs' text into String
 * fields. isCompleted refreshes them and requires only the employee count.
 */
package com.garterex.toafrica.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.util.StringUtils;
import com.garterex.toafrica.framework.view.SwitchView;

public class CEUProductionFragment extends BaseFragment {

	private EditText et_ceu_fp_numberemployees;
	private EditText et_ceu_fp_plantbuilding;
	private EditText et_ceu_fp_plantarea;
	private EditText et_ceu_fp_warehousearea;
	private EditText et_ceu_fp_plantaddress;
	private EditText et_ceu_fp_eqscdate;
	private SwitchView sv_ceu_fp_eqsc;
	private SwitchView sv_ceu_fp_documentaryevidence;
	private EditText et_ceu_fp_monthlyoutput;

	// 全职员工数量
	private String numberemployees;
	// 厂房建筑
	private String plantbuilding;
	// 工厂面积
	private String plantarea;
	// 存仓面积
	private String warehousearea;
	// 生产工厂地址
	private String plantaddress;
	// eqsc 有效日期
	private String eqscdate;
	// eqsc
	private boolean eqsc;
	// 附生产过程文档
	private boolean documentaryevidence;
	// 月均产量
	private String monthlyoutput;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.ceu_production_fragment, container, false);
		et_ceu_fp_numberemployees = (EditText) v.findViewById(R.id.et_ceu_fp_numberemployees);
		et_ceu_fp_plantbuilding = (EditText) v.findViewById(R.id.et_ceu_fp_plantbuilding);
		et_ceu_fp_plantarea = (EditText) v.findViewById(R.id.et_ceu_fp_plantarea);
		et_ceu_fp_warehousearea = (EditText) v.findViewById(R.id.et_ceu_fp_warehousearea);
		sv_ceu_fp_eqsc = (SwitchView) v.findViewById(R.id.sv_ceu_fp_eqsc);
		et_ceu_fp_plantaddress = (EditText) v.findViewById(R.id.et_ceu_fp_plantaddress);
		et_ceu_fp_eqscdate = (EditText) v.findViewById(R.id.et_ceu_fp_eqscdate);
		sv_ceu_fp_documentaryevidence = (SwitchView) v.findViewById(R.id.sv_ceu_fp_documentaryevidence);
		et_ceu_fp_monthlyoutput = (EditText) v.findViewById(R.id.et_ceu_fp_monthlyoutput);

		// Both switches start on each time the view is created, before it is handed back to the
		// host.
		sv_ceu_fp_eqsc.setSwitchStatus(true);
		sv_ceu_fp_documentaryevidence.setSwitchStatus(true);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public boolean isCompleted() {
		getParameters();
		// Only the employee count gates completion; the other six texts and both switches may be
		// left at any value.
		return StringUtils.isEmpty(numberemployees) ? false : true;
	}

	@Override
	public void getParameters() {
		// Text is stored as entered, with no number parsing, so count, area and output values stay
		// Strings.
		numberemployees = getStringByTextView(et_ceu_fp_numberemployees);
		plantbuilding = getStringByTextView(et_ceu_fp_plantbuilding);
		plantarea = getStringByTextView(et_ceu_fp_plantarea);
		warehousearea = getStringByTextView(et_ceu_fp_warehousearea);
		plantaddress = getStringByTextView(et_ceu_fp_plantaddress);
		eqscdate = getStringByTextView(et_ceu_fp_eqscdate);
		monthlyoutput = getStringByTextView(et_ceu_fp_monthlyoutput);
	}

	
}
