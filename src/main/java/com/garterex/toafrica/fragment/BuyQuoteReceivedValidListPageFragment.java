package com.garterex.toafrica.fragment;

/**
 * <b>功能描述：</b>买家报价列表有效<br><br>
 **/
public class BuyQuoteReceivedValidListPageFragment extends BaseBuyDemandQuoteReceivedListPageFragment {


    /**
     * Passes the status this page shows to the shared base page.
     */
    public BuyQuoteReceivedValidListPageFragment(int currentFragmentQuoteStatus) {
        super(currentFragmentQuoteStatus);
    }
}
