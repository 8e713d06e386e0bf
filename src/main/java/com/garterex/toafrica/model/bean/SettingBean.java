/*
 * Wraps each string of an array in a SettingBean holding it as title, so a list of settings rows
 * can be built in one call.
 */
package com.garterex.toafrica.model.bean;

import java.util.ArrayList;
import java.util.List;

public class SettingBean {

    String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Keeps array order, one bean per entry; an empty array gives an empty list, and a null array
     * throws NullPointerException at titles.length. Example: {"A","B"} gives two beans titled A,
     * then B.
     */
    public static List<SettingBean> obtainList(String [] titles){
        List<SettingBean> list=new ArrayList<>();
        for (int i = 0; i <titles.length ; i++) {
            SettingBean bean=new SettingBean();
            bean.setTitle(titles[i]);
            list.add(bean);
        }
        return  list;
    }
}
