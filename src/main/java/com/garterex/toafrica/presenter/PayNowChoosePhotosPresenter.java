/*
 * Loads the set of selectable photos through the model and passes it to the choose-photos view.
 * getImages sets mode -1 and starts the run. doInBackground stores the model's ChoosePhotosBean in
 * a field and returns a marker string, and updateView reads that field back for the view.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.ChoosePhotosBean;
import com.garterex.toafrica.model.PayNowChoosePhotosModel;
import com.garterex.toafrica.view.IChoosePhotosView;

public class PayNowChoosePhotosPresenter extends BasePresenter<IChoosePhotosView, PayNowChoosePhotosModel, String> {

    private ChoosePhotosBean choosePhotosBean;

    public PayNowChoosePhotosPresenter(IChoosePhotosView iChoosePhotosView, LayoutInflater li) {
        super(iChoosePhotosView, li);
        model = new PayNowChoosePhotosModel(this, this);
    }

    /**
     * Model从网络获取数据，在后台线程运行
     */
    @Override
    protected String doInBackground() {
        String result = null;
        switch (requestMode) {
            case -1:
                choosePhotosBean = model.getImage(layoutInflater);
                // The returned string is only a marker. The real data travels in choosePhotosBean,
                // which updateView reads from the field.
                result = "success";
                break;
        }
        return result;
    }

    /**
     * 调用View的更新UI代码，在UI线程中运行
     *
     * @param result 运行结果
     */
    @Override
    protected void updateView(String result) {
        // Any mode other than -1 leaves the view untouched, and doInBackground returns null for
        // such modes.
        switch (requestMode) {
            case -1:
                view.getImagesRes(choosePhotosBean);
                break;
        }
    }

    public void getImages() {
        this.requestMode = -1;
        exeuteMultiTasks();
    }
}
