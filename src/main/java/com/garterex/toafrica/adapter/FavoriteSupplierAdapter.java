/*
 * Shows each favourite supplier as a row with company name, logo, registration place and an audit
 * badge. getView fills a new or recycled row from a FavoriteSupplierBeen and hands the numeric
 * audit status to confirmAutitStatus. That method turns the status into an icon and a label. No
 * selection state is kept here, unlike the edit adapters.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.framework.view.CircleImageView;
import com.garterex.toafrica.model.bean.FavoriteSupplierBeen;

import java.util.List;

public class FavoriteSupplierAdapter extends MyBaseAdapter {
	
	public FavoriteSupplierAdapter(LayoutInflater _layoutInflater,
			List<? extends Object> _listData) {
		super(_layoutInflater, _listData);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		FavoriteSupplierBeen supplierBeen= (FavoriteSupplierBeen) listData.get(position);
		if (convertView==null){
			convertView = layoutInflater.inflate(R.layout.favorite_supplier_list,null);
			holder=new ViewHolder();
			holder.headImage=(CircleImageView)convertView.findViewById(R.id.iv_picture); 
			holder.supplyName=(TextView)convertView.findViewById(R.id.tv_supply_name);
			holder.supplyVerified=(ImageView)convertView.findViewById(R.id.iv_supply_verified);
			holder.supplierVerifiedStatu=(TextView)convertView.findViewById(R.id.tv_supply_verified);
			holder.supplierCountry=(TextView)convertView.findViewById(R.id.tv_country);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder)convertView.getTag();			
		}
		holder.supplyName.setText(supplierBeen.getCompanyName());
		// Icon and label are both reset on every bind, so a recycled row never keeps another
		// supplier's badge.
		confirmAutitStatus(supplierBeen.getAuditStatus(),holder.supplyVerified,holder.supplierVerifiedStatu);
		// This overload also receives R.drawable.supplier_head_image and a 200 by 200 size. The
		// product adapters call the variant without a drawable argument.
		PicassoUtils.setPicture(layoutInflater.getContext(), supplierBeen.getCompanyLogo(), holder.headImage, 200, 200,R.drawable.supplier_head_image);
		holder.supplierCountry.setText(supplierBeen.getRegisterPlace());
		return convertView;
	}
	private void confirmAutitStatus(int auditStatus,ImageView picture,TextView verifited){
		// There are three ranges. Any status of 1 or more gets the certified icon with
		// verified_supplier_already. Exactly 0 gets the other icon with verified_supplier_ing. Any
		// negative value gets that icon with verified_supplier_un. For example, 2 counts as the
		// first case and -1 as the third.
		if (auditStatus>=1) {
			picture.setImageResource(R.drawable.product_store_certification);
			verifited.setText(UIUtils.getApplicationContext().getResources().getString(R.string.verified_supplier_already));
		}else if(auditStatus==0){
			picture.setImageResource(R.drawable.product_store_certification_un);
			verifited.setText(UIUtils.getApplicationContext().getString(R.string.verified_supplier_ing));
		}else{
			picture.setImageResource(R.drawable.product_store_certification_un);
			verifited.setText(UIUtils.getApplicationContext().getString(R.string.verified_supplier_un));
		}
	}
	/**
	 * Holds the row's views so each is looked up once per inflated row and then reused through the
	 * tag.
	 */
	private class ViewHolder {
		CircleImageView headImage;
		TextView supplyName,supplierVerifiedStatu,supplierCountry;
		ImageView supplyVerified;
	}

}
