package com.garterex.toafrica.fragment;

import com.garterex.toafrica.activity.BuyDemandQuoteReceivedActivity;

/**
 * <b>功能描述：</b>买家报价列表全部<br><br>
 **/
public class BuyQuoteReceivedAllListPageFragment extends BaseBuyDemandQuoteReceivedListPageFragment{
    /**
     * Used when the system re-creates the page; this page always shows the same status.
     */
    public BuyQuoteReceivedAllListPageFragment() {
        this(BuyDemandQuoteReceivedActivity.FRAGMENT_QUOTE_LIST_ALL);
    }

    /**
     * Passes the status this page shows to the shared base page.
     */
    public BuyQuoteReceivedAllListPageFragment(int currentFragmentQuoteStatus) {
        super(currentFragmentQuoteStatus);
    }
}
