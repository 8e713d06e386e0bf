/*
 * Submits payment evidence for an order and reports the parsed result to the pay-now view.
 * submitPaymentEvidence stores the evidence list, order code, amount and payment string, sets mode
 * 101 and starts the run. doInBackground passes those fields to the model, and updateView parses
 * the reply into a BaseResultBean for the view.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.PayNowModel;
import com.garterex.toafrica.model.bean.PaymentEvidence;
import com.garterex.toafrica.view.IPayNowView;

import java.util.List;

public class PayNowPresenter extends BasePresenter<IPayNowView, PayNowModel, String> {

    private static final int SUBPAYMENTEVIDENCE = 101;

    private List<PaymentEvidence> paymentEvidences;
    private String orderCode;
    private double paymentAmount;
    private String payment;

    public PayNowPresenter(IPayNowView iPayNowView, LayoutInflater li) {
        super(iPayNowView, li);
        model = new PayNowModel(this, this);
    }

    public void submitPaymentEvidence(List<PaymentEvidence> paymentEvidences, String orderCode, double paymentAmount, String payment) {
        // Every argument is stored before exeuteMultiTasks, because doInBackground reads only
        // these fields.
        requestMode = SUBPAYMENTEVIDENCE;
        this.paymentEvidences = paymentEvidences;
        this.orderCode = orderCode;
        this.paymentAmount = paymentAmount;
        this.payment = payment;
        super.exeuteMultiTasks();
    }

    /**
     * Model从网络获取数据，在后台线程运行
     */
    @Override
    protected String doInBackground() {
        String result;
        switch (requestMode) {
            case SUBPAYMENTEVIDENCE:
                result = model.submitPaymentEvidence(paymentEvidences, orderCode, paymentAmount, payment);
                break;
            default:
                // Any other mode yields null, and updateView's switch has no branch for it, so the
                // view gets no callback.
                result = null;
                break;
        }
        return result;
    }

    /**
     * 调用View的更新UI代码，在UI线程中运行
     * @param result 运行结果
     */
    @Override
    protected void updateView(String result) {
        switch (requestMode) {
            case SUBPAYMENTEVIDENCE:
                // The parsed value is cast to BaseResultBean; if the parser returns another type,
                // the cast throws.
                view.submitPaymentEvidenceRes((BaseResultBean) model.parseResultData(result));
                break;

        }
    }
}
