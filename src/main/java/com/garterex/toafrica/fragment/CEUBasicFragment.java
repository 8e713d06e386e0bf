/*
 * Collects company basic information through a form. onCreateView binds fourteen text fields and
 * eight image views from ceu_basic_fragment. getParameters copies each field's current text into a
 * matching String, and isCompleted runs it before deciding whether the form is complete. The image
 * views are only looked up here; no listener or content is set on them.
 */
package com.garterex.toafrica.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.util.StringUtils;

/**
 * ceu基本信息的Fragment
 */
public class CEUBasicFragment extends BaseFragment {


    //CEU基本信息
    private String area;//地区
    private EditText et_ceu_fb_area;
    private String industry;//行业
    private EditText et_ceu_fb_industry;
    private String companyname;//公司名
    private EditText et_ceu_fb_companyname;
    private String companydate;//成立时间
    private EditText et_ceu_fb_companydate;

    //CEU其余信息
    private String companytype; //公司类型
    private EditText et_ceu_fb_companytype;
    private String tax;//税号
    private EditText et_ceu_fb_tax;
    private String businesslicense;//营业执照
    private EditText et_ceu_fb_businesslicense;
    private String organizationcode;//组织编号
    private EditText et_ceu_fb_organizationcode;
    private String businesspractice;//营业期限
    private EditText et_ceu_fb_businesspractice;
    private String bank;//开户行和账号
    private EditText et_ceu_fb_bank;
    private String deadline;//截单期限
    private EditText et_ceu_fb_deadline;
    private String invoice;//发票
    private EditText et_ceu_fb_invoice;
    private String registeredcapital;//注册资本

    private EditText et_ceu_fb_registeredcapital;
    private String legalrepresentative;//法人代表
    private EditText et_ceu_fb_legalrepresentative;

    /**
     * Image slots in pairs, a picture and a matching _dis view for each of tax, business licence,
     * organisation code and general taxpayer; they are bound in onCreateView and not used further
     * here.
     */
    private ImageView iv_ceu_fb_pic_tax;
    private ImageView iv_ceu_fb_pic_tax_dis;
    private ImageView iv_ceu_fb_pic_businesslicense;
    private ImageView iv_ceu_fb_pic_businesslicense_dis;
    private ImageView iv_ceu_fb_pic_organizationcode;
    private ImageView iv_ceu_fb_pic_organizationcode_dis;
    private ImageView iv_ceu_fb_pic_generaltaxpayer;
    private ImageView iv_ceu_fb_pic_generaltaxpayer_dis;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Every field read by getParameters is bound here, so getParameters and isCompleted must
        // only run after the view is created.
        v = inflater.inflate(R.layout.ceu_basic_fragment,
                container, false);

        et_ceu_fb_area = (EditText) v.findViewById(R.id.et_ceu_fb_area);
        et_ceu_fb_industry = (EditText) v.findViewById(R.id.et_ceu_fb_industry);
        et_ceu_fb_companyname = (EditText) v.findViewById(R.id.et_ceu_fb_companyname);
        et_ceu_fb_companydate = (EditText) v.findViewById(R.id.et_ceu_fb_companydate);
        et_ceu_fb_companytype = (EditText) v.findViewById(R.id.et_ceu_fb_companytype);
        et_ceu_fb_tax = (EditText) v.findViewById(R.id.et_ceu_fb_tax);
        et_ceu_fb_businesslicense = (EditText) v.findViewById(R.id.et_ceu_fb_businesslicense);
        et_ceu_fb_organizationcode = (EditText) v.findViewById(R.id.et_ceu_fb_organizationcode);
        et_ceu_fb_businesspractice = (EditText) v.findViewById(R.id.et_ceu_fb_businesspractice);
        et_ceu_fb_bank = (EditText) v.findViewById(R.id.et_ceu_fb_bank);
        et_ceu_fb_deadline = (EditText) v.findViewById(R.id.et_ceu_fb_deadline);
        et_ceu_fb_invoice = (EditText) v.findViewById(R.id.et_ceu_fb_invoice);
        et_ceu_fb_registeredcapital = (EditText) v.findViewById(R.id.et_ceu_fb_registeredcapital);
        et_ceu_fb_legalrepresentative = (EditText) v.findViewById(R.id.et_ceu_fb_legalrepresentative);

        iv_ceu_fb_pic_tax = (ImageView) v.findViewById(R.id.iv_ceu_fb_pic_tax);
        iv_ceu_fb_pic_tax_dis = (ImageView) v.findViewById(R.id.iv_ceu_fb_pic_tax_dis);
        iv_ceu_fb_pic_businesslicense = (ImageView) v.findViewById(R.id.iv_ceu_fb_pic_businesslicense);
        iv_ceu_fb_pic_businesslicense_dis = (ImageView) v.findViewById(R.id.iv_ceu_fb_pic_businesslicense_dis);
        iv_ceu_fb_pic_organizationcode = (ImageView) v.findViewById(R.id.iv_ceu_fb_pic_organizationcode);
        iv_ceu_fb_pic_organizationcode_dis = (ImageView) v.findViewById(R.id.iv_ceu_fb_pic_organizationcode_dis);
        iv_ceu_fb_pic_generaltaxpayer = (ImageView) v.findViewById(R.id.iv_ceu_fb_pic_generaltaxpayer);
        iv_ceu_fb_pic_generaltaxpayer_dis = (ImageView) v.findViewById(R.id.iv_ceu_fb_pic_generaltaxpayer_dis);

        return v;

    }

    /**
     * Adds nothing beyond the base class; all setup happens in onCreateView.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void getParameters() {
        area = getStringByTextView(et_ceu_fb_area);//地区
        industry = getStringByTextView(et_ceu_fb_industry);//行业
        companyname = getStringByTextView(et_ceu_fb_companyname);//公司名
        companydate = getStringByTextView(et_ceu_fb_companydate);//成立时间
        companytype = getStringByTextView(et_ceu_fb_companytype);//公司类型
        tax = getStringByTextView(et_ceu_fb_tax);//税号
        businesslicense = getStringByTextView(et_ceu_fb_businesslicense);//营业执照
        organizationcode = getStringByTextView(et_ceu_fb_organizationcode);//组织编号
        businesspractice = getStringByTextView(et_ceu_fb_businesspractice);//营业期限
        bank = getStringByTextView(et_ceu_fb_bank);//开户行和账号
        deadline = getStringByTextView(et_ceu_fb_deadline);//截单期限
        invoice = getStringByTextView(et_ceu_fb_invoice);//发票
        registeredcapital = getStringByTextView(et_ceu_fb_registeredcapital);//注册资本
        legalrepresentative = getStringByTextView(et_ceu_fb_legalrepresentative);//法人代表
    }

    @Override
    public boolean isCompleted() {
        // Refreshes the strings first so the check sees what is typed now, not what was read last
        // time.
        getParameters();
        // Only the area is required: an empty area returns false even when every other field is
        // filled, and a filled area returns true even when all the others are empty.
        if (StringUtils.isEmpty(area)
                ) {
            return false;
        } else {
            return true;
        }
    }

}
