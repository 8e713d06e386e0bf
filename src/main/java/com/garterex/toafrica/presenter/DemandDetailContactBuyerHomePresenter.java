/*
 * Backs the contact-buyer form of a demand detail. It loads the selectable message items and the
 * support-service options, builds the grid adapters for message items and images, and posts the
 * filled-in form. postData, getKnowMessageItemsData and getSupportService store any arguments in
 * fields and set requestMode before exeuteMultiTasks, and doInBackground and updateView both
 * switch on that mode. Adapter callbacks are forwarded to IDemandDetailContactBuyerHomeView, so
 * the view, not this class, keeps the user's selections and images.
 */
package com.garterex.toafrica.presenter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.garterex.toafrica.adapter.BuyDemandContactAdapter;
import com.garterex.toafrica.adapter.BuyDemandPostAdapter;
import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.DemandDetailContactBuyerHomeModel;
import com.garterex.toafrica.model.bean.BuyDemandContactBuyerDataBean;
import com.garterex.toafrica.model.bean.BuyDemandContactMessageBean;
import com.garterex.toafrica.model.bean.BuyDemandDetailBean;
import com.garterex.toafrica.model.bean.ImageBean;
import com.garterex.toafrica.model.bean.ParseMultiApplySupportServiceBean;
import com.garterex.toafrica.view.IDemandDetailContactBuyerHomeView;

import java.util.List;

/**
 * DemandDetailContactBuyerHomePresenter。
 */
