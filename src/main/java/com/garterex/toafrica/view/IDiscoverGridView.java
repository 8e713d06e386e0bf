/*
 * Grid contract: discover data arrives as a parsed bean, and deletes report back through a
 * BaseResultBean.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.bean.ParseMultiDiscoverBean;

public interface IDiscoverGridView extends IFragmentView {
    void discoverResult(ParseMultiDiscoverBean multiDiscoverBean);

    void deleteResult(BaseResultBean baseResultBean);
}
