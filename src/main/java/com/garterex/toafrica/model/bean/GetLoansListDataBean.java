/*
 * Extends BaseResultBean with a dataList of nested LoansListData entries, each holding a long id
 * and a serviceName string.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;

import java.io.Serializable;
import java.util.List;

public class GetLoansListDataBean extends BaseResultBean implements Serializable {

    /**
     * Null until setDataList is called; the list is kept by reference, not copied.
     */
    private List<LoansListData> dataList;

    public List<LoansListData> getDataList() {
        return dataList;
    }

    public void setDataList(List<LoansListData> dataList) {
        this.dataList = dataList;
    }

    /**
     * Static nested, so it can be created without an outer instance.
     */
    public static class LoansListData implements Serializable {

        private long id;
        private String serviceName;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getServiceName() {
            return serviceName;
        }

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }
    }
}
