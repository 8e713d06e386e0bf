/*
 * Shows a grid of the user's light apps on the discover screen. onActivityCreated creates the
 * presenter and shows a grid holding no apps yet; onResume, for a signed-in user while isLoadData
 * is false, asks the presenter for that user's apps, and discoverResult rebuilds the grid from the
 * reply. addAppendAndDelete is applied to every list before it is shown. A tile tap needs a
 * signed-in user: type 1 opens or uninstalls an app depending on delete mode, type 2 opens the app
 * list, type 3 toggles delete mode. A successful uninstall in deleteResult fetches the list again.
 */
package com.garterex.toafrica.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.ApplyCEUActivity;
import com.garterex.toafrica.activity.BaseActivity;
import com.garterex.toafrica.activity.BrandReleaseActivity;
import com.garterex.toafrica.activity.DiscoverListActivity;
import com.garterex.toafrica.activity.FastApplySupplierActivity;
import com.garterex.toafrica.activity.ProductReleaseActivity;
import com.garterex.toafrica.activity.UserLoginByPhoneActivity;
import com.garterex.toafrica.adapter.DiscoverGridAdapter;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.model.bean.DiscoverBean;
import com.garterex.toafrica.model.bean.ParseMultiDiscoverBean;
import com.garterex.toafrica.presenter.DiscoverGridPresenter;
import com.garterex.toafrica.view.IDiscoverGridView;

import java.util.ArrayList;
import java.util.List;

public class DiscoverFragment extends BaseHomeSearchFragment<DiscoverGridPresenter> implements IDiscoverGridView {
    /**
     * Static, so every instance shares it. It is set to true after a load, and onResume then stops
     * fetching, until a new grid (a new or re-created fragment) sets it back to false.
     */
    public static boolean isLoadData = false;
    private Button bt_discover_history;
    private Button bt_discover_hot;
    private GridView gv_discover;
    /**
     * Delete mode: while true, tapping an app tile uninstalls it instead of opening it;
     * discoverResult copies it onto each new adapter.
     */
    private boolean isDeleteStatus = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated here rather than in initView, with the container as parent but not attached to
        // it.
        v = inflater.inflate(R.layout.discover_home_fragment, container, false);
        initSearchTitle();

        bt_discover_history = v.findViewById(R.id.bt_discover_history);
        bt_discover_hot = v.findViewById(R.id.bt_discover_hot);
        bt_discover_history.setOnClickListener(this);
        bt_discover_hot.setOnClickListener(this);
        gv_discover = v.findViewById(R.id.gv_discover);
        gv_discover.setOnItemClickListener(this);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The presenter exists only from here on, so onResume and the tap handlers rely on this
        // having run first.
        presenter = new DiscoverGridPresenter(this, layoutInflater);

        List<DiscoverBean> list = new ArrayList<>();
        // Run on the empty list as well, so the grid gets whatever this step adds even before any
        // fetch.
        presenter.addAppendAndDelete(list);
        DiscoverGridAdapter discoverGridAdapter = new DiscoverGridAdapter(layoutInflater, list);
        gv_discover.setAdapter(discoverGridAdapter);
        // The new grid holds no apps yet, so the next onResume fetches them.
        isLoadData = false;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_discover_history:
                toDiscoverHistory();
                break;

