/*
 * Gathers the images to choose from through the model and hands them to IChoosePhotosView.
 * getImages sets requestMode to -1. doInBackground then stores the model's ChoosePhotosBean in a
 * field and returns a fixed marker string, and updateView passes the stored bean, not that string,
 * to the view.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.ChoosePhotosBean;
import com.garterex.toafrica.model.ChoosePhotosModel;
import com.garterex.toafrica.view.IChoosePhotosView;

/**
 * ChoosePhotosPresenter。
 */
public class ChoosePhotosPresenter extends BasePresenter<IChoosePhotosView, ChoosePhotosModel, String>
{

	private ChoosePhotosBean choosePhotosBean;

	public ChoosePhotosPresenter(IChoosePhotosView view, LayoutInflater layoutInflater)
	{
		super(view, layoutInflater);
		model = new ChoosePhotosModel(this, this);
	}

	@Override
	protected String doInBackground()
	{
		switch (requestMode)
		{
			case -1:
			{
				choosePhotosBean = model.getImage(layoutInflater);
				// The marker only signals that a value was produced. The data itself travels in
				// choosePhotosBean.
				return "success";
			}
		}
		return null;
	}

	@Override
	protected void updateView(String string)
	{
		switch (requestMode)
		{
			case -1:
				view.getImagesRes(choosePhotosBean);
				break;

			default:
				break;
		}
	}

	public void getImages()
	{
		requestMode = -1;
		exeuteMultiTasks();
	}

}
