package com.garterex.toafrica.fragment;

import com.garterex.toafrica.activity.BuyDemandQuoteReceivedActivity;

/**
 * <b>功能描述：</b>买家报价列表有效<br><br>
 **/
public class BuyQuoteReceivedValidListPageFragment extends BaseBuyDemandQuoteReceivedListPageFragment {


    /**
     * Used when the system re-creates the page; this page always shows the same status.
     */
    public BuyQuoteReceivedValidListPageFragment() {
        this(BuyDemandQuoteReceivedActivity.FRAGMENT_QUOTE_LIST_VALID);
    }

    /**
     * Passes the status this page shows to the shared base page.
     */
    public BuyQuoteReceivedValidListPageFragment(int currentFragmentQuoteStatus) {
        super(currentFragmentQuoteStatus);
    }
}
