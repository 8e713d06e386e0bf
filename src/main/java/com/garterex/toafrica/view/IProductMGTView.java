/*
 * Fragment view that receives parsed product-management data and exposes the page number, page
 * size, type and user id.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.bean.ParseMultiProductMGTBean;

public interface IProductMGTView extends IFragmentView {
    void obtainResult(ParseMultiProductMGTBean data);

    int getPageNo();
    int getPageSize();
    String getType();
    long getUserID();
}
