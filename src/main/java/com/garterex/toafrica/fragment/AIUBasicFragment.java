/*
 * Shows the aiu_basic_fragment layout: onCreateView inflates it unattached to the container and
 * keeps the root in the inherited field v, while onActivityCreated adds nothing beyond what
 * BaseFragment already does.
 */
package com.garterex.toafrica.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.garterex.toafrica.R;

public class AIUBasicFragment extends BaseFragment {
    private EditText et_aiu_name;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.aiu_basic_fragment, container, false);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
