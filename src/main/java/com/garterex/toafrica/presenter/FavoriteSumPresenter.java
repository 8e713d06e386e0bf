/*
 * Binds the favorites summary fragment to the fragment presenter base with no request of its own:
 * the background step returns null, the view update does nothing, and the constructor builds no
 * FavoriteSumModel.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.FavoriteSumModel;
import com.garterex.toafrica.view.IFavoriteSumView;

public class FavoriteSumPresenter extends BaseFragmentPresenter<IFavoriteSumView,FavoriteSumModel,String>{

	public FavoriteSumPresenter(IFragmentView fragment,LayoutInflater layoutInflater) {
		super(fragment, layoutInflater);
	}

	@Override
	protected String doInBackground() {
		return null;
	}

	@Override
	protected void updateView(String data) {
	}
}