            case R.id.bt_discover_hot:
                toDiscoverHot();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        switch (parent.getId()) {
            case R.id.gv_discover:
                // Every tile tap, the add and delete tiles included, first sends signed-out users
                // to login.
                if (CommonConstants.getUserInfoBean() == null) {
                    toLogin();
                    return;
                }

                // The item comes from whichever adapter is current, since discoverResult replaces
                // the adapter after each fetch.
                MyBaseAdapter adapter = (MyBaseAdapter) gv_discover.getAdapter();
                DiscoverBean item = (DiscoverBean) adapter.getItem(position);

                // The type picks the action; any value other than 1, 2 or 3 does nothing.
                switch (item.getType()) {
                    // APP
                    case 1:
                        if (isDeleteStatus) {
                            // Uninstall sends the user id and the app id; the answer arrives in
                            // deleteResult.
                            presenter.deleteAction(CommonConstants.getUserInfoBean().getId(), item.getId());
                        } else {
                            toDiscoverApp(item);
                        }
                        break;
                    // 添加按钮
                    case 2:
                        toDiscoverAppend();
                        break;
                    // 删除按钮
                    case 3:
                        // Flips delete mode and passes the new mode to the current adapter.
                        if (isDeleteStatus) {
                            isDeleteStatus = false;
                        } else {
                            isDeleteStatus = true;
                        }
                        adapter.setDeleteStatus(isDeleteStatus);
                        break;
                    default:
                        break;
                }

                break;
            default:
                break;
        }
    }

    private void toLogin() {
        Intent intent = new Intent(getActivity(), UserLoginByPhoneActivity.class);
        startActivity(intent);
    }

    @Override
    public void setListAdapter(MyBaseAdapter adapter) {
        // Replaces the grid's adapter with the given one as it is.
        gv_discover.setAdapter(adapter);
    }


    private void toDiscoverHistory() {
    }

    private void toDiscoverHot() {
    }

    public void toDiscoverAppend() {
        Intent intent = new Intent(getActivity(), DiscoverListActivity.class);
        startActivity(intent);
    }

    public void toDiscoverApp(DiscoverBean bean) {
        // Matching is exact and case-sensitive; a null code, an unknown code or TIM starts
        // nothing.
        String lightAppCode = bean.getLightAppCode();
        if ("BrandRelease".equals(lightAppCode)) {
            Intent intent1 = new Intent(getActivity(), BrandReleaseActivity.class);
            startActivity(intent1);
        } else if ("ProductRelease".equals(lightAppCode)) {
            Intent intent2 = new Intent(getActivity(), ProductReleaseActivity.class);
            startActivity(intent2);
        } else if ("CEU".equals(lightAppCode)) {
            Intent intent3 = new Intent(getActivity(), ApplyCEUActivity.class);
            startActivity(intent3);
        } else if ("TNS".equals(lightAppCode)) {
            Intent intent4 = new Intent(getActivity(), FastApplySupplierActivity.class);
            startActivity(intent4);
        } else if ("TIM".equals(lightAppCode)) {
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Fetches only for a signed-in user and only while isLoadData is false, so returning to
        // this screen after a load does not fetch again.
        if (CommonConstants.getUserInfoBean() != null) {
            if (!isLoadData) {
                presenter.obtainData(CommonConstants.getUserInfoBean().getId());
            }
        }

    }

    @Override
    public void discoverResult(ParseMultiDiscoverBean multiDiscoverBean) {
        // The progress dialog is closed first, whatever the outcome.
        presenter.dismissProgressDialog();

        if (multiDiscoverBean != null) {
            // Code 1 is success; any other code, or a null reply, shows the get-data failure toast
            // through the hosting BaseActivity.
            if (multiDiscoverBean.getCode() == 1) {
                List<DiscoverBean> rawList = multiDiscoverBean.getDataList();
                presenter.addAppendAndDelete(rawList);
                DiscoverGridAdapter discoverGridAdapter = new DiscoverGridAdapter(layoutInflater, rawList);
                // Carries the current delete mode over to the fresh adapter.
                discoverGridAdapter.setDeleteStatus(isDeleteStatus);
                gv_discover.setAdapter(discoverGridAdapter);
                // Marks the data as loaded, so later resumes skip the fetch.
                isLoadData = true;
            } else {
                ((BaseActivity) getActivity()).displayToastGetDataFailure();
            }
        } else {
            ((BaseActivity) getActivity()).displayToastGetDataFailure();
        }
    }

    @Override
    public void deleteResult(BaseResultBean baseResultBean) {
        presenter.dismissProgressDialog();

        if (baseResultBean != null) {
            if (baseResultBean.getCode() == 1) {
                // Fetches again so the removed app leaves the grid; this needs the user to still
                // be signed in.
                presenter.obtainData(CommonConstants.getUserInfoBean().getId());
                displayToast(R.string.discover_fragment_toast_uninstall_succes);
            } else {
                // The same failure toast is shown for a non-1 code and for a null reply.
                displayToast(R.string.discover_fragment_toast_uninstall_failure);
            }
        } else  {
            displayToast(R.string.discover_fragment_toast_uninstall_failure);
        }
    }

}
