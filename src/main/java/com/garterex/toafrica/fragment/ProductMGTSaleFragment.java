/*
 * Shows the current user's products of one status as a paged list fetched through
 * ProductMGTPresenter. The presenter reads the type, user id, page number and size from this
 * fragment's getters and delivers its result to obtainResult. A constructor flag picks between two
 * modes. In one, a condition bar opens a dropdown popup and rotates its arrow, and rows use the
 * per-item operations adapter. In the other, the bar is hidden and rows use the batch adapter,
 * whose checkbox changes are counted and reported to a listener. Subclasses change the status
 * string and the two string arrays by overriding getType and the two array loaders.
 */
package com.garterex.toafrica.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.ProductBatchListAdapter;
import com.garterex.toafrica.adapter.ProductMGTListAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.model.bean.ParseMultiProductMGTBean;
import com.garterex.toafrica.model.bean.ProductMGTBean;
import com.garterex.toafrica.presenter.ProductMGTPresenter;
import com.garterex.toafrica.view.IProductMGTView;

import java.util.ArrayList;
import java.util.List;

/**
 * onSale
 */
public class ProductMGTSaleFragment extends BaseFragment<ProductMGTPresenter> implements IProductMGTView,
        View.OnClickListener, ProductBatchListAdapter.PBItemSelectListener, ProductMGTListAdapter.PMGTItemOpertionListener {

    /**
     * True hides the condition bar and selects the batch adapter with checkboxes; false shows the
     * bar and selects the operations adapter. Only the two-argument constructor changes it.
     */
    protected boolean isGoneLL = false;
    /**
     * Both arrays are loaded in onCreateView only when the bar is shown, so they stay null in
     * batch mode.
     */
    protected String[] arrCondition;
    protected String[] arrOpertion;
    protected PopupWindow opertionPopupWindow;

    protected LinearLayout ll_pm_condition;
    protected TextView tv_pm_condition;
    protected ImageView iv_pm_condition;

    protected PopupWindow popupWindow;
    /**
     * Whether the condition popup is showing; startIVAnimation reads it to choose the arrow
     * drawable, so callers flip it only after calling that method.
     */
    protected boolean isShowPopwindow = false;
    protected RotateAnimation rotateAnimation;

    protected ProductMGTListAdapter productMGTListAdapter;
    protected ProductBatchListAdapter productBatchListAdapter;
    /**
     * Each selectItemOther call appends its icon here, and findTheTagImageView searches it in
     * insertion order.
     */
    protected List<ImageView> listIVOther = new ArrayList<>();
    protected List<ImageView> listIVShare = new ArrayList<>();
    protected List<ImageView> listIVEdit = new ArrayList<>();

    protected PBCheckListener pbCheckListener;

    public ProductMGTSaleFragment() {

    }

    /**
     * The annotation silences lint's check on non-default fragment constructors; the two values
     * set here live only in this instance.
     */
    @SuppressLint("ValidFragment")
    public ProductMGTSaleFragment(boolean isGoneLL, PBCheckListener pbCheckListener) {
        this.isGoneLL = isGoneLL;
        this.pbCheckListener = pbCheckListener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter is created here, after onCreateView, and the first load follows at once
        // because obtainXListViewData needs a non-null presenter.
        presenter = new ProductMGTPresenter(this, layoutInflater);

        obtainXListViewData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.product_mgt_fragment, container, false);
        ll_pm_condition = (LinearLayout) v.findViewById(R.id.ll_pm_condition);
        if (!isGoneLL) {
            tv_pm_condition = (TextView) v.findViewById(R.id.tv_pm_condition);
            iv_pm_condition = (ImageView) v.findViewById(R.id.iv_pm_condition);

            // The loaders run before the label is set because arrCondition[0] is read next, so the
            // condition array resource must hold at least one entry.
            getConditionArray();
            getOpertionArray();

            tv_pm_condition.setText(arrCondition[0]);
            ll_pm_condition.setOnClickListener(this);
        } else {
            ll_pm_condition.setVisibility(View.GONE);
        }

        initXListView();
        xListView.setDivider(getActivity().getResources().getDrawable(R.drawable.shape_divider_transparent));
        return v;
    }

    protected void getConditionArray() {
        arrCondition = getResources().getStringArray(R.array.product_management_sale_condition);
    }

    protected void getOpertionArray() {
        arrOpertion = getResources().getStringArray(R.array.product_management_sale_opertion);
    }

    @Override
    protected void obtainXListViewData() {
        super.obtainXListViewData();
        // The base call runs first, then the presenter fetches a page, reading pageIndex and
        // pageSize back through getPageNo and getPageSize.
        presenter.obtainData();
    }

    @Override
    public String getType() {
        // Status string sent with the request; subclasses return their own value.
        return "onSale";
    }

    @Override
    public long getUserID() {
        if (CommonConstants.getUserInfoBean() != null) {
            return CommonConstants.getUserInfoBean().getId();
        }
        // With no logged-in user the request is made with id 0.
        return 0;
    }

    @Override
    public int getPageNo() {
        return pageIndex;
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }

    @Override
    public void obtainResult(ParseMultiProductMGTBean parseMultiProductMGTBean) {
        // The dialog is dismissed before the result is checked, so it closes on both success and
        // failure.
        presenter.dismissProgressDialog();
        // Code 1 counts as success; a null bean or any other code shows the failure toast instead.
        if (parseMultiProductMGTBean != null && parseMultiProductMGTBean.getCode() == 1) {
            // A new adapter is built and set only when the base processing returns true; the
            // adapter type follows isGoneLL.
            if (processResultDataXListView(parseMultiProductMGTBean.getDataList(), parseMultiProductMGTBean.getPageInfo())) {
                if (!isGoneLL) {
                    productMGTListAdapter = new ProductMGTListAdapter(layoutInflater, listXListViewData, getType(), this);
                    xListView.setAdapter(productMGTListAdapter);
                } else {
                    productBatchListAdapter = new ProductBatchListAdapter(layoutInflater, listXListViewData, this);
                    xListView.setAdapter(productBatchListAdapter);
                }
            }
        } else {
            displayToastXListViewGetDataFailure();
            return;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_pm_condition:
                startIVAnimation();
                showConditionPopwindow();
                break;
        }
    }

    protected void startIVAnimation() {
        if (rotateAnimation != null) {
            iv_pm_condition.startAnimation(rotateAnimation);
        } else {
            // The pivot is measured on the first call only and then reused. For example, a 24x24
            // icon turns 0 to 180 degrees about (12, 12) over 500 ms, and fillAfter keeps the
            // final angle.
            float cX = iv_pm_condition.getWidth() / 2.0f;
            float cY = iv_pm_condition.getHeight() / 2.0f;
            rotateAnimation = new RotateAnimation(0, 180, cX, cY);
            rotateAnimation.setDuration(500);
            rotateAnimation.setFillAfter(true);
            iv_pm_condition.startAnimation(rotateAnimation);
        }
        // The flag is still in its old state here. Opening therefore sets the down drawable and
        // closing sets the up drawable, and the same rotation plays each time.
        if (isShowPopwindow) {
            iv_pm_condition.setBackgroundResource(R.drawable.spinner_pointing_up);
        } else {
            iv_pm_condition.setBackgroundResource(R.drawable.spinner_pointing_down);
        }
    }

    protected void showConditionPopwindow() {
        // Toggles the popup: closed means show it, building it on first use, and open means close
        // it.
        if (!isShowPopwindow) {
            if (popupWindow == null) {
                ListView pwListView = (ListView) layoutInflater.inflate(R.layout.popwindow_listview, null);

                ArrayAdapter adapter = new ArrayAdapter(getActivity(), R.layout.popwindow_list_item, arrCondition);
                pwListView.setAdapter(adapter);
                // Item clicks in the popup list go to this fragment's onItemClick.
                pwListView.setOnItemClickListener(this);

                popupWindow = new PopupWindow(pwListView, getResources().getDimensionPixelOffset(R.dimen.base_width_longtoooo),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // Focusable plus outside-touchable lets a touch outside dismiss the popup, and the
                // dismiss listener below then resets the arrow and the flag.
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        startIVAnimation();
                        isShowPopwindow = false;
                    }
                });
                popupWindow.update();
                popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_sp_pmbg));
                // The x offset centres the popup under the bar, e.g. a 600 px bar with a 400 px
                // popup gives |600 - 400| / 2 = 100.
                popupWindow.showAsDropDown(ll_pm_condition,
                        Math.abs(ll_pm_condition.getWidth() - popupWindow.getWidth()) / 2, 0);
                isShowPopwindow = true;
            } else {
                popupWindow.showAsDropDown(ll_pm_condition,
                        Math.abs(ll_pm_condition.getWidth() - popupWindow.getWidth()) / 2, 0);
                isShowPopwindow = true;
            }
        } else {
            closeConditionPopwindow();
        }
    }

    protected void closeConditionPopwindow() {
        // Before the popup is first built there is nothing to close, so neither the animation nor
        // the flag changes.
        if (popupWindow != null) {
            startIVAnimation();
            popupWindow.dismiss();
            isShowPopwindow = false;
        }
    }

    protected void showOpertionPopwindow(ImageView iv_other) {
        // A null anchor, which findTheTagImageView returns when no tag matches, shows nothing.
        if (iv_other != null) {
            if (opertionPopupWindow == null) {
                ListView pwListView = (ListView) layoutInflater.inflate(R.layout.popwindow_listview, null);

                ArrayAdapter adapter = new ArrayAdapter(getActivity(), R.layout.popwindow_list_item, arrOpertion);
                // No item listener is set, so picking an operation only lets the popup close on an
                // outside touch.
                pwListView.setAdapter(adapter);

                opertionPopupWindow = new PopupWindow(pwListView, getResources().getDimensionPixelOffset(R.dimen.base_width_longtoooo),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                opertionPopupWindow.setFocusable(true);
                opertionPopupWindow.setOutsideTouchable(true);
                opertionPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_sp_pmbg));
                opertionPopupWindow.showAsDropDown(iv_other, 0, 0);
            } else {
                opertionPopupWindow.showAsDropDown(iv_other, 0, 0);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The base handler runs first; rows of the main list need nothing more here, while popup
        // rows set the label to the chosen condition and close the popup.
        super.onItemClick(parent, view, position, id);
        if (parent.getId() == R.id.xListView) {

        } else if (parent.getId() == R.id.pw_list) {
            tv_pm_condition.setText(arrCondition[position]);
            closeConditionPopwindow();
        }
    }

    @Override
    public void selectItemEdit(ProductMGTBean pmgtBean, ImageView iv_other) {

    }

    @Override
    public void selectItemShare(ProductMGTBean pmgtBean, ImageView iv_other) {

    }

    @Override
    public void selectItemOther(ProductMGTBean pmgtBean, ImageView iv_other) {
        // The icon is added before the search, so it is found only if its tag equals the bean id
        // as a string; an earlier icon with the same tag wins.
        listIVOther.add(iv_other);
        showOpertionPopwindow(findTheTagImageView(pmgtBean.getId(), listIVOther));
    }

    protected ImageView findTheTagImageView(int id, List<ImageView> listIVOther) {
        for (ImageView iv_other : listIVOther) {
            System.out.println("00000000 : " + ((String) iv_other.getTag()) + " : " + id);
            // Each tag is cast to String and compared with the id's decimal text, e.g. id 42
            // matches tag "42"; tags must therefore be non-null Strings.
            if (((String) iv_other.getTag()).equals("" + id)) {
                System.out.println("22222222");
                return iv_other;
            }
        }
        System.out.println("99999999");
        return null;
    }

    @Override
    public void selectItem() {
        int count = 0;
        for (ProductMGTBean bean : (List<ProductMGTBean>) (List) listXListViewData) {
            if (bean.isChecked()) {
                count++;
            }
        }
        // Reports true only when every bean is checked, together with the count. An empty list
        // also gives 0 == 0 and so reports true.
        if (count == listXListViewData.size()) {
            pbCheckListener.setCBCheckState(true, count);
        } else {
            pbCheckListener.setCBCheckState(false, count);
        }
    }

    public void setListItemState(boolean isChecked) {
        // Does nothing before the first successful load in batch mode, and in bar mode, where this
        // adapter is never created.
        if (productBatchListAdapter != null)
            productBatchListAdapter.setAllItemState(isChecked);
    }

    /**
     * Lets the host mirror the select-all state and the number of checked items.
     */
    public interface PBCheckListener {
        void setCBCheckState(boolean isCheck, int count);
    }

}
