/*
 * Fetches the purchase categories from the mall API as a three-level tree and flattens it into one
 * list per level. parseCategoryDataResult pulls the top-level list out of the reply's data field.
 * getAllCategories takes that list and walks each node's children two levels down, collecting
 * second- and third-level nodes into separate lists stored under fixed map keys.
 */
package com.garterex.toafrica.model;

import android.util.Log;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.DemandCategoryBean;
import com.garterex.toafrica.model.bean.DemandCategoryResultBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DemandCategoryModel extends BaseModel {

    private static final String TAG = "DemandCategoryModel";

    public DemandCategoryModel(INetWorkExcetpionHandler netWorkExcetpionHandler,
                               IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);
    }

    public String getCategoryData() {
        conn.reset();
        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/buy/getCategorysOfBuy");
        String result = conn.doPost();
        return result;
    }

    public Object parseCategoryDataResult(String result) {
        List<DemandCategoryBean> list = null;
        try {
            DemandCategoryResultBean demandCategoryBeanList = FastJsonUtils.getSingleBean(result, DemandCategoryResultBean.class);
            // If getSingleBean yields null, this call throws and is caught, so the method returns
            // null both for unparsable text and for a missing bean.
            list = demandCategoryBeanList.getData();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, String.valueOf(e.getMessage()));
        }
        return list;
    }

    // 将三级分类分别展开为各级列表
    public Object getAllCategories(List<DemandCategoryBean> categoryParent) {
        List<DemandCategoryBean> categoryChildOne = new ArrayList<>();
        List<DemandCategoryBean> categoryChildTwo = new ArrayList<>();
        Map<String, List<DemandCategoryBean>> map = new HashMap<>();

        try {
            // Order is kept per level. For example, parents A and B, where A has children A1 and
            // A2 and A1 has A1a, give level 2 as A1, A2, then B's children, and level 3 as A1a
            // followed by the rest.
            for (Iterator<DemandCategoryBean> iter1 = categoryParent.iterator(); iter1.hasNext(); ) {
                DemandCategoryBean demandCategoryBean = iter1.next();
                List<DemandCategoryBean> threeCategory = demandCategoryBean.getChildren();
                for (Iterator<DemandCategoryBean> iter2 = threeCategory.iterator(); iter2.hasNext(); ) {
                    DemandCategoryBean demandCategoryBean1 = iter2.next();
                    categoryChildOne.add(demandCategoryBean1);
                    List<DemandCategoryBean> twoCategory = demandCategoryBean1.getChildren();
                    for (Iterator<DemandCategoryBean> iter3 = twoCategory.iterator(); iter3.hasNext(); ) {
                        DemandCategoryBean demandCategoryBean2 = iter3.next();
                        categoryChildTwo.add(demandCategoryBean2);
                    }
                }
            }
            // The map is filled only after the whole walk succeeds. A null children list anywhere
            // throws, is caught, and leaves the returned map empty.
            map.put("category_level_1", categoryParent);
            map.put("category_level_2", categoryChildOne);
            map.put("category_level_3", categoryChildTwo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }


}
