/*
 * Form page collecting a telephone number, a contact name and a mobile number; isCompleted
 * refreshes all three from their fields and counts the page complete once the telephone value is
 * non-empty.
 */
package com.garterex.toafrica.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.util.StringUtils;

public class FastCEUContactFragment extends BaseFragment {

    private EditText et_fastceu_fc_tel;
    private EditText et_fastceu_fc_contact;
    private EditText et_fastceu_fc_mobilephone;

    private String tel;
    private String contact;
    private String mobilephone;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fast_ceu_contact_fragment, container, false);

        et_fastceu_fc_tel = v.findViewById(R.id.et_fastceu_fc_tel);
        et_fastceu_fc_contact = v.findViewById(R.id.et_fastceu_fc_contact);
        et_fastceu_fc_mobilephone = v.findViewById(R.id.et_fastceu_fc_mobilephone);

        return v;
    }

    @Override
    public boolean isCompleted() {
        // Only tel is required; contact and mobile phone may stay empty and the page still counts
        // as complete.
        getParameters();
        if (StringUtils.isEmpty(tel)) {
            return false;
        }
        return true;
    }

    @Override
    public void getParameters() {
        // All three values are refreshed together, so each isCompleted call leaves them matching
        // the current screen.
        tel = getStringByTextView(et_fastceu_fc_tel);
        contact = getStringByTextView(et_fastceu_fc_contact);
        mobilephone = getStringByTextView(et_fastceu_fc_mobilephone);
    }
}
