/*
 * Loads the country list from the model and shows it in a CountryListAdapter whose check listener
 * is the CountryActivity. obtainData records the selection mode and starts the task. After the
 * result is parsed into the model, setListAdapter builds the adapter with that mode, and only then
 * is the progress dialog closed.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.activity.CountryActivity;
import com.garterex.toafrica.adapter.CountryListAdapter;
import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.CountryModel;
import com.garterex.toafrica.model.bean.CountryBean;
import com.garterex.toafrica.view.ICountryView;

import java.util.List;

/**
 * CountryPresenter。
 */
public class CountryPresenter extends BasePresenter<ICountryView, CountryModel, String>
{
	private int selectMode;

	@SuppressWarnings("unchecked")
	public CountryPresenter(ICountryView view, LayoutInflater layoutInflater)
	{
		super(view, layoutInflater);
		model = new CountryModel(this, this);
	}

	@SuppressWarnings("unchecked")
	public void setListAdapter(int mode)
	{
		this.selectMode = mode;
		baseAdapter = new CountryListAdapter(layoutInflater, model.getM().getDataList(), mode);
		// The view must be a CountryActivity. Any other ICountryView makes this cast throw
		// ClassCastException.
		CountryActivity view = (CountryActivity)super.view;
		((CountryListAdapter)baseAdapter).setCheckListener(view);
		super.view.setListAdapter(baseAdapter);
	}
	
	public void obtainData(int mode)
	{
		this.selectMode = mode;
		super.exeuteMultiTasks();
	}
	
	@Override
	protected String doInBackground()
	{
		return model.getResultData();
	}
	
	@Override
	protected void updateView(String result)
	{
		model.parseResultData(result);
		// Parsing must come first, since setListAdapter reads the list from the model.
		setListAdapter(selectMode);
	    dismissProgressDialog();
	}

    /**
     * Returns the same model list that the adapter was built from.
     */
    public List<CountryBean> getDataBeen()
    {
        return model.getM().getDataList();
    }
}
