/*
 * Collects a contact name, a phone number and one ID-card photo for a self-employed fast
 * application. Tapping the ID-card image opens PicturePopupWindow for a result. onActivityResult
 * turns the returned image into a Bitmap, and saveAndDisplay writes it to a temporary directory,
 * records the path under "idcard" in mapFilePaths and shows it in the preview image. toSubmit
 * checks the two text fields and then that map, stopping at the first missing item with a toast. A
 * second button opens ApplyCEUActivity.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.framework.util.BitmapUtils;
import com.garterex.toafrica.framework.util.FileTmpUtil;
import com.garterex.toafrica.framework.util.ImageViewUtils;
import com.garterex.toafrica.framework.util.StringUtils;
import com.garterex.toafrica.framework.view.PicturePopupWindow;
import com.garterex.toafrica.presenter.FastApplySelfEmployedPresenter;
import com.garterex.toafrica.view.IFastApplySelfEmployedView;

import java.util.HashMap;
import java.util.Map;

public class FastApplySelfEmployedActivity extends BaseActivity<FastApplySelfEmployedPresenter> implements IFastApplySelfEmployedView,View.OnClickListener{

	private EditText et_fas_tel,et_fas_contact;
	private ImageView iv_fas_pic_idcard,iv_fas_pic_idcard_dis,iv_title_back;
	private Button bt_fas_submit,bt_fas_toceu;
	private TextView tv_title_name;
	/**请填写的联系人*/
	private String contact;
	/**请填写的电话*/
	private String tel;
	
	/**
	 * saveAndDisplay only ever writes the "idcard" key, so a new photo replaces the previous path
	 * and the map holds at most one entry.
	 */
	private Map<String, Object> mapFilePaths = new HashMap<String, Object>();
	
	@Override
	protected void initInfo() {
		
	}

	@Override
	protected void initView() {
		// The layout must be set before any findViewById call, including the ones in
		// initTitleView.
		setContentView(R.layout.fast_apply_selfemployed);
		initTitleView();
		et_fas_contact = (EditText) findViewById(R.id.et_fas_contact);
		et_fas_tel = (EditText) findViewById(R.id.et_fas_tel);
		iv_fas_pic_idcard = (ImageView) findViewById(R.id.iv_fas_pic_idcard);
		iv_fas_pic_idcard_dis = (ImageView) findViewById(R.id.iv_fas_pic_idcard_dis);
		bt_fas_submit = (Button) findViewById(R.id.bt_fas_submit);
		bt_fas_toceu = (Button) findViewById(R.id.bt_fas_toceu);
		
		iv_fas_pic_idcard.setOnClickListener(this);
		iv_fas_pic_idcard_dis.setOnClickListener(this);
		bt_fas_submit.setOnClickListener(this);
		bt_fas_toceu.setOnClickListener(this);
		
	}

	@Override
	protected void initTitleView() {
		iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		
		iv_title_back.setOnClickListener(this);
		tv_title_name.setText(R.string.fast_apply_selfemployed_title);
	}

	@Override
	protected void initData() {
		presenter = new FastApplySelfEmployedPresenter(this, layoutInflater);
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.iv_title_back:
			titleBack();
			break;
		
		case R.id.iv_fas_pic_idcard:
			Intent intent_photo = new Intent(this,PicturePopupWindow.class);
			// Request code 1 is passed, but onActivityResult checks only the result code, not this
			// request code.
			startActivityForResult(intent_photo, 1);
			break;
			
		case R.id.bt_fas_submit:
			toSubmit();
			break;
			
		case R.id.bt_fas_toceu:
			Intent intent_ceu = new Intent(this,ApplyCEUActivity.class);
			startActivity(intent_ceu);
			break;

		default:
			break;
		}
		
	}
	
	
	/**
	 * Checks contact, then telephone, then the ID-card photo. Each failure shows its own toast and
	 * returns, so only the first missing item is reported. The trimmed-or-raw text is stored in
	 * contact and tel even when a check fails.
	 */
	private void toSubmit() {
		contact = getStringByTextView(et_fas_contact);
		tel = getStringByTextView(et_fas_tel);
		if(StringUtils.isEmpty(contact)){
			this.displayToast(R.string.fast_apply_selfemployed_toast_contact);
			return;
		}
		if(StringUtils.isEmpty(tel)){
			this.displayToast(R.string.fast_apply_selfemployed_toast_tel);
			return;
		}
		
		// Passes once saveAndDisplay has stored a non-empty path under "idcard".
		if(mapFilePaths!=null&&mapFilePaths.size()>=1){
			
		}else{
			this.displayToast(R.string.fast_apply_selfemployed_toast_idcard);
			return;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 2 with non-null data is handled. Any other result leaves the map and
		// preview unchanged.
		if (resultCode == 2 && data != null) {
			// The image is read from the data URI when there is one, and otherwise from the Bitmap
			// in the "data" extra, so at most one of the two branches runs.
			Uri photoUri = data.getData();
			if (photoUri != null) {
				Bitmap bitmap = null;
				try {
					bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), photoUri);
					if(bitmap!=null){
						saveAndDisplay(bitmap);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (photoUri == null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					Bitmap photo = (Bitmap) bundle.getParcelable("data");
					if(photo!=null){
						saveAndDisplay(photo);
					}
				}
			}
		}
	}
	
	private void saveAndDisplay(Bitmap bitmap){
		// The file is named after the current time in milliseconds, so each picked photo gets its
		// own file.
		String filename = BitmapUtils.savePicToSdcard(bitmap, FileTmpUtil.creatTmpDirectory(), System.currentTimeMillis()+"");
		// If the returned name is empty, any earlier "idcard" path is kept.
		if(!StringUtils.isEmpty(filename)){
			mapFilePaths.put("idcard", filename);
		}
		ImageViewUtils.setImageSrc(iv_fas_pic_idcard_dis, filename);
	}

	@Override
	public void setListAdapter(MyBaseAdapter adapter) {
	}
}
