/*
 * Base for self-contained view holders that inflate their own content view when constructed and
 * serve as an IView whose callbacks are mostly empty. Callers bind data through setData, and
 * subclasses assign the presenter field.
 */
package com.garterex.toafrica.framework.mvp.sub;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.framework.mvp.view.IProgressDialog;
import com.garterex.toafrica.framework.mvp.view.IView;
import com.garterex.toafrica.framework.view.LoadingDialog;

import org.json.JSONException;

public abstract class BaseHolderView<P extends BaseHolderPresenter<?, ?, ?>, T> implements IView {

    protected P presenter;

    protected T data;

    protected LayoutInflater layoutInflater;

    protected Context context;

    protected View contentView;

    public BaseHolderView(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        // initContentView and initEvent run inside this constructor, before a subclass's field
        // initializers and constructor body, so they can rely only on context and layoutInflater
        // set just above.
        this.contentView = initContentView();
        initEvent();
    }

    public View getContentView() {
        return contentView;
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }


    public abstract View  initContentView();

    public void initEvent(){

    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public  void initData(){

    }
    @Override
    public void setListAdapter(MyBaseAdapter adapter) {

    }

    @Override
    public Context getContext() {
        return context;
    }


    @Override
    public void handleException(Exception exception) {

    }

    @Override
    public void handleJsonExcetpion(JSONException jsonException) {

    }

    @Override
    public IProgressDialog getProgressDialog() {
        // Each call builds a new LoadingDialog, so a caller must keep the returned instance to
        // dismiss the same dialog it showed.
        return new LoadingDialog(context);
    }


    @Override
    public void titleBack() {

    }

}
