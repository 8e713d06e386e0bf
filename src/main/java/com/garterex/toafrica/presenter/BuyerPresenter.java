/*
 * Drives the buyer screen: it fills its grid from model data, fetches the shopping-cart item count
 * and the unread mail count, and opens the task-posting screen. The cart and mail requests store
 * their argument in a field and set requestMode before calling exeuteMultiTasksNoDiaLog.
 * doInBackground and updateView both switch on that mode. For mail, the count is parsed inside
 * doInBackground and kept in unreanMailNum, while the cart result is parsed later, in updateView.
 */
package com.garterex.toafrica.presenter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;

import com.garterex.toafrica.activity.PostTaskActivity;
import com.garterex.toafrica.adapter.BuyLifeAssistantGridAdapter;
import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.model.BuyerModel;
import com.garterex.toafrica.model.bean.ParseMultiShopcartBean;
import com.garterex.toafrica.model.bean.UserInfoBean;
import com.garterex.toafrica.view.IBuyerView;

/**
 * BuyerView。
 */
public class BuyerPresenter extends BaseFragmentPresenter<IBuyerView, BuyerModel, String>
{
    /**
     * User id that the cart-count request reads in doInBackground. It is taken from the
     * UserInfoBean in obtainCartCount.
     */
    private long cartUserId;

    /**
	 * 有关邮件的请求。
	 */
	public static final int REQUEST_MODE_MAIL_NUMBER_INFO = 10001;

	/**
	 * Unread mail count, parsed in doInBackground and handed to the view by updateView.
	 */
	private int unreanMailNum;
	
	private long userId;
	
	private static final int REQUEST_MODE_CART_COUNT = 0x10b;
    
    /**
     * userInfoBean must not be null, because its id is read directly.
     */
    public void obtainCartCount(UserInfoBean userInfoBean)
    {
        requestMode = REQUEST_MODE_CART_COUNT;
        cartUserId = userInfoBean.getId();
        super.exeuteMultiTasksNoDiaLog();
    }


	@SuppressWarnings("unchecked")
	public BuyerPresenter(IBuyerView view, LayoutInflater layoutInflater)
	{
		super(view, layoutInflater);
		model = new BuyerModel(this, this);
	}

	@Override
	public void setGridAdapter()
	{
		BuyLifeAssistantGridAdapter buyLifeAssistantGridAdapter = 
				new BuyLifeAssistantGridAdapter(layoutInflater, model.getGridAdapterData());
		view.setGridAdapter(buyLifeAssistantGridAdapter);
	}

	/**
	 * 邮件的部分。
	 * @param userId
	 */
	public void getMailNumInfo(int userId)
	{
		this.userId = userId;
	    requestMode = REQUEST_MODE_MAIL_NUMBER_INFO;
	    super.exeuteMultiTasksNoDiaLog();
	}
	
	@Override
	protected String doInBackground()
	{
		String result = null;
		// A requestMode matching neither case leaves result null, and updateView then does
		// nothing.
		switch (requestMode)
		{
            case REQUEST_MODE_CART_COUNT:
            {
                result = model.getResultData(cartUserId);
            }
		    	break;
			case REQUEST_MODE_MAIL_NUMBER_INFO:
			{
				result = model.getUnreadMailNum(userId);
				unreanMailNum = model.parseUnreanMailNum(result);
				return result;
			}

		}
		return result;
	}

	@Override
	protected void updateView(String result)
	{
		switch (requestMode)
		{
            case REQUEST_MODE_CART_COUNT:
            {
                ParseMultiShopcartBean parseMultiShopcartBean = (ParseMultiShopcartBean) model.parseResultDataCart(result);
                // A null parse result is reported as a count of 0 rather than skipped, so the view
                // always receives a number for this request.
                if( parseMultiShopcartBean == null )
                {
                    view.getCartCountSharedpreference(0);
                }
                else
                {
                    view.getCartCountSharedpreference(parseMultiShopcartBean.getTotalNum());
                }
            }

            break;
			case REQUEST_MODE_MAIL_NUMBER_INFO:
			{
				view.updateUnreadMailNumData(unreanMailNum);
			}
			break;
		}
	}

    public void toPostTaskActivity(Context context)
    {
        Intent intent = new Intent( context, PostTaskActivity.class );
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work from any Context, including one that is
        // not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


}
