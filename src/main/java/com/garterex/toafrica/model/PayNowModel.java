/*
 * Builds one multipart request that attaches payment evidence pictures to an order, and parses the
 * server reply into a BaseResultBean. submitPaymentEvidence fills the shared conn with the
 * endpoint and order fields. It writes each in-memory Bitmap to a JPEG temp file and passes the
 * list of file paths to conn.uploadFileForm, returning its raw response text for parseResultData
 * to convert.
 */
package com.garterex.toafrica.model;

import android.graphics.Bitmap;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.PaymentEvidence;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Uploads the payment evidence pictures of an order (older pay-now flow).
 */
public class PayNowModel extends BaseModel {

    public PayNowModel(INetWorkExcetpionHandler netWorkExcetpionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);
    }

    /**
     * The evidence pictures are held as bitmaps, so each is written to a temporary JPEG file and
     * sent as a file part.
     */
    public String submitPaymentEvidence(List<PaymentEvidence> paymentEvidences, String orderCode, double paymentAmount, String payment) {
        // The same conn serves every request this model makes, so it is reset before this
        // request's URL, method and body are set.
        conn.reset();
        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/paymentEvidence/add");
        conn.putBody("orderCode", orderCode);
        conn.putBody("paymentAmount", paymentAmount);
        conn.putBody("payment", payment);
        List<String> files = new ArrayList<>();
        for (PaymentEvidence evidence : paymentEvidences) {
            Bitmap bitmap = evidence.getBitmap();
            // Evidence entries without a bitmap are skipped, so a list made only of such entries
            // still sends the form, with an empty images list.
            if (bitmap == null) {
                continue;
            }
            try {
                File file = File.createTempFile("evidence", ".jpg");
                FileOutputStream out = new FileOutputStream(file);
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } finally {
                    // Closing in finally releases the file handle even when compress throws.
                    out.close();
                }
                files.add(file.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Map<String, Object> map = new HashMap<>();
        map.put("images", files);
        return conn.uploadFileForm(map);
    }

    @Override
    public Object parseResultData(String result) {
        // Stays null when the reply is not valid BaseResultBean JSON, because the exception is
        // only printed.
        BaseResultBean baseResultBean = null;
        try {
            baseResultBean = FastJsonUtils.getSingleBean(result, BaseResultBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baseResultBean;
    }
}
