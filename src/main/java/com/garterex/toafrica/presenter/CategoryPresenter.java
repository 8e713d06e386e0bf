/*
 * Loads category lists in two levels, a first-level list and the sub-list under a parent, and puts
 * each into its own adapter on ICategoryView. obtainData and getOtherDirectory both store tag and
 * parentId and start the task. doInBackground picks the model request by tag, and updateView
 * parses the result into the model. setListAdapter then reads the parsed data back from the model.
 * Only the tags "First" and "Other" lead to any work.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.adapter.CategoryFristAdapter;
import com.garterex.toafrica.adapter.CategorySecondAdapter;
import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.CategoryModel;
import com.garterex.toafrica.model.bean.DemandCategoryBean;
import com.garterex.toafrica.model.bean.ParseMultiCategoryBean;
import com.garterex.toafrica.view.ICategoryView;

import java.util.List;

/**
 * CategoryPresenter
 */
public class CategoryPresenter extends BaseFragmentPresenter<ICategoryView, CategoryModel, String>
{
	private String tag;
	private int parentId;

	@SuppressWarnings("unchecked")
	public CategoryPresenter(IFragmentView view, LayoutInflater layoutInflater)
	{
		super(view, layoutInflater);
		model = new CategoryModel(this, this);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void setListAdapter(String tag)
	{
		// An adapter is built only when the parsed list has at least one item, so an empty or
		// missing result leaves the current list unchanged.
		if(tag.equals("First"))
		{
			ParseMultiCategoryBean mParseMultiCategoryBean = model.getO();
			if(mParseMultiCategoryBean!=null)
			{
				if(mParseMultiCategoryBean.getDataList()!=null && mParseMultiCategoryBean.getDataList().size()>0)
				{
					baseAdapter = new CategoryFristAdapter(layoutInflater, mParseMultiCategoryBean.getDataList());
					view.setListAdapter(baseAdapter);
				}
			}
		}
		else if(tag.equals("Other"))
		{
			List<DemandCategoryBean> mList = model.getSecondCategoryList();
			if(mList!=null && mList.size()>0)
			{
				baseAdapter = new CategorySecondAdapter(layoutInflater, mList);
				view.setOtherListAdapter(baseAdapter);
			}
		}
	}
	
	/**
	 * 获取第一个Catetory的数据。
	 * 
	 * @param tag
	 * @param parentId
	 */
	@Override
    public void obtainData(String tag, int parentId)
    {
		this.tag = tag;
		this.parentId = parentId;
		super.exeuteMultiTasks();
    }

	/**
	 * Same body as obtainData: the tag passed in, not which method is called, decides which
	 * request runs.
	 */
	@Override
	public void getOtherDirectory(String tag, int parentId)
	{
		this.tag = tag;
		this.parentId = parentId;
		super.exeuteMultiTasks();
	}


	@Override
	protected String doInBackground()
	{
		if(tag.equals("First"))
		{
			return model.getResultData(parentId);
		}
		else if(tag.equals("Other"))
		{
			return model.getResultOtherData(parentId);
		}
		// Any other tag returns null, and updateView ignores it as well.
		return null;
	}

	@Override
	protected void updateView(String result)
	{
		// The tag is read again here, so it must not change between starting the task and this
		// callback.
		if(tag.equals("First"))
		{
			model.parseResultData(result);
			setListAdapter(tag);
		}else if(tag.equals("Other"))
		{
			model.parseResultOtherData(result);
			setListAdapter(tag);
		}
	}
}
