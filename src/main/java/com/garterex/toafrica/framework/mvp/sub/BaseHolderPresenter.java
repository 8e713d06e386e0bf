/*
 * Generic presenter base for holder views: it ties a BaseHolderView to a BaseHolderModel and
 * passes the view and inflater straight to BasePresenter.
 */
package com.garterex.toafrica.framework.mvp.sub;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;

public abstract class BaseHolderPresenter<V extends BaseHolderView<?, ?>, M extends BaseHolderModel, R> extends BasePresenter<V, M, R> {

    public BaseHolderPresenter(V view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
    }
}
