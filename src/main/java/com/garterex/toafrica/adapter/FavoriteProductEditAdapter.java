/*
 * Binds favourite products into edit-mode rows showing name, price, cover image and a checkbox.
 * The selection is kept on each FavoriteProductBean's select flag, not on the views.
 * setDeleteStatus sets or clears that flag on every item and redraws the list.
 * getSelectItemsStatus and getSelectItemsCounts read the same flags back, so a caller can update a
 * select-all control or a count after each change. getView and the helpers cast listData's
 * elements to FavoriteProductBean.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.model.bean.FavoriteProductBean;

import java.util.List;

public class FavoriteProductEditAdapter extends MyBaseAdapter{

	public FavoriteProductEditAdapter(LayoutInflater _layoutInflater, List<? extends Object> _listData) {
		super(_layoutInflater, _listData);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// The bean is read before the row is built so that new and recycled rows are filled by the
		// same code below.
		FavoriteProductBean productBean= (FavoriteProductBean) listData.get(position);
		if (convertView==null){
			convertView = layoutInflater.inflate(R.layout.product_edit_list_item,null);
			holder=new Holder();
			holder.tv_product_name=(TextView)convertView.findViewById(R.id.tv_product_name);
			holder.tv_product_price=(TextView)convertView.findViewById(R.id.tv_product_price);
			holder.iv_product_pic=(ImageView)convertView.findViewById(R.id.iv_product_pic);
			holder.cb_product_select=(CheckBox)convertView.findViewById(R.id.cb_product_select); 
			// The holder is stored as the view's tag so a recycled row skips the findViewById
			// lookups.
			convertView.setTag(holder);
		}else {
			holder=(Holder)convertView.getTag();			
		}
		holder.tv_product_name.setText(productBean.getGoodsName());
		holder.tv_product_price.setText("$ "+productBean.getMinPrice());
		//设置图片
		PicassoUtils.setPicture(layoutInflater.getContext(), productBean.getCoverUrl(), holder.iv_product_pic, 150, 150);
		//设置是否选中
	    if (productBean.isSelect()) {
			// Both branches set the box explicitly because a recycled row still carries the
			// checked state of the item it last showed.
			holder.cb_product_select.setChecked(true);
	    }else{
	    	holder.cb_product_select.setChecked(false);
	    }
		return convertView;
	}
	
	private class Holder {
		TextView tv_product_name;
		TextView tv_product_price;
		ImageView iv_product_pic;
		CheckBox cb_product_select;
	}
	
	@Override
	public void setDeleteStatus(boolean isSelect) {
		List<FavoriteProductBean> list= (List<FavoriteProductBean>) listData;

		for (FavoriteProductBean bean : list) {
			if (isSelect) {
				bean.setSelect(true);
			}else{
				bean.setSelect(false);
			}
		}
		// notifyDataSetInvalidated makes the list redraw, so every visible checkbox reflects the
		// new flags.
		notifyDataSetInvalidated();
	}

	public boolean getSelectItemsStatus(){
		int counts = 0;
		List<FavoriteProductBean> list= (List<FavoriteProductBean>) listData;

		for (FavoriteProductBean bean : list) {
			if (bean.isSelect() == true) {
				counts++;
			}
		}
		// An empty list gives 0 == 0 and so counts as all selected. Three items with two selected
		// return false.
		if (counts == list.size()) {
			return true;
		}else{
		return false;
		}
	}

	public int getSelectItemsCounts(){
		int counts = 0;
		for (FavoriteProductBean bean : (List<FavoriteProductBean>)listData) {
			if (bean.isSelect() == true) {
				counts++;
			}
		}
		return counts;
	}

}
