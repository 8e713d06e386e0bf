package com.garterex.toafrica.fragment;

/**
 * <b>功能描述：</b>买家报价列表已失效<br><br>
 **/
public class BuyQuoteReceivedInvalidListPageFragment extends BaseBuyDemandQuoteReceivedListPageFragment {

    /**
     * Passes the status this page shows to the shared base page.
     */
    public BuyQuoteReceivedInvalidListPageFragment(int currentFragmentQuoteStatus) {
        super(currentFragmentQuoteStatus);
    }
}
