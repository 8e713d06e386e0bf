/*
 * Drives a three-step form in a ViewPager, with a StepPagerStrip showing progress and Previous and
 * Next buttons below it. The fragments in sequence are the steps, and MyPagerAdapter exposes only
 * those up to a cutoff index, so the pager cannot move past it. The strip, the pager listener and
 * the buttons all change pages through viewPager, whose page-selected callback updates the strip
 * and the bottom bar. The adapter's cutoff starts at 0, so recalculateCutOffPage has to run,
 * followed by notifyDataSetChanged, before the pager shows more than its first page.
 */
package com.garterex.toafrica.activity;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.fragment.AEUBasicFragment;
import com.garterex.toafrica.fragment.AEUPhotoFragment;
import com.garterex.toafrica.fragment.AEUProductFragment;
import com.garterex.toafrica.fragment.BaseFragment;
import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.framework.view.StepPagerStrip;

import java.util.ArrayList;
import java.util.List;

public class ApplyAEUActivity extends BaseActivity<BasePresenter<?, ?, ?>> {

    private ViewPager viewPager;
    private StepPagerStrip stepPagerStrip;
    private Button bt_previous;
    private Button bt_next;

    private List<BaseFragment> sequence;

    private MyPagerAdapter pagerAdapter;
    /**
     * When true, Next jumps straight to the last available page and reads Review; any page
     * selection resets it.
     */
    private boolean mEditingAfterReview = false;

    /**
     * One-shot flag: when set, the next page-selected event updates only the strip and skips the
     * bottom-bar refresh.
     */
    private boolean mConsumePageSelectedEvent;


    @Override
    protected void initView() {
        setContentView(R.layout.step_pager_strip_home);
        initTitleView();
        stepPagerStrip = (StepPagerStrip) findViewById(R.id.strip);
        viewPager = (ViewPager) findViewById(R.id.pager);
        bt_previous = (Button) findViewById(R.id.bt_previous);
        bt_next = (Button) findViewById(R.id.bt_next);

        sequence = new ArrayList<>();
        sequence.add(new AEUBasicFragment());
        sequence.add(new AEUProductFragment());
        sequence.add(new AEUPhotoFragment());

        // The adapter and this activity share the same sequence list, so the add order above is
        // the page order.
        pagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), sequence);
        viewPager.setAdapter(pagerAdapter);
        stepPagerStrip.setOnPageSelectedListener(new StepPagerStrip.OnPageSelectedListener() {
            @Override
            public void onPageStripSelected(int position) {
                // Clamping to getCount minus one keeps a strip tap from selecting a step past the
                // cutoff; with 2 available pages, a tap on step 3 lands on step 2.
                position = Math.min(pagerAdapter.getCount() - 1, position);
                if (viewPager.getCurrentItem() != position) {
                    viewPager.setCurrentItem(position);
                }
            }
        });


        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                stepPagerStrip.setCurrentPage(position);

                if (mConsumePageSelectedEvent) {
                    mConsumePageSelectedEvent = false;
                    return;
                }

                mEditingAfterReview = false;
                updateBottomBar();
            }
        });

        bt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next on the last step leaves the pager where it is.
                if (viewPager.getCurrentItem() == sequence.size() - 1) {
                } else {
                    if (mEditingAfterReview) {
                        viewPager.setCurrentItem(pagerAdapter.getCount() - 1);
                    } else {
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    }
                }
            }
        });

        bt_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // updateBottomBar hides this button on the first page, where this call would ask
                // for position -1.
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
            }
        });


        // Before this call the adapter's cutoff is 0, so it reports a single page.
        recalculateCutOffPage();

        stepPagerStrip.setPageCount(sequence.size());
        // Makes the pager read getCount again after the cutoff changed; getItemPosition then
        // decides which fragments are rebuilt.
        pagerAdapter.notifyDataSetChanged();
        updateBottomBar();

        stepPagerStrip.setPageCount(sequence.size());
    }

    private void updateBottomBar() {
        int position = viewPager.getCurrentItem();
        if (position == sequence.size() - 1) {
            bt_next.setText("Finish");
        } else {
            bt_next.setText(mEditingAfterReview ? "Review" : "Continue");

            // Next's text size comes from the theme's textAppearanceMedium attribute, resolved to
            // a style resource and applied to the button.
            final TypedValue buttonTextSize = new TypedValue();
            getTheme().resolveAttribute(android.R.attr.textAppearanceMedium, buttonTextSize, true);
            bt_next.setTextAppearance(this, buttonTextSize.resourceId);
            // Next is disabled on the cutoff page; when no fragment is both required and
            // completed, the cutoff equals sequence.size() and matches no position.
            bt_next.setEnabled(position != pagerAdapter.getCutOffPage());
        }

        // INVISIBLE, unlike GONE, keeps the button's space, so the layout does not shift on the
        // first page.
        bt_previous.setVisibility(position <= 0 ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * @return true if the cutoff page has changed.
     */
    private boolean recalculateCutOffPage() {
        // Example: with three steps and no fragment that is both required and completed,
        // cutOffPage stays 3 and getCount returns min(4, 3) = 3; if step 1 is the first such
        // fragment, the cutoff is 1 and two pages are shown.
        int cutOffPage = sequence.size();
        for (int i = 0; i < sequence.size(); i++) {
            BaseFragment page = sequence.get(i);
            if (page.isRequired() && page.isCompleted()) {
                cutOffPage = i;
                break;
            }
        }

        // A new value is stored only when it differs, and the boolean result reports whether it
        // did.
        if (pagerAdapter.getCutOffPage() != cutOffPage) {
            pagerAdapter.setCutOffPage(cutOffPage);
            return true;
        }
        return false;

    }


    @Override
    protected void initData() {

    }

    @Override
    public void setListAdapter(MyBaseAdapter adapter) {

    }

    @Override
    protected void initInfo() {

    }

    @Override
    protected void initTitleView() {

    }

    public class MyPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Index of the last step the pager may show; its default of 0 limits the adapter to one
         * page until setCutOffPage is called.
         */
        private int mCutOffPage;
        /**
         * Set by setPrimaryItem so that getItemPosition can tell the on-screen fragment from the
         * rest.
         */
        private Fragment mPrimaryItem;
        private List<BaseFragment> sequence;

        /**
         * This constructor leaves sequence null, so getCount reports 0 pages.
         */
        public MyPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public Fragment getItem(int i) {
            return sequence.get(i);
        }

        @Override
        public int getItemPosition(Object object) {
            if (object == mPrimaryItem) {
                // Re-use the current fragment (its position never changes)
                return POSITION_UNCHANGED;
            }

            // Every other fragment reports POSITION_NONE, so notifyDataSetChanged makes the pager
            // recreate it from getItem.
            return POSITION_NONE;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            mPrimaryItem = (Fragment) object;

        }

        @Override
        public int getCount() {
            if (sequence == null) {
                return 0;
            }

            // Adds one because the cutoff page itself is shown.
            return Math.min(mCutOffPage + 1, sequence.size());
        }


        public MyPagerAdapter(FragmentManager supportFragmentManager, List<BaseFragment> sequence) {
            super(supportFragmentManager);
            this.sequence = sequence;
        }

        public void setCutOffPage(int cutOffPage) {

            if (cutOffPage < 0) {
                // A negative cutoff is stored as Integer.MAX_VALUE.
                cutOffPage = Integer.MAX_VALUE;
            }
            mCutOffPage = cutOffPage;

        }

        public int getCutOffPage() {
            return mCutOffPage;
        }
    }
}
