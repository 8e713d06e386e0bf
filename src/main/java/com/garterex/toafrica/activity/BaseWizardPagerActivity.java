/*
 * Runs a multi-step wizard. Subclasses fill sequence in addFragmentToList, the pages are shown
 * through a WizardViewPagerAdapter, and a StepPagerStrip and the ViewPager keep each other's
 * current page in step. The cut-off page is the first required page not yet completed, and it
 * decides whether the Next button is enabled. updateActivityState must be called after a page's
 * completion changes so the cut-off and buttons follow. Next on the last page calls submitData.
 */
package com.garterex.toafrica.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.WizardViewPagerAdapter;
import com.garterex.toafrica.fragment.BaseFragment;
import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.framework.view.StepPagerStrip;
import com.garterex.toafrica.view.IBaseWizardPagerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for all wizard template
 */
public abstract class BaseWizardPagerActivity<P extends BasePresenter<?,?,?>> extends BaseActivity<BasePresenter<?,?,?>>
                            implements IBaseWizardPagerView, StepPagerStrip.OnPageSelectedListener, View.OnClickListener {

    protected StepPagerStrip stepPagerStrip;
    protected ViewPager viewPager;
    protected Button bt_previous;
    protected Button bt_next;
    protected WizardViewPagerAdapter wizardViewPagerAdapter;
    protected ImageView iv_title_back;
    protected List<BaseFragment> sequence;
    protected TextView tv_title_name;

    @Override
    protected void initTitleView() {
        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        iv_title_back.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.step_pager_strip_home);
        initTitleView();
        stepPagerStrip = (StepPagerStrip) findViewById(R.id.strip);
        viewPager = (ViewPager) findViewById(R.id.pager);
        bt_previous = (Button) findViewById(R.id.bt_previous);
        bt_next = (Button) findViewById(R.id.bt_next);

        // sequence must be filled before the adapter is built, since the adapter is given this
        // list.
        sequence = new ArrayList<BaseFragment>();
        addFragmentToList();

        wizardViewPagerAdapter = new WizardViewPagerAdapter(getSupportFragmentManager(), sequence);
        viewPager.setAdapter(wizardViewPagerAdapter);
        stepPagerStrip.setOnPageSelectedListener(this);
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                stepPagerStrip.setCurrentPage(position);
                updateBottomBar();
            }
        });

        bt_previous.setOnClickListener(this);
        bt_next.setOnClickListener(this);

        //validate all the fragment amd set cut off page
        recalculateCutOffPage();
        stepPagerStrip.setPageCount(sequence.size());
        wizardViewPagerAdapter.notifyDataSetChanged();
        updateBottomBar();
    }

    /**
     * 更新activity的状态和顺序
     */
    public void updateActivityState(){
        // Refreshes the adapter and bottom bar even when recalculateCutOffPage reports no change.
        recalculateCutOffPage();
        wizardViewPagerAdapter.notifyDataSetChanged();
        updateBottomBar();
    }

    /**
     * pager slipe complete callback
     * @param position
     */
    @Override
    public void onPageStripSelected(int position) {
        // Clamps a strip tap to the last index the adapter reports before moving the pager; the
        // check avoids re-selecting the current page.
        position = Math.min(wizardViewPagerAdapter.getCount() - 1, position);
        if (viewPager.getCurrentItem() != position) {
            viewPager.setCurrentItem(position);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_next:
                // On the last page Next submits instead of advancing; Previous is invisible on the
                // first page, so it is not tapped there.
                if (viewPager.getCurrentItem() == sequence.size() - 1) {
                    submitData();
                } else {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
                break;

            case R.id.bt_previous:
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                break;
            case R.id.iv_title_back:
                titleBack();
                break;
        }
    }

    protected abstract void addFragmentToList();

    /**
     * 提交注册信息
     */
    protected abstract void submitData();

    /**
     * Returns true only when the cut-off changed. Example: with four pages where page 0 is
     * optional, page 1 is required and completed, and page 2 is required and not completed, the
     * loop skips 0 and 1 and the cut-off becomes 2. With every required page completed it stays at
     * the last index, 3; an empty sequence gives -1.
     */
    public boolean recalculateCutOffPage(){
        //recalculate cutoff page
        int truePageCount = sequence.size() - 1;
        for (int i=0; i<sequence.size(); ++i) {
            BaseFragment fragment = sequence.get(i);
            if (!fragment.isRequired() || fragment.isCompleted())
                continue;

            truePageCount = i;
            break;
        }
        if (wizardViewPagerAdapter.getCutOffPage() != truePageCount){
            wizardViewPagerAdapter.setCutOffPage(truePageCount);
            return true;
        }

        return false;
    }

    /**
     * change state of fragment according fragment
     */
    protected void updateBottomBar() {
        // Example: with three pages, cut-off 1 and current page 1, Next shows the continue label
        // and stays disabled until the cut-off moves. The enabled state is set only when not on
        // the last page.
        int position = viewPager.getCurrentItem();
        if (position == sequence.size() - 1) {
            bt_next.setText(R.string.applu_bottom_finish);
            bt_next.setBackgroundResource(R.color.base_theme_dark);
        } else {
            bt_next.setText(R.string.applu_bottom_continue);
            bt_next.setBackgroundResource(R.drawable.selector_step_pager_bt_bg);
            bt_next.setEnabled(position != wizardViewPagerAdapter.getCutOffPage());
        }
        bt_previous.setVisibility(position <= 0 ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Checks only the page the pager currently shows, whether or not that page is required.
     */
    public boolean isFragmentCompleted(){
        int position = viewPager.getCurrentItem();
        if (sequence.get(position).isCompleted()){
            return true;
        }
        return false;
    }

    /**
     * Skips the shutdown when no presenter is set; it runs on every stop, not only when the
     * activity finishes.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if(null != presenter) {
            presenter.shutdownMonitorFragment();
        }
    }
}
