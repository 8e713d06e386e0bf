/*
 * Shows the quotes a buyer has received as one of three list fragments (all, valid or invalid),
 * chosen from a drop-down popup, with two sort buttons above the list. initFragmentView registers
 * each fragment in mapFragments under its constant turned into a string tag, and initData opens
 * the all tag. onClick handles the popup's row ids by switching the fragment, relabelling the
 * category text and resetting sorting. A sort click flips that key's order value, asks the
 * fragment behind currentTag to reload in that order, and redraws the arrow icons. opt and the two
 * first-click flags are shared state that resetSortMode puts back to their start.
 */
package com.garterex.toafrica.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.fragment.BaseBuyDemandQuoteReceivedListPageFragment;
import com.garterex.toafrica.fragment.BuyQuoteReceivedAllListPageFragment;
import com.garterex.toafrica.fragment.BuyQuoteReceivedInvalidListPageFragment;
import com.garterex.toafrica.fragment.BuyQuoteReceivedValidListPageFragment;
import com.garterex.toafrica.framework.view.QuoteReceivedOptionPopupWindowFactory;
import com.garterex.toafrica.model.bean.ParseMultiBuyDemandQuoteBuyerDataBean;
import com.garterex.toafrica.presenter.BuyDemandQuoteReceivedPagePresenter;
import com.garterex.toafrica.view.IBaseBuyDemandQuoteReceivedListPageView;

