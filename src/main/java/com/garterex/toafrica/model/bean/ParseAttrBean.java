package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.MultiResultBean;

/**
 * Answer of /goods/goodsAttrConfig: the attribute names of a category in "dataList".
 */
public class ParseAttrBean extends MultiResultBean<String> {
}
