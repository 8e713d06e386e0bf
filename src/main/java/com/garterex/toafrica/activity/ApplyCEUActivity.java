/*
 * Applies for CEU through the shared wizard, with five steps, a title from string resources, and
 * an ApplyCEUPresenter that is created and started in initData with this activity as its view.
 */
package com.garterex.toafrica.activity;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.fragment.CEUBasicFragment;
import com.garterex.toafrica.fragment.CEUContactFragment;
import com.garterex.toafrica.fragment.CEUDeviceFragment;
import com.garterex.toafrica.fragment.CEUProductFragment;
import com.garterex.toafrica.fragment.CEUProductionFragment;
import com.garterex.toafrica.presenter.ApplyCEUPresenter;
import com.garterex.toafrica.view.IApplyCEUView;

public class ApplyCEUActivity extends BaseWizardPagerActivity<ApplyCEUPresenter> implements IApplyCEUView {

    @Override
    protected void submitData() {

    }

    @Override
    @Deprecated
    public void setListAdapter(MyBaseAdapter adapter) {

    }

    @Override
    protected void addFragmentToList() {
        // Steps appear in this order: basic, contact, product, production, then device.
        sequence.add(new CEUBasicFragment());

        sequence.add(new CEUContactFragment());

        sequence.add(new CEUProductFragment());

        sequence.add(new CEUProductionFragment());

        sequence.add(new CEUDeviceFragment());
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        tv_title_name.setText(R.string.apply_ceu_title);

    }

    @Override
    protected void initData() {

        // The presenter is built with this activity and its inflater, and must exist before
        // exeuteMonitorFragment is called on it.
        presenter=new ApplyCEUPresenter(this,layoutInflater,this);
        presenter.exeuteMonitorFragment();
    }

    @Override
    protected void initInfo() {

    }
}
