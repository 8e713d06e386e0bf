/*
 * Shows a list of pictures, where each item is a String handed to PicassoUtils for loading into
 * the row's image view. Rows are recycled through a one-field holder set as the view's tag.
 */
package com.garterex.toafrica.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.framework.util.UIUtils;

import java.util.List;

/**
 * @描述：邮箱联系人图片列表适配器
 * 
 */
public class MailContactPictureListAdapter extends MyBaseAdapter implements View.OnClickListener {
	
	public MailContactPictureListAdapter(LayoutInflater layoutInflater,
			List<? extends Object> datas) {
		super(layoutInflater, datas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = layoutInflater.inflate(R.layout.mail_contact_picture_list_item, null, false);
			
			holder.iv_picture = (ImageView) convertView.findViewById(R.id.iv_mail_contact_picture);
			
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		// Items must be Strings; any other type fails this cast.
		String itemBean = (String) getItem(position);
		
		//显示数据
		ColorDrawable placeholder = new ColorDrawable(Color.TRANSPARENT);
        // The target size is 100 dp each way, converted to pixels. The same transparent drawable
        // is passed for both drawable arguments.
        PicassoUtils.setPicture(layoutInflater.getContext(), itemBean, holder.iv_picture, UIUtils.dip2px(100f), UIUtils.dip2px(100f), placeholder, placeholder);//显示图片
        
		return convertView;
	}
	
	private class Holder {
		ImageView iv_picture;
	}

	@Override
	public void onClick(View v) {
		
	}
}
