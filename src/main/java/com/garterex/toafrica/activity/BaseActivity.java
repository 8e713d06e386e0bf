package com.garterex.toafrica.activity;

import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;

/**
 * Base of the trade screens. The setup hooks, the shared activity stack and inflater, the
 * progress dialog and the network and JSON error handling all come from BaseCompatActivity.
 */
public abstract class BaseActivity<P extends BasePresenter<?, ?, ?>> extends BaseCompatActivity<P> {

}
