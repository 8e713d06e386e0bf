/*
 * Serves a list of BaseFragment pages to a ViewPager and exposes only the pages up to a movable
 * cut-off index. getItem returns fragments from the list by index. getCount caps the count at
 * cutOffPage + 1, so pages past the cut-off cannot be reached until the cut-off is raised.
 */
package com.garterex.toafrica.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.garterex.toafrica.fragment.BaseFragment;

import java.util.List;

public class WizardViewPagerAdapter extends FragmentStatePagerAdapter {
    private List<BaseFragment> sequence;

    /**
     * Starts at 0, so until setCutOffPage is called only the first page is counted.
     */
    private int cutOffPage; // max page index that can be viewed (exclude pages on the right side of it)

    public int getCutOffPage() {
        return cutOffPage;
    }

    public void setCutOffPage(int cutOffPage) {
        // A negative value means no limit and is stored as Integer.MAX_VALUE.
        this.cutOffPage = cutOffPage >= 0 ? cutOffPage : Integer.MAX_VALUE;
    }

    public WizardViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public WizardViewPagerAdapter(FragmentManager fm, List<BaseFragment> sequence) {
        super(fm);
        this.sequence = sequence;
    }

    @Override
    public Fragment getItem(int index) {
        return sequence.get(index);
    }

    @Override
    public int getCount() {
        // With the one-argument constructor the list stays null and the count is 0.
        if (sequence == null) {
            return 0;
        } else {
            // Adding 1L in long arithmetic keeps MAX_VALUE + 1 from overflowing. With a cut-off of
            // 2 and five pages this gives 3; with no limit it gives the list size.
            return (int) Math.min(cutOffPage + 1L, sequence.size());
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }
}
