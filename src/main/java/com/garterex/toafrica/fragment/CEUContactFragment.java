/*
 * Collects one step of company contact details through eleven text inputs: company, liaison and
 * brand-principal contact fields. onCreateView inflates the layout and binds each input.
 * getParameters copies the current text of each input into its matching String field. isCompleted
 * refreshes those fields and reports the step complete only when the company telephone has been
 * filled in. The inputs are assigned only in onCreateView, so getParameters and isCompleted depend
 * on it having run first.
 */
package com.garterex.toafrica.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.util.StringUtils;

public class CEUContactFragment extends BaseFragment {

	/**
	 * View references assigned in onCreateView; the String fields below hold their text only after
	 * getParameters runs.
	 */
	private EditText et_ceu_fc_companytel;
	private EditText et_ceu_fc_companyfax;
	private EditText et_ceu_fc_companyemail;
	private EditText et_ceu_fc_companywebsite;
	private EditText et_ceu_fc_companyaddress;
	private EditText et_ceu_fc_liaisons;
	private EditText et_ceu_fc_liaisonsduty;
	private EditText et_ceu_fc_liaisonstel;
	private EditText et_ceu_fc_liaisonsemail;
	private EditText et_ceu_fc_brandprincipal;
	private EditText et_ceu_fc_brandprincipaltel;

	// 企业电话
	private String companytel;
	// 企业传真
	private String companyfax;
	// 企业电邮
	private String companyemail;
	// 企业网站
	private String companywebsite;
	// 企业地址
	private String companyaddress;
	// 企业联系人
	private String liaisons;
	// 企业联系人 职务
	private String liaisonsduty;
	// 企业联系人 电话
	private String liaisonstel;
	// 企业联系人 电邮
	private String liaisonsemail;
	// 品牌负责人
	private String brandprincipal;
	// 品牌负责人 电话
	private String brandprincipaltel;



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates without attaching to the container (false); the root goes into the inherited v
		// and is returned for the host to attach.
		v = inflater.inflate(R.layout.ceu_contact_fragment, container, false);
		et_ceu_fc_companytel = (EditText) v.findViewById(R.id.et_ceu_fc_companytel);
		et_ceu_fc_companyfax = (EditText) v.findViewById(R.id.et_ceu_fc_companyfax);
		et_ceu_fc_companyemail = (EditText) v.findViewById(R.id.et_ceu_fc_companyemail);
		et_ceu_fc_companywebsite = (EditText) v.findViewById(R.id.et_ceu_fc_companywebsite);
		et_ceu_fc_companyaddress = (EditText) v.findViewById(R.id.et_ceu_fc_companyaddress);
		et_ceu_fc_liaisons = (EditText) v.findViewById(R.id.et_ceu_fc_liaisons);
		et_ceu_fc_liaisonsduty = (EditText) v.findViewById(R.id.et_ceu_fc_liaisonsduty);
		et_ceu_fc_liaisonstel = (EditText) v.findViewById(R.id.et_ceu_fc_liaisonstel);
		et_ceu_fc_liaisonsemail = (EditText) v.findViewById(R.id.et_ceu_fc_liaisonsemail);
		et_ceu_fc_brandprincipal = (EditText) v.findViewById(R.id.et_ceu_fc_brandprincipal);
		et_ceu_fc_brandprincipaltel = (EditText) v.findViewById(R.id.et_ceu_fc_brandprincipaltel);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void getParameters() {
		// Each call overwrites every field, so the values reflect the inputs at the last call, not
		// later edits.
		companytel = getStringByTextView(et_ceu_fc_companytel);
		companyfax = getStringByTextView(et_ceu_fc_companyfax);
		companyemail = getStringByTextView(et_ceu_fc_companyemail);
		companywebsite = getStringByTextView(et_ceu_fc_companywebsite);
		companyaddress = getStringByTextView(et_ceu_fc_companyaddress);
		liaisons = getStringByTextView(et_ceu_fc_liaisons);
		liaisonsduty = getStringByTextView(et_ceu_fc_liaisonsduty);
		liaisonstel = getStringByTextView(et_ceu_fc_liaisonstel);
		liaisonsemail = getStringByTextView(et_ceu_fc_liaisonsemail);
		brandprincipal = getStringByTextView(et_ceu_fc_brandprincipal);
		brandprincipaltel = getStringByTextView(et_ceu_fc_brandprincipaltel);
	}

	@Override
	public boolean isCompleted() {
		getParameters();
		// Only the company telephone is required. For example, a filled telephone with everything
		// else blank gives true, while a blank telephone gives false whatever else is entered.
		return StringUtils.isEmpty(companytel) ? false : true;
	}

}