public class DemandDetailContactBuyerHomePresenter
        extends
        BaseFragmentPresenter<IDemandDetailContactBuyerHomeView, DemandDetailContactBuyerHomeModel, String>
{
    protected static final String TAG = "DemandDetailContactBuyerHomePresenter";

    /**
     * Form data saved by postData for the post request.
     */
    private BuyDemandContactBuyerDataBean contactBuyerPostBean;

    /**
     * 获取提交的数据 。
     */
    private static final int REQUEST_MODE_POST_DATA = 1001;

    private static final int REQUEST_MODE_GET_KNOW_ITEMS = 1000;

    private static final int REQUEST_MODE_GET_SUPPORT = 1002;

    /**
     * Message items parsed from the last item-list result. setKnowItemsGridView builds its adapter
     * from this list, so the list must be filled first.
     */
    private List<BuyDemandContactMessageBean> dataList;

    private List<ImageBean> imageDatas;

    /**
     * Set by postData and getSupportService. The post request passes it to the model.
     */
    private int mode;

    @SuppressWarnings(
    {"unchecked", "rawtypes"})
    public DemandDetailContactBuyerHomePresenter(IFragmentView view,
            LayoutInflater layoutInflater)
    {
        super(view, layoutInflater);
        model = new DemandDetailContactBuyerHomeModel(this, this);
    }

    @Override
    protected String doInBackground()
    {
        String result = null;
        switch (requestMode)
        {
            case REQUEST_MODE_POST_DATA:
            {
                result = model.postData(contactBuyerPostBean, mode);
            }
                break;

            case REQUEST_MODE_GET_KNOW_ITEMS:
            {
                result = model.getKnowItemsData();
            }
                break;

            case REQUEST_MODE_GET_SUPPORT:
            {
                result = model.getSupportService();
            }
                break;
        }
        // An unknown requestMode returns null, and updateView does nothing for it.
        return result;
    }

    @Override
    protected void updateView(String result)
    {
        switch (requestMode)
        {
            case REQUEST_MODE_POST_DATA:
            {
                // The raw post result goes to the view unparsed.
                view.toPostResultPage(result);
            }
                break;

            case REQUEST_MODE_GET_KNOW_ITEMS:
            {
                dataList = model.parseKnowItemsData(result);
                view.initKnowMessageItemsDataList(dataList);
                // Runs after dataList is assigned, because the adapter is built from that field.
                setKnowItemsGridView();
            }
                break;

            case REQUEST_MODE_GET_SUPPORT:
            {
                ParseMultiApplySupportServiceBean supportBean = (ParseMultiApplySupportServiceBean) model
                        .parseApplySupportResultData(result);
                view.updateApplySupportService(supportBean);
            }
                break;
        }
    }

    public void setKnowItemsGridView()
    {
        BuyDemandContactAdapter buyDemandContactAdapter = new BuyDemandContactAdapter(
                layoutInflater, dataList)
        {

            @Override
            public void onItemSelected(View view)
            {
                // The parameter named view is the clicked widget, so the qualified call is needed
                // to reach the presenter's handler.
                DemandDetailContactBuyerHomePresenter.this.onKnowMessageItemSelected(view);
            }

        };

        view.setKnowMessageItemsGridView(buyDemandContactAdapter);
    }

    private void onKnowMessageItemSelected(View view)
    {
        // The clicked widget must carry an Integer tag holding the item id and must be a CheckBox,
        // or these casts throw. Its checked state after the click becomes the selected flag.
        int messageItemId = (Integer) view.getTag();

        boolean isSelected = ((CheckBox) view).isChecked();
        // this.view is the presenter's view, since the parameter named view hides it.
        this.view.onKnowMessageItemSelected(messageItemId, isSelected);
    }

    /**
     * Joins the strings in list order with commas inside braces, without quoting. For example,
     * ["3", "7"] gives "{3,7}", ["5"] gives "{5}", and an empty list gives "{}".
     */
    public String buildMessageFocusString(List<String> list)
    {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("{");
        for (int i = 0; i < list.size(); i++)
        {
            // Every item but the last is followed by a comma, so the text never ends in ",}".
            if (i < list.size() - 1)
            {
                stringBuilder.append(list.get(i));
                stringBuilder.append(",");
            }
            else
            {
                stringBuilder.append(list.get(i));
            }
        }

        stringBuilder.append("}");
        return stringBuilder.toString();
    }

    public void initFragmentView(BuyDemandDetailBean buyDemandDetailBeanInit)
    {
        view.initFragmentView(buyDemandDetailBeanInit);
    }

    public BuyDemandDetailBean parseResultJsonData(String result)
    {
        return model.parseResultJsonData(result);
    }

    public void initImageGridView(List<ImageBean> imageDatas)
    {
        this.imageDatas = imageDatas;
        // Each adapter callback forwards to the presenter's view. The qualified name picks the
        // presenter's field rather than any member of the adapter.
        BuyDemandPostAdapter buyDemandPostAdapter = new BuyDemandPostAdapter(
                layoutInflater, imageDatas)
        {

            @Override
            public void addDemandPostImage()
            {
                DemandDetailContactBuyerHomePresenter.this.view.addDemandPostImage();
            }

            @Override
            public void updateData(int position, ImageBean bean)
            {
                Log.d(TAG, "position : " + position);
                // Only the position is forwarded to the view.
                DemandDetailContactBuyerHomePresenter.this.view.updateData(position);
            }

            @Override
            public void onImageClicked(List<ImageBean> imageDatas,
                    int position)
            {
                DemandDetailContactBuyerHomePresenter.this.view.onImageClicked(imageDatas, position);
            }

        };
        view.initImageGridView(buyDemandPostAdapter);
    }

    public void notifyGridView()
    {
        view.notifyGridView();
    }

    public void postData(
            BuyDemandContactBuyerDataBean buyDemandContactBuyerDataBean,
            int mode)
    {
        this.mode = mode;
        this.contactBuyerPostBean = buyDemandContactBuyerDataBean;
        requestMode = REQUEST_MODE_POST_DATA;
        exeuteMultiTasks();
    }

    public void getKnowMessageItemsData()
    {
        requestMode = REQUEST_MODE_GET_KNOW_ITEMS;
        exeuteMultiTasks();
    }

    public void getSupportService(int mode)
    {
        this.mode = mode;
        this.requestMode = REQUEST_MODE_GET_SUPPORT;
        exeuteMultiTasks();
    }

}
