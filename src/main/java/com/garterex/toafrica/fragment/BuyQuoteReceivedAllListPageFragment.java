package com.garterex.toafrica.fragment;

/**
 * <b>功能描述：</b>买家报价列表全部<br><br>
 **/
public class BuyQuoteReceivedAllListPageFragment extends BaseBuyDemandQuoteReceivedListPageFragment{
    /**
     * Passes the status this page shows to the shared base page.
     */
    public BuyQuoteReceivedAllListPageFragment(int currentFragmentQuoteStatus) {
        super(currentFragmentQuoteStatus);
    }
}
