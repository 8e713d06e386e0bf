/*
 * Fetches category data from the common API in two forms, the direct children of a parent id and
 * all of its descendants, and parses each reply into its own bean held in the model.
 * parseResultData stores into the inherited o, so getO returns the last parsed top-level list.
 * parseResultOtherData stores into otherBeen, which getSecondCategoryList reads. The request
 * methods only return raw JSON, so a caller fetches, then parses, then reads.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.DemandCategoryBean;
import com.garterex.toafrica.model.bean.ParseMultiCategoryBean;
import com.garterex.toafrica.model.bean.ParseMultiCategoryOtherBean;

import java.util.List;

public class CategoryModel extends BaseFragmentModel<ParseMultiCategoryBean> {
	
	private static final String CATEGORY_LIST = "category_list"; // 数据缓存字段
	private static final String CATEGORY_LIST_OTHER = "category_list_other"; // 数据缓存字段

	/**
	 * Holds the last result of parseResultOtherData; a later parse that throws leaves the previous
	 * value in place.
	 */
	private ParseMultiCategoryOtherBean otherBeen;

	public CategoryModel(INetWorkExcetpionHandler netWorkExcetpionHandler,
			IJsonParseExceptionHandler jsonParseExceptionHandler) {
		super(netWorkExcetpionHandler, jsonParseExceptionHandler);
	}
	
	@Override
	public ParseMultiCategoryBean getO() {
		return super.getO();
	}

	/**
	 * 获取分类列表数据
	 * 
	 * @return 字符串数据
	 */
	@Override
	public String getResultData(long id) {
		conn.reset();
		conn.setFullURL("https://api.shop.example/common-api");
		conn.setMethod("/category/categorysByParentId");
		conn.putBody("parentId", id);
		String result = conn.doPost();
		return result;
	}


	@Override
	public String getResultOtherData(int id) {
		conn.reset();
		conn.setFullURL("https://api.shop.example/common-api");
		conn.setMethod("/category/getAllChildren");
		conn.putBody("parentId", id);
		String result = conn.doPost();
		return result;
	}

	
	/**
	 * 根据获取的字符串数据解析得到列表数据对象ParseMultiCategoryBean
	 * 
	 * @param result 从网络获取得到的JSON数据
	 * @return ParseMultiCategoryBean对象 
	 */
	@Override
	public ParseMultiCategoryBean parseResultData(String result) {
		try {
			// A failed parse skips this assignment, so the returned bean may come from an earlier
			// successful call, or be null if there was none.
			o = FastJsonUtils.getSingleBean(result,
					ParseMultiCategoryBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return o;
	}

	/**
	 * 根据获取的字符串数据解析得到列表数据对象ParseMultiCategoryOtherBean
	 * 
	 * @param result 从网络获取得到的JSON数据
	 * @return ParseMultiCategoryOtherBean对象
	 */
	@Override
	public ParseMultiCategoryOtherBean parseResultOtherData(String result) {
		try {
			otherBeen = FastJsonUtils.getSingleBean(result,
					ParseMultiCategoryOtherBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return otherBeen;
	}


	//获取二级分类数据
	public List<DemandCategoryBean> getSecondCategoryList() {
		// Needs parseResultOtherData to have parsed successfully first; until then otherBeen is
		// null and this call throws.
		return otherBeen.getDataList();
	}
}
