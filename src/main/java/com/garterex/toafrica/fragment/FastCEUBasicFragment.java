/*
 * Form page holding a name field, a button and six image views. isCompleted reads the fields
 * through getParameters and reports the page complete once the name is non-empty; the images and
 * the button are only looked up here, with no listeners or checks on them.
 */
package com.garterex.toafrica.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.util.StringUtils;

public class FastCEUBasicFragment extends BaseFragment {

    private EditText et_fastceu_fb_name;
    private Button bt_fastceu_fb_toceu;
    private ImageView iv_fastceu_fb_tax;
    private ImageView iv_fastceu_fb_tax_dis;
    private ImageView iv_fastceu_fb_businesslicense;
    private ImageView iv_fastceu_fb_businesslicense_dis;
    private ImageView iv_fastceu_fb_organizationcode;
    private ImageView iv_fastceu_fb_organizationcode_dis;

    private String name;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated in onCreateView, so the lookups below depend on this layout's ids.
        v = inflater.inflate(R.layout.fast_ceu_basic_fragment, container, false);

        et_fastceu_fb_name = v.findViewById(R.id.et_fastceu_fb_name);
        bt_fastceu_fb_toceu = v.findViewById(R.id.bt_fastceu_fb_toceu);
        iv_fastceu_fb_tax = v.findViewById(R.id.iv_fastceu_fb_tax);
        iv_fastceu_fb_tax_dis = v.findViewById(R.id.iv_fastceu_fb_tax_dis);
        iv_fastceu_fb_businesslicense = v.findViewById(R.id.iv_fastceu_fb_businesslicense);
        iv_fastceu_fb_businesslicense_dis = v.findViewById(R.id.iv_fastceu_fb_businesslicense_dis);
        iv_fastceu_fb_organizationcode = v.findViewById(R.id.iv_fastceu_fb_organizationcode);
        iv_fastceu_fb_organizationcode_dis = v.findViewById(R.id.iv_fastceu_fb_organizationcode_dis);

        return v;
    }

    @Override
    public boolean isCompleted() {
        // Reads the field again on every call, so the answer reflects the text at that moment;
        // only the name decides completion.
        getParameters();
        if (StringUtils.isEmpty(name)) {
            return false;
        }
        return true;
    }

    @Override
    public void getParameters() {
        // Read through the base class helper, and its result is what StringUtils.isEmpty then
        // judges.
        name = getStringByTextView(et_fastceu_fb_name);
    }
}
