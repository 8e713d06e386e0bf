/*
 * Edit-mode list of favourite suppliers: each row shows company name, logo and a checkbox whose
 * state comes from the FavoriteSupplierBeen's select flag. setDeleteStatus writes that flag on all
 * items and redraws. getSelectItemsStatus and getSelectItemsCounts read the flags back to drive a
 * select-all control and a selection count. Rows reuse their views through a Holder stored as the
 * view tag.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.framework.view.CircleImageView;
import com.garterex.toafrica.model.bean.FavoriteSupplierBeen;

import java.util.List;

/*
 * USE:展示收藏的供应商
 */
public class FavoriteSupplierEditAdapter extends MyBaseAdapter{

	public FavoriteSupplierEditAdapter(LayoutInflater _layoutInflater, List<? extends Object> _listData) {
		super(_layoutInflater, _listData);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder;
		FavoriteSupplierBeen favoriteSupplierBeen = (FavoriteSupplierBeen) listData.get(position);
		if (convertView==null){
			convertView = layoutInflater.inflate(R.layout.supplier_edit_list_item,null);
			holder=new Holder();
			// The supplier layout uses the product view ids tv_product_name, iv_product_pic and
			// cb_product_select, so these lookups must follow those ids if the layout changes.
			holder.tv_supplier_name=(TextView)convertView.findViewById(R.id.tv_product_name);
			holder.iv_supplier_pic=(CircleImageView) convertView.findViewById(R.id.iv_product_pic);
			holder.cb_supplier_select=(CheckBox)convertView.findViewById(R.id.cb_product_select);
			convertView.setTag(holder);
		}else {
			holder=(Holder)convertView.getTag();			
		}
		holder.tv_supplier_name.setText(favoriteSupplierBeen.getCompanyName());
		//设置图片
		PicassoUtils.setPicture(layoutInflater.getContext(), favoriteSupplierBeen.getCompanyLogo(), holder.iv_supplier_pic, 150, 150,R.drawable.supplier_head_image);
		//设置是否选中
	    if (favoriteSupplierBeen.isSelect()) {
			// Set in both branches because a recycled row keeps the check state of the supplier it
			// last showed.
			holder.cb_supplier_select.setChecked(true);
	    }else{
	    	holder.cb_supplier_select.setChecked(false);
	    }
		return convertView;
	}

	private class Holder {
		TextView tv_supplier_name;
		CircleImageView iv_supplier_pic;
		CheckBox cb_supplier_select;
	}

	@Override
	public void setDeleteStatus(boolean isSelect) {
			// The unchecked cast holds only if every element is a FavoriteSupplierBeen; any other
			// element fails with ClassCastException inside the loop.
			List<FavoriteSupplierBeen> list= (List<FavoriteSupplierBeen>) listData;
			for (FavoriteSupplierBeen bean : list) {
				if (isSelect) {
					bean.setSelect(true);
				}else{
					bean.setSelect(false);
				}
			}
			// Invalidation redraws the visible rows so their checkboxes match the new flags.
			notifyDataSetInvalidated();
		
	}

	/**
	 * 获取所有的item是否都选中了
	 */
	public boolean getSelectItemsStatus(){
		int counts = 0;
		List<FavoriteSupplierBeen> list= (List<FavoriteSupplierBeen>) listData;

		for (FavoriteSupplierBeen bean : list) {
			if (bean.isSelect() == true) {
				counts++;
			}
		}
		// With no items, 0 equals the size 0 and the method reports true. Four items with three
		// selected give false.
		if (counts == list.size()) {
			return true;
		}else{
		return false;
		}
	}

	public int getSelectItemsCounts(){
		int counts = 0;
		for (FavoriteSupplierBeen bean : (List<FavoriteSupplierBeen>)listData) {
			if (bean.isSelect() == true) {
				counts++;
			}
		}
		return counts;
	}

}
