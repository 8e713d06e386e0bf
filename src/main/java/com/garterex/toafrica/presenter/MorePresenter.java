/*
 * Backs the "more" screen. It builds a user list adapter and an image pager adapter from the
 * model's data, and it uploads a new head picture. postData stores the image, sets
 * REQUEST_MODE_POST_HEADPIC_DATA and starts the task. doInBackground sends the image to the
 * model's postHeadData with a base address and an upload path. updateView casts the parsed result
 * to HeadPictureBean and returns it to the view together with the same image bean.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.adapter.ImageViewPagerAdapter;
import com.garterex.toafrica.adapter.UserListAdapter;
import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.MoreModel;
import com.garterex.toafrica.model.bean.HeadPictureBean;
import com.garterex.toafrica.model.bean.ImageBean;
import com.garterex.toafrica.view.IMoreView;

public class MorePresenter extends BasePresenter<IMoreView, MoreModel, String> {

    private static final int REQUEST_MODE_POST_HEADPIC_DATA = 1000;
    /**
     * Package-private. It is kept so that updateView can return the uploaded image to the view
     * alongside the server's reply.
     */
    ImageBean imageBean;

    public MorePresenter(IMoreView view, LayoutInflater inflater) {
        super(view, inflater);
        this.model = new MoreModel(this, this);
    }

    public void setListAdapter() {
        // The adapter is stored in the inherited baseAdapter field before it is handed to the
        // view.
        baseAdapter = new UserListAdapter(layoutInflater, model.getData());
        view.setListAdapter(baseAdapter);
    }

    public void setImageViewPager() {

        ImageViewPagerAdapter adapter = new ImageViewPagerAdapter(model.getImageViewPagerData());
        view.setImageViewPager(adapter);
    }

    public void postData(ImageBean imageBean) {
        this.imageBean = imageBean;
        requestMode = REQUEST_MODE_POST_HEADPIC_DATA;
        super.exeuteMultiTasks();
    }

    @Deprecated
    @Override
    protected String doInBackground() {
        switch (requestMode) {
            case REQUEST_MODE_POST_HEADPIC_DATA:
                // 启动更换头像图片
                return model.postHeadData(imageBean, "https://api.shop.example/mc-api", "/user/upload");
        }
        return null;
    }

    @Deprecated
    @Override
    protected void updateView(String result) {
        switch (requestMode) {
            case REQUEST_MODE_POST_HEADPIC_DATA:

                // The cast assumes parseResultData returns a HeadPictureBean for an upload
                // response.
                HeadPictureBean headPictureBean = (HeadPictureBean) model.parseResultData(result);
                view.resultUploadPic(headPictureBean, imageBean);

                break;
        }
    }
}