public class BuyDemandQuoteReceivedActivity extends BaseFragmentActivity<BuyDemandQuoteReceivedPagePresenter> implements
        IBaseBuyDemandQuoteReceivedListPageView{

    private TextView tv_quoteCategories;
    private LinearLayout ll_quoteByMinOrder,ll_quoteByUnitPrice,ll_quoteCategory;
    private ImageView iv_sortUnitPrice,iv_sortMinOrder;
    private ImageView iv_back;
    private TextView tv_title_name;
    private ImageView iv_search;
    // 11: default order, 12: by unit price, 13: by minimum order
    private int opt = 11;
    /**
     * Order value passed to the fragment for unit price sorting; repeat clicks alternate it
     * between 2001 and 2002, and 2001 selects the goods_sort_img3 arrow.
     */
    private int sortUnitPrice = 2001;
    /**
     * Order value for minimum order sorting, alternating between 1001 and 1002 the same way; 1001
     * selects the goods_sort_img3 arrow.
     */
    private int sortMinOrder = 1001;
    /**
     * True until the first unit-price click after a reset; that click always sends 2001 instead of
     * toggling, so a fresh sort starts in the same order each time.
     */
    private boolean isFirstSortByUnitPrice = true;
    private boolean isFirstSortByMinOrder=true;

    private BuyQuoteReceivedAllListPageFragment allQuoteFragment;
    private BuyQuoteReceivedValidListPageFragment validReceivedQuoteFragment;
    private BuyQuoteReceivedInvalidListPageFragment invalidReceivedQuoteFragment;

    private int quoteStatus;

    private PopupWindow pw_quoteSelection;
    /**
     * Category labels read in initInfo and indexed by the FRAGMENT_QUOTE_LIST_* values in
     * updateTabText, so the array needs at least three entries.
     */
    private String[] quoteCategories;
    private int currentFragment  = FRAGMENT_QUOTE_LIST_ALL;

    /**
     * Each value serves as the fragment's constructor argument, its mapFragments key as a string
     * (e.g. "1"), and its index into quoteCategories.
     */
    public static final int FRAGMENT_QUOTE_LIST_ALL = 0;
    public static final int FRAGMENT_QUOTE_LIST_VALID = 1;
    public static final int FRAGMENT_QUOTE_LIST_INVALID = 2;

    public static final int STATUS_QUOTE_ALL = 0;
    public static final int STATUS_QUOTE_VALID = 1;
    public static final int STATUS_QUOTE_INVALID = 2;



    @Override
    protected void initFragmentView() {
        allQuoteFragment = new BuyQuoteReceivedAllListPageFragment(FRAGMENT_QUOTE_LIST_ALL);
        mapFragments.put(""+FRAGMENT_QUOTE_LIST_ALL,allQuoteFragment);
        validReceivedQuoteFragment = new BuyQuoteReceivedValidListPageFragment(FRAGMENT_QUOTE_LIST_VALID);
        mapFragments.put(""+FRAGMENT_QUOTE_LIST_VALID,validReceivedQuoteFragment);
        invalidReceivedQuoteFragment = new BuyQuoteReceivedInvalidListPageFragment(FRAGMENT_QUOTE_LIST_INVALID);
        mapFragments.put(""+FRAGMENT_QUOTE_LIST_INVALID,invalidReceivedQuoteFragment);
    }

    @Override
    protected void initInfo() {
        quoteCategories = getResources().getStringArray(R.array.demand_quoto_received_categories);
    }

    @Override
    protected void initTitleView() {
        iv_back = (ImageView) findViewById(R.id.iv_title_back);
        iv_back.setOnClickListener(this);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText(R.string.demand_manage_navigate_quote_received);
        iv_search = (ImageView) findViewById(R.id.iv_title_right);
        iv_search.setImageResource(R.drawable.search_bar_icon_normal);
        iv_search.setOnClickListener(this);
        iv_search.setVisibility(View.GONE);
    }

    @Override
    protected void initView() {
        super.initView();
        // The layout must be set before initTitleView and the lookups below, or findViewById
        // returns null and the setOnClickListener calls throw.
        setContentView(R.layout.quote_received_activity2);
        initTitleView();
        initFragmentView();

        ll_quoteCategory = (LinearLayout) findViewById(R.id.ll_quote_category);
        ll_quoteCategory.setOnClickListener(this);

        tv_quoteCategories = (TextView) findViewById(R.id.tv_quote_category);

        ll_quoteByUnitPrice = (LinearLayout) findViewById(R.id.ll_quote_by_unit_price);
        ll_quoteByUnitPrice.setOnClickListener(this);

        ll_quoteByMinOrder = (LinearLayout) findViewById(R.id.ll_quote_by_min_order);
        ll_quoteByMinOrder.setOnClickListener(this);

        iv_sortUnitPrice = (ImageView) findViewById(R.id.iv_quote_sort_unit_price);
        iv_sortMinOrder = (ImageView) findViewById(R.id.iv_quote_sort_min_order);

        // Built after ll_quoteCategory is found, because showPopup anchors the popup below that
        // view; the factory is given this activity, and onClick handles the popup's row ids.
        pw_quoteSelection = new QuoteReceivedOptionPopupWindowFactory(layoutInflater,this).newPopupWindow();

    }

    @Override
    protected void initData() {
        presenter = new BuyDemandQuoteReceivedPagePresenter(this,layoutInflater);
        // Opens on the all list; this tag matches the key used in initFragmentView.
        switchFragmentView(""+FRAGMENT_QUOTE_LIST_ALL);
    }

    private void showPopup(){
        if (pw_quoteSelection!= null){
            pw_quoteSelection.showAsDropDown(ll_quoteCategory,0,0);
        }
    }

    private void dimissPopup(){
        // Dismisses only when the popup is showing, so calling this after a row click or on back
        // with the popup closed does nothing.
        if (pw_quoteSelection!=null&&pw_quoteSelection.isShowing()){
            pw_quoteSelection.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()){
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.iv_title_right:
                displayToast("search");
                break;
            case R.id.ll_quote_category:
                // Opening the category menu puts opt back to the default order code.
                opt = 11;
                showPopup();
                break;
            case R.id.ll_quote_received_popup_all:
                // Choosing the category already shown skips the switch and keeps the current sort,
                // but the popup still closes.
                if(!currentTag.equals(""+FRAGMENT_QUOTE_LIST_ALL)){
                    // currentFragmentPosition gets 1, 2 or 3 for all, valid or invalid, one more
                    // than the matching tag value.
                    currentFragmentPosition = 1;
                    switchFragmentView(""+FRAGMENT_QUOTE_LIST_ALL);
                    updateTabText(tv_quoteCategories,FRAGMENT_QUOTE_LIST_ALL);
                    // Clears the arrows and re-arms both first-click flags, so sorting in the new
                    // list starts fresh.
                    resetSortMode();
                }
                dimissPopup();
                break;
            case R.id.ll_quote_received_popup_valid:
                if(!currentTag.equals(""+FRAGMENT_QUOTE_LIST_VALID)){
                    currentFragmentPosition = 2;
                    switchFragmentView(""+FRAGMENT_QUOTE_LIST_VALID);
                    updateTabText(tv_quoteCategories,FRAGMENT_QUOTE_LIST_VALID);
                    resetSortMode();
                }
                dimissPopup();
                break;
            case R.id.ll_quote_received_popup_invalid:
                if(!currentTag.equals(""+FRAGMENT_QUOTE_LIST_INVALID)){
                    currentFragmentPosition = 3;
                    switchFragmentView(""+FRAGMENT_QUOTE_LIST_INVALID);
                    updateTabText(tv_quoteCategories,FRAGMENT_QUOTE_LIST_INVALID);
                    resetSortMode();
                }
                dimissPopup();
                break;
            case R.id.ll_quote_by_unit_price:
                opt = 12;
                // Trace: the first click after a reset sends 2001 and clears the flag; the next
                // click sees 2001 and sends 2002; the one after that sends 2001 again.
                if (isFirstSortByUnitPrice){
                    sortUnitPrice = 2001;
                    isFirstSortByUnitPrice = false;
                }else{
                    if (sortUnitPrice == 2001){
                        sortUnitPrice = 2002;
                    }else {
                        sortUnitPrice = 2001;
                    }
                }
                // The fragment for currentTag is cast to the base list type so its sort method can
                // be called.
                BaseBuyDemandQuoteReceivedListPageFragment fragment = (BaseBuyDemandQuoteReceivedListPageFragment) getFragment(currentTag);
                fragment.getQuoteDataSortByPrice(opt,sortUnitPrice);
                if (!isFirstSortByUnitPrice){
                    // updateSortIndicaotrView starts with resetSortMode, which sets opt back to 11
                    // and both flags to true. The next line sets the unit-price flag false again
                    // so the following click toggles, while the min-order flag stays re-armed.
                    updateSortIndicaotrView(isFirstSortByUnitPrice,sortUnitPrice,v);
                    isFirstSortByUnitPrice = false;
                }
                break;
            case R.id.ll_quote_by_min_order:
                opt = 13;
                // Same cycle as unit price, using 1001 and 1002. Switching to this key after a
                // unit-price sort starts at 1001, because the indicator update re-armed this flag.
                if (isFirstSortByMinOrder){
                    sortMinOrder = 1001;
                    isFirstSortByMinOrder = false;
                }else{
                    if (sortMinOrder == 1001){
                        sortMinOrder = 1002;
                    }else{
                        sortMinOrder = 1001;
                    }
                }
                BaseBuyDemandQuoteReceivedListPageFragment fragment1 = (BaseBuyDemandQuoteReceivedListPageFragment) getFragment(currentTag);
                fragment1.getQuoteDataSortByMinOrder(opt,sortMinOrder);
                if (!isFirstSortByMinOrder){
                    updateSortIndicaotrView(isFirstSortByMinOrder,sortMinOrder,v);
                    isFirstSortByMinOrder = false;
                }
                break;
        }
    }

    /**
     * Throws ArrayIndexOutOfBoundsException if index is past the end of quoteCategories.
     */
    private void updateTabText(TextView tv_indicator,int index){
        tv_indicator.setText(quoteCategories[index]);
    }

    /**
     * The arrow depends only on which button v is and on sort. After both arrows are reset, unit
     * price with 2002 shows goods_sort_img2, while the min-order arrow stays at goods_sort_img.
     */
    private void updateSortIndicaotrView(boolean isFirst,int sort,View v){
        resetSortMode();
        if(v == ll_quoteByUnitPrice){
            if (sort == 2001){
                iv_sortUnitPrice.setImageResource(R.drawable.goods_sort_img3);
            }else{
                iv_sortUnitPrice.setImageResource(R.drawable.goods_sort_img2);
            }
        }else if (v == ll_quoteByMinOrder){
            if (sort == 1001){
                iv_sortMinOrder.setImageResource(R.drawable.goods_sort_img3);
            }else{
                iv_sortMinOrder.setImageResource(R.drawable.goods_sort_img2);
            }
        }
    }

    /**
     * Called on category switches and, through the indicator update, on every sort click, so after
     * a sort request opt reads 11 again.
     */
    private void resetSortMode(){
        opt = 11;
        isFirstSortByMinOrder = true;
        isFirstSortByUnitPrice = true;
        iv_sortUnitPrice.setImageResource(R.drawable.goods_sort_img);
        iv_sortMinOrder.setImageResource(R.drawable.goods_sort_img);
    }

    @Override
    public void onBackPressed() {
        // The popup is dismissed before the default back handling, so an open drop-down is closed
        // as the screen goes back.
        dimissPopup();
        super.onBackPressed();
    }

    @Override
    public void loginResult(Object o) {

    }

    @Override
    public void setGridAdapter(MyBaseAdapter adapter) {

    }

    @Override
    public void setListAdapter(MyBaseAdapter adapter) {

    }

    @Override
    public void setOtherListAdapter(MyBaseAdapter adapter) {

    }

    @Override
    public void setImageViewPager(PagerAdapter adapter, int currentItem) {

    }

    @Override
    public void updateQuoteReceivedView(int status, ParseMultiBuyDemandQuoteBuyerDataBean data) {

    }
}
