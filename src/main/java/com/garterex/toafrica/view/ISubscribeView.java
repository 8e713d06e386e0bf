/*
 * Declares the callbacks a subscription screen receives: initial subscription data, first- and
 * second-level category lists, a list refresh keyed by channel name, the result of posting a
 * subscription, and channel information.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.model.bean.ParseMultiCategoryBean;
import com.garterex.toafrica.model.bean.ParseMultiSubscribeChannelBean;
import com.garterex.toafrica.model.bean.SubscribePostBean;

public interface ISubscribeView extends IBaseSubscribeView{

	public void initSubscribeData(SubscribePostBean bean);

	public void updateFirstLevel(ParseMultiCategoryBean bean);

	public void updateSecondLevel(ParseMultiCategoryBean bean);

	public void updateSubscribeListData(String channelName);

	public void updateSubscribePostResult(BaseResultBean bean);

	public void updateSubscribeChannelInfo(ParseMultiSubscribeChannelBean bean);
}
