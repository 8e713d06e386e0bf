/*
 * Holds a list of DataList entries, each a content string paired with a creation-time string. Both
 * levels only store and return values.
 */
package com.garterex.toafrica.model.bean;

import java.io.Serializable;
import java.util.List;

public class SystemUnreadListBean implements Serializable {

    /**
     * Null until set, so callers iterating it must handle that case.
     */
    private List<DataList> dataList;

    public List<DataList> getDataList() {
        return dataList;
    }

    public void setDataList(List<DataList> dataList) {
        this.dataList = dataList;
    }

    public static class DataList implements Serializable {

        private String content;
        private String createTime;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }
}
