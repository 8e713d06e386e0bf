/*
 * IView contract that is handed a MyBaseAdapter for a grid, a List of BrandBean, a ParseAttrBean
 * of attributes and a BaseResultBean through releaseResult; every method returns void, so data
 * only flows into the implementer.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.view.IView;
import com.garterex.toafrica.model.bean.BrandBean;
import com.garterex.toafrica.model.bean.BrandBean;
import com.garterex.toafrica.model.bean.ParseAttrBean;

import java.util.List;

public interface IProductReleaseView extends IView {
    void setGridAdapter(MyBaseAdapter adapter);

    void brandResult(List<BrandBean> brands);

    void attrResult(ParseAttrBean attrBean);

    void releaseResult(BaseResultBean result);
}
