/*
 * IFragmentView contract with two callbacks that each take a PaymentBean, plus initGridView, which
 * hands the implementer a MyBaseAdapter.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.bean.PaymentBean;

public interface IPaymentInfoView extends IFragmentView {
    void obtainDataItem3Result(PaymentBean result);

    void obtainDataResult(PaymentBean result);

    void initGridView(MyBaseAdapter adapter);
}
