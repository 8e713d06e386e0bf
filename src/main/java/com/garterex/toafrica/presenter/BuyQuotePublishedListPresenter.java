/*
 * Loads one page of the buyer's published quote list, and deletes or cancels a single quote,
 * reporting each outcome to IBuyQuotePublishedListView. Each public entry method saves its
 * arguments in fields and sets requestMode before calling exeuteMultiTasks. This order matters
 * because doInBackground and updateView take no arguments beyond those fields, and both switch on
 * requestMode to pick the model call and the view callback. The fields are shared, so a new call
 * overwrites the arguments and the mode of the previous one.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.BuyQuotePublishedListModel;
import com.garterex.toafrica.model.bean.ParseMultiBuyDemandQuoteBuyerDataBean;
import com.garterex.toafrica.view.IBuyQuotePublishedListView;

public class BuyQuotePublishedListPresenter extends BaseFragmentPresenter<IBuyQuotePublishedListView, BuyQuotePublishedListModel, String>
{
    /**
     * Request modes for the single-item actions. The list load uses -1 in both switches, so these
     * values must stay different from -1 and from each other.
     */
    private static final int REQUEST_MODE_DELETE = 10001;
    private static final int REQUEST_MODE_CANCEL = 10002;
    private int pageNo;
    private int pageSize;
    private int status;
    private long id;
    
    public BuyQuotePublishedListPresenter(IFragmentView view, LayoutInflater layoutInflater)
    {
        super(view, layoutInflater);
        model = new BuyQuotePublishedListModel();
    }
    
    /**
     * Selects mode -1, the list-load case. pageNo, pageSize and status reach model.getQuoteDatas
     * unchanged.
     */
    public void getQuoteDatas(int pageNo, int pageSize, int status)
    {
        this.status = status;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        requestMode = -1;
        exeuteMultiTasks();
    }
    
    public void deleteQuoteItem(long id)
    {
        this.id = id;
        requestMode = REQUEST_MODE_DELETE;
        exeuteMultiTasks();
    }
    
    public void cancelQuoteItem(long id)
    {
        this.id = id;
        requestMode = REQUEST_MODE_CANCEL;
        exeuteMultiTasks();
    }

    @Override
    protected String doInBackground()
    {
        // Any requestMode other than the three handled values returns null, and updateView then
        // does nothing for it.
        switch (requestMode)
        {
            case -1:
            {
                String result = model.getQuoteDatas(pageNo, pageSize, status);
                return result;
            }
            case REQUEST_MODE_DELETE:
            {
                String result = model.deleteQuoteData(id);
                return result;
            }
            case REQUEST_MODE_CANCEL:
            {
                String result = model.cancelQuoteData(id);
                return result;
            }
            default:
            {
                return null;
            }
        }
    }

    @Override
    protected void updateView(String result)
    {
        switch (requestMode)
        {
            case -1:
            {
                // Each handled branch closes the progress dialog before parsing. The default
                // branch leaves it open.
                dismissProgressDialog();
                ParseMultiBuyDemandQuoteBuyerDataBean buyDemandQuoteBuyerDataBean = model.parseQuoteDatas(result);
                view.updateQuoteListData(buyDemandQuoteBuyerDataBean);
            }
            break;

            case REQUEST_MODE_DELETE:
            {
                dismissProgressDialog();
                // Delete and cancel share model.parseResult, whose return value is cast to
                // BaseResultBean. Only the view callback differs between the two branches.
                BaseResultBean baseResultBean = (BaseResultBean)model.parseResult(result);
                view.updateQuoteDeleteResult(baseResultBean);
            }
            break;

            case REQUEST_MODE_CANCEL:
            {
                dismissProgressDialog();
                BaseResultBean baseResultBean = (BaseResultBean)model.parseResult(result);
                view.updateQuoteCancelResult(baseResultBean);
            }
            break;
            
            default:
            {
                break;
            }
        }
    }
    
}
