/*
 * Applies for AIU through the shared wizard activity, which this class fills with three steps and
 * a title; submitData and the init hooks do nothing here.
 */
package com.garterex.toafrica.activity;

import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.fragment.AIUBasicFragment;
import com.garterex.toafrica.fragment.AIUPhotoFragment;
import com.garterex.toafrica.fragment.AIUProductFragment;

public class ApplyAIUActivity extends BaseWizardPagerActivity {


    @Override
    protected void submitData() {

    }

    @Override
    public void setListAdapter(MyBaseAdapter adapter) {

    }

    @Override
    protected void addFragmentToList() {
        // Steps are added in page order: basic, product, then photo.
        sequence.add(new AIUBasicFragment());
        sequence.add(new AIUProductFragment());
        sequence.add(new AIUPhotoFragment());

    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        tv_title_name.setText("To apply for AIU");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initInfo() {

    }
}
