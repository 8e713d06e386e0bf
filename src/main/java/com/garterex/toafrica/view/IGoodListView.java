/*
 * One callback delivering the parsed goods search result.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IView;
import com.garterex.toafrica.model.bean.SearchGoodsListBeen;

public interface IGoodListView extends IView {
    void goodsListResult(SearchGoodsListBeen bean);
}
