/*
 * Shows the user's favorite suppliers in a list and lets them switch to an edit mode where entries
 * can be selected and deleted. On start it reads a stored pending-deletion string ("del_company").
 * If that string holds ids, it asks the presenter to delete them first, and deleteResult clears
 * the key and loads the list. Otherwise it loads at once. The presenter returns the list through
 * setListAdapter. The Edit/Done button swaps between a plain adapter and a
 * FavoriteSupplierEditAdapter, both built from the current adapter's listData. After a confirmed
 * server deletion, the selected rows are removed locally and the remaining ids are saved under
 * "company".
 */
package com.garterex.toafrica.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.FavoriteActivity;
import com.garterex.toafrica.activity.SupplyDetailsActivity;
import com.garterex.toafrica.adapter.FavoriteSupplierAdapter;
import com.garterex.toafrica.adapter.FavoriteSupplierEditAdapter;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.view.PromptDialog;
import com.garterex.toafrica.model.bean.FavoriteSupplierBeen;
import com.garterex.toafrica.presenter.FavoritePresenter;
import com.garterex.toafrica.view.IFavoriteProductView;

import java.util.List;

public class SubscriptionsFragment extends BaseFragment<FavoritePresenter> implements View.OnClickListener,
        IFavoriteProductView, FavoriteActivity.OnHeadEditSelectedListener {
    private TextView tv_title_right, tv_title_name;
    private ImageView iv_title_back;
    private List<FavoriteSupplierBeen> supplierFavoriteList;
    /**
     * Decides what an item tap does (toggle selection or open details) and which adapter the title
     * button installs next.
     */
    private boolean isEdit = false;// 默认为非编辑状态

    private RelativeLayout rl_empty_pic, rl_content_list;
    /**
     * Holds the adapter last read back from the list view; editSuppliers and onItemClick refresh
     * it before use.
     */
    private MyBaseAdapter adapter;
    private FavoriteSupplierAdapter supplierAdapter;
    /**
     * Assigned only in editSuppliers when entering edit mode; select-all, delete, selection
     * toggling, setDeleteResult and saveGoodId all read it and expect edit mode to have been
     * entered first.
     */
    private FavoriteSupplierEditAdapter editAdapter;
    private ListView lv_favorite_supplier;
    private GridView gv_favorite_supplier;
    private CheckBox cb_select_all;
    private Button bt_delete_favorite;
    private LinearLayout ll_select_delete;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.favorite, null, false);
        // Must run before initData, which reads sharedPreferences.
        initSharedPreferences();
        rl_empty_pic = v.findViewById(R.id.rl_empty_pic);
        rl_content_list = v.findViewById(R.id.rl_content_list);
        // The list view has id lv_favorite_product; the grid with the matching id is hidden and
        // gets no adapter here.
        lv_favorite_supplier = v.findViewById(R.id.lv_favorite_product);
        lv_favorite_supplier.setVisibility(View.VISIBLE);
        // Routes row taps to onItemClick below.
        lv_favorite_supplier.setOnItemClickListener(this);
        gv_favorite_supplier = v.findViewById(R.id.gv_favorite_product);
        gv_favorite_supplier.setVisibility(View.GONE);
        cb_select_all = v.findViewById(R.id.cb_select_all);
        cb_select_all.setOnClickListener(this);
        bt_delete_favorite = v.findViewById(R.id.bt_delete_favorite);
        bt_delete_favorite.setOnClickListener(this);
        ll_select_delete = v.findViewById(R.id.ll_select_delete);
        // The select-all/delete bar stays hidden until edit mode turns it on.
        ll_select_delete.setVisibility(View.GONE);

        // Title views are bound before initData, because setListAdapter, called back by the
        // presenter, changes tv_title_right visibility.
        initTitleView();
        initData();

        return v;
    }

    protected void initTitleView() {
        iv_title_back = v.findViewById(R.id.iv_title_back);
        tv_title_name = v.findViewById(R.id.tv_title_name);
        tv_title_right = v.findViewById(R.id.tv_title_right);

        iv_title_back.setOnClickListener(this);
        tv_title_name.setText(R.string.favorite_title);
        tv_title_right
                .setText(R.string.favorite_title_right_edit);
        tv_title_right.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        presenter = new FavoritePresenter(this, layoutInflater);
        String del_company=sharedPreferences.getString("del_company","");
        // A pending-deletion string is expected to start with a comma, so the first character is
        // dropped: ",12,34" becomes "12,34" and is sent to firstDeleteFavorite. An empty string or
        // a lone "," means nothing is pending.
        if(!(del_company.equals("")||del_company.equals(","))) {
            del_company = del_company.substring(1);
            presenter.firstDeleteFavorite(del_company, CommonConstants.getUserInfoBean().getId(), "company");
        } else {
            presenter.obtainData(CommonConstants.getUserInfoBean().getId(),"eshop");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_right:// 编辑与完成按钮
                editSuppliers();
                break;
            case R.id.iv_title_back:
                titleBack();
                break;
            case R.id.cb_select_all:
                selectAllFavorite();
                break;
            case R.id.bt_delete_favorite:
                // The confirmation dialog opens only with at least one row selected; with zero
                // selected a toast is shown instead.
                if (editAdapter.getSelectItemsCounts() != 0)
                    displayDialog();
                else
                    displayToast(R.string.favorite_delete);
                break;
            default:
                break;
        }
    }

    private void displayDialog() {
        PromptDialog.Builder builder = new PromptDialog.Builder(getActivity());
        builder.setTitle(R.string.dialog_title);
        builder.setMessage(R.string.dialog_delete_favorite);
        builder.setViewStyle(3);

        // Cancel only dismisses. Confirm runs deleteFavorite before dismissing.
        builder.setButton1(R.string.dialog_cancel,
                new PromptDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int which) {
                        dialog.dismiss();

                    }
                });
        builder.setButton2(R.string.dialog_confirm,
                new PromptDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int which) {
                        deleteFavorite();
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    private void deleteFavorite() {
        // Keeps a reference to the edit adapter's own list; setDeleteResult later removes the
        // selected rows from this same list and then notifies editAdapter.
        supplierFavoriteList=(List<FavoriteSupplierBeen>)editAdapter.listData;
        StringBuilder itemStringBuilder=new StringBuilder();
        for(FavoriteSupplierBeen bean:supplierFavoriteList) {
            if(bean.isSelect())
                itemStringBuilder.append(bean.getUserId()+",");
        }
        String tempString=itemStringBuilder.toString();
        // Cuts the trailing comma: rows with ids 5 and 9 selected give "5,9," and then "5,9". The
        // string always holds a comma here because onClick requires at least one selection.
        tempString=tempString.substring(0,tempString.toString().lastIndexOf(","));
           presenter.deleteFavorite(tempString, CommonConstants.getUserInfoBean().getId(), "company");
    }

    private void selectAllFavorite() {
        // Toggles according to the adapter's getSelectItemsStatus, not the checkbox's own checked
        // state.
        if (editAdapter.getSelectItemsStatus()) {
            editAdapter.setDeleteStatus(false);
        } else {
            editAdapter.setDeleteStatus(true);
        }
    }

    /**
     * 编辑与完成
     */
    private void editSuppliers() {
        // Does nothing until the presenter has installed an adapter; otherwise it captures the
        // adapter currently shown, so edits carry over between modes.
        if (null == (adapter = (MyBaseAdapter) lv_favorite_supplier.getAdapter())) {
            return;
        }

        if (isEdit) {// 完成状态，变成编辑
            isEdit = false;

            tv_title_right
                    .setText(R.string.shopcart_title_right_edit);
            ll_select_delete.setVisibility(View.GONE);
            // Leaving edit mode rebuilds a plain adapter from the edit adapter's list, so rows
            // deleted while editing stay gone.
            supplierAdapter =new FavoriteSupplierAdapter(layoutInflater, adapter.listData);
            lv_favorite_supplier.setAdapter(supplierAdapter);
        } else {// 编辑状态，变成完成
            isEdit = true;
            tv_title_right
                    .setText(R.string.shopcart_title_right_done);
            ll_select_delete.setVisibility(View.VISIBLE);
             // The only place editAdapter is created.
             editAdapter = new FavoriteSupplierEditAdapter(
                    layoutInflater, adapter.listData);
            lv_favorite_supplier.setAdapter(editAdapter);
        }

    }


    @Override
    public void setListAdapter(MyBaseAdapter adapter) {
        // Only a null adapter or null listData shows the empty picture and hides the Edit button;
        // an empty but non-null list still shows the content area.
        if (adapter == null || adapter.listData == null) {
            rl_empty_pic.setVisibility(View.VISIBLE);
            rl_content_list.setVisibility(View.GONE);
            tv_title_right.setVisibility(View.GONE);
        } else {
            rl_empty_pic.setVisibility(View.GONE);
            rl_content_list.setVisibility(View.VISIBLE);
            tv_title_right.setVisibility(View.VISIBLE);
            lv_favorite_supplier.setAdapter(adapter);

        }
    }

    @Override
    public void setGridAdapter(MyBaseAdapter adapter) {

    }

    @Override
    public void setOtherListAdapter(MyBaseAdapter adapter) {

    }

    @Override
    public void loginResult(Object loginResult) {

    }

    @Override
    @Deprecated
    public void setImageViewPager(PagerAdapter adapter, int currentSelect) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Only taps on the favorites list view are handled.
        if (parent.getId() == R.id.lv_favorite_product) {
            adapter = (MyBaseAdapter)lv_favorite_supplier
                    .getAdapter();
            // The row is read from whichever adapter is currently installed, plain or edit.
            FavoriteSupplierBeen fsb=(FavoriteSupplierBeen)adapter.getItem(position);
            if (isEdit) {
                if (fsb.isSelect()) {
                    fsb.setSelect(false);
                } else {
                    fsb.setSelect(true);
                }
                // After the selection flips, the rows are redrawn and the select-all box is synced
                // to the adapter's status.
                editAdapter.notifyDataSetInvalidated();
                if (editAdapter.getSelectItemsStatus()) {
                    cb_select_all.setChecked(true);
                } else {
                    cb_select_all.setChecked(false);
                }
            } else {
                Intent intent = new Intent(getActivity(), SupplyDetailsActivity.class);
                // The supplier id is passed as a String extra, made by string concatenation.
                intent.putExtra("supplierId",fsb.getUserId()+"");
                startActivity(intent);
            }

        }
    }

    @Override
    public void setDeleteResult(BaseResultBean baseResultBean) {
        // A null result is reported as the server being unreachable.
        if (baseResultBean == null) {
            displayToast(R.string.network_server_noreach);
            return;
        }
        if (baseResultBean.getCode() == 1) {
            displayToast(R.string.goods_delete_sucsecc);
            // 已经删除服务器上的收藏，更新本地数据：删除当前页面中已选中的条目
            for(int i=0;i<supplierFavoriteList.size();i++) {
                if(supplierFavoriteList.get(i).isSelect()){
                    supplierFavoriteList.remove(supplierFavoriteList.get(i));
                    i--;
                }
            }
            editAdapter.notifyDataSetChanged();
            // Saves the surviving ids so local storage matches the server.
            saveGoodId();
        } else if (baseResultBean.getCode() == 0) {
            displayToast(R.string.discover_fragment_toast_uninstall_failure);
        }
    }

    @Override
    public void editSelected() {
        // The activity's header edit button toggles mode the same way as the title button.
        editSuppliers();
    }

    /**
     * Writes the remaining ids, comma-joined without a trailing comma, under "company"; an empty
     * list writes "".
     */
    public void saveGoodId() {
        List<?> listData=editAdapter.listData;
        StringBuilder favoriteBuilder=new StringBuilder();
        for(Object obj:listData) {
            FavoriteSupplierBeen fsb=(FavoriteSupplierBeen)obj;
            favoriteBuilder.append(fsb.getUserId()+",");
        }
       String tempString="";
        if(favoriteBuilder.toString().length()>0)
            tempString=favoriteBuilder.toString().substring(0,favoriteBuilder.toString().lastIndexOf(","));
        edit.putString("company",tempString);
        // commit writes synchronously, so the value is stored before this method returns.
        edit.commit();
    }

    @Override
    public void deleteResult() {
        // Cleared so the pending deletion isn't sent again on the next start, then the list is
        // loaded.
        edit.putString("del_company","");
        edit.commit();
        presenter.obtainData(CommonConstants.getUserInfoBean().getId(),"eshop");
    }
}
