/*
 * Applies for CIU through the shared wizard, adding three steps and a Chinese title; submitData
 * and the init hooks are empty.
 */
package com.garterex.toafrica.activity;

import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.fragment.CIUBasicFragment;
import com.garterex.toafrica.fragment.CIUPhotoFragment;
import com.garterex.toafrica.fragment.CIUProductFragment;

public class ApplyCIUActivity extends BaseWizardPagerActivity {


    @Override
    protected void submitData() {

    }

    @Override
    public void setListAdapter(MyBaseAdapter adapter) {

    }

    @Override
    protected void addFragmentToList() {
        // Steps are added in page order: basic, product, then photo.
        sequence.add(new CIUBasicFragment());
        sequence.add(new CIUProductFragment());
        sequence.add(new CIUPhotoFragment());

    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        tv_title_name.setText("申请加入 CIU");

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initInfo() {

    }
}
