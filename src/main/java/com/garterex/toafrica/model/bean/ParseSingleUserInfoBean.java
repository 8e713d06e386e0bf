/*
 * Single-item wrapper whose main payload is a UserInfoBean, plus a separate company record. The
 * data accessors delegate to SingleResultBean.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.SingleResultBean;

public class ParseSingleUserInfoBean extends SingleResultBean<UserInfoBean> {


    /**
     * Kept apart from the inherited data item, so the company record is set and read on its own
     * through getCompany and setCompany.
     */
    private UserCompanyInfoBean company;

    @Override
    public UserInfoBean getData() {
        return super.getData();
    }

    @Override
    public void setData(UserInfoBean data) {
        super.setData(data);
    }

    public UserCompanyInfoBean getCompany() {
        return company;
    }

    public void setCompany(UserCompanyInfoBean company) {
        this.company = company;
    }
}
