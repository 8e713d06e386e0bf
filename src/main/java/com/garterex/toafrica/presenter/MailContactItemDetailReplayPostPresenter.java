/*
 * Sends a reply to a mail contact item and runs the image grid on the reply form. sendReply stores
 * the reply bean and sets requestMode to MAIL_CONTACAT_REPLY_POST, then calls exeuteMultiTasks.
 * doInBackground hands that bean to the model's postReply. updateView turns the returned string
 * into a boolean with getPostResult and passes it to the view's result page. initGridView builds
 * an adapter whose callbacks forward to the view, and it keeps the image list so notifyGridView
 * can log it.
 */
package com.garterex.toafrica.presenter;

import android.util.Log;
import android.view.LayoutInflater;

import com.garterex.toafrica.adapter.BuyDemandPostAdapter;
import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.MailContactItemDetailReplayPostModel;
import com.garterex.toafrica.model.bean.ImageBean;
import com.garterex.toafrica.model.bean.MailContactReplayPostBean;
import com.garterex.toafrica.view.IMailContactItemDetailReplayPostView;

import java.util.List;

public class MailContactItemDetailReplayPostPresenter extends BaseFragmentPresenter<IMailContactItemDetailReplayPostView
        , MailContactItemDetailReplayPostModel, String> {

    protected static final String TAG = MailContactItemDetailReplayPostPresenter.class.getSimpleName();
    /**
     * doInBackground and updateView act only when requestMode equals this code. Any other mode
     * returns null and leaves the view untouched.
     */
    public static final int MAIL_CONTACAT_REPLY_POST = 10001;
    /**
     * Written by sendReply and read by doInBackground, so it always holds the most recent reply
     * passed in.
     */
    private MailContactReplayPostBean postBean;
    private List<ImageBean> imageDatas;

    public MailContactItemDetailReplayPostPresenter(IFragmentView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
        this.model = new MailContactItemDetailReplayPostModel();
    }

    @Override
    protected String doInBackground() {

        switch (requestMode) {

            case MAIL_CONTACAT_REPLY_POST:
                return model.postReply(postBean);

        }
        return null;
    }

    @Override
    protected void updateView(String result) {

        switch (requestMode) {

            case MAIL_CONTACAT_REPLY_POST:
                boolean isSucess = model.getPostResult(result);
                view.toReplyPostResultPage(isSucess);
                break;
        }
    }

    public void sendReply(MailContactReplayPostBean postBean) {

        this.postBean = postBean;
        requestMode = MAIL_CONTACAT_REPLY_POST;

        super.exeuteMultiTasks();
    }


    public void initGridView(List<ImageBean> imageDatas) {

        this.imageDatas = imageDatas;
        // Each override only forwards to the matching view method, so adding, updating and
        // clicking images are all handled by the view.
        BuyDemandPostAdapter gridAdapter = new BuyDemandPostAdapter(layoutInflater, imageDatas) {

            @Override
            public void addDemandPostImage() {

                view.addDemandPostImage();
            }

            @Override
            public void updateData(int position, ImageBean item) {
                Log.d(MailContactItemDetailReplayPostPresenter.TAG, "position : " + position);
                view.updateData(position);
            }

            @Override
            public void onImageClicked(List<ImageBean> list, int position) {
                view.onImageClicked(list, position);
            }
        };
        view.initGridView(gridAdapter);
    }

    public void notifyGridView() {
        view.notifyGridView();
        // Logs the list reference stored by initGridView. It is null if initGridView has not been
        // called.
        Log.d(TAG, "image list : " + imageDatas);
    }
}
