/*
 * Collects one step of product information (featured product, main market and major clients), each
 * from a text input bound in onCreateView. getParameters copies the inputs' text into String
 * fields. isCompleted refreshes them and treats the step as complete only when the featured
 * product is filled in.
 */
package com.garterex.toafrica.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.util.StringUtils;

public class CEUProductFragment extends BaseFragment {
	private EditText et_ceu_fp_featuredproduct;
	private EditText et_ceu_fp_market;
	private EditText et_ceu_fp_majorclient;
	// 公司特色产品
	private String featuredproduct;
	// 公司主要市场
	private String market;
	// 企业主要客户
	private String majorclient;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.ceu_product_fragment, container, false);
		et_ceu_fp_featuredproduct = (EditText) v.findViewById(R.id.et_ceu_fp_featuredproduct);
		et_ceu_fp_market = (EditText) v.findViewById(R.id.et_ceu_fp_market);
		et_ceu_fp_majorclient = (EditText) v.findViewById(R.id.et_ceu_fp_majorclient);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void getParameters() {
		featuredproduct = getStringByTextView(et_ceu_fp_featuredproduct);
		market = getStringByTextView(et_ceu_fp_market);
		majorclient = getStringByTextView(et_ceu_fp_majorclient);
	}

	@Override
	public boolean isCompleted() {
		getParameters();
		// Market and major clients are optional. For example, a featured product with both others
		// blank still returns true.
		return StringUtils.isEmpty(featuredproduct) ? false : true;
	}

}
