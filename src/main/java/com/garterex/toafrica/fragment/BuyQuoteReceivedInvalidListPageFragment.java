package com.garterex.toafrica.fragment;

import com.garterex.toafrica.activity.BuyDemandQuoteReceivedActivity;

/**
 * <b>功能描述：</b>买家报价列表已失效<br><br>
 **/
public class BuyQuoteReceivedInvalidListPageFragment extends BaseBuyDemandQuoteReceivedListPageFragment {

    /**
     * Used when the system re-creates the page; this page always shows the same status.
     */
    public BuyQuoteReceivedInvalidListPageFragment() {
        this(BuyDemandQuoteReceivedActivity.FRAGMENT_QUOTE_LIST_INVALID);
    }

    /**
     * Passes the status this page shows to the shared base page.
     */
    public BuyQuoteReceivedInvalidListPageFragment(int currentFragmentQuoteStatus) {
        super(currentFragmentQuoteStatus);
    }
}
