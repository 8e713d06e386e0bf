/*
 * Supplies the seller fragment's grid entries without any network call. It pairs drawable and
 * string resource ids by position into BuyLifeAssistantiGridBean items, and parseResultData
 * returns null.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.model.bean.BuyLifeAssistantiGridBean;

import java.util.ArrayList;
import java.util.List;

public class SellerModel extends BaseFragmentModel<Object> {

    /**
     * Parallel to names: index i of each array forms one grid entry. The loop runs over
     * pics.length, so names must be at least as long.
     */
    private final static int[] pics = {R.drawable.seller_favorite, R.drawable.seller_sold, R.drawable.seller_promanage};

    private final static int[] names = {R.string.seller_fragment_favorites, R.string.seller_fragment_product, R.string.seller_fragment_management};


    public SellerModel(INetWorkExcetpionHandler netWorkExcetpionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);
    }

    @Override
    public Object parseResultData(String paramString) {
        // Always returns null, because this model makes no requests.
        return null;
    }

    @Override
    public List<Object> getGridAdapterData() {

        // Builds the three entries in array order: favorites, product and management.
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < pics.length; i++) {
            BuyLifeAssistantiGridBean assistantiGridBean = new BuyLifeAssistantiGridBean();
            assistantiGridBean.setName(names[i]);
            assistantiGridBean.setPic(pics[i]);
            list.add(assistantiGridBean);
        }
        return list;
    }

}
