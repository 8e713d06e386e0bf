/*
 * Scans a chat message's text for phone numbers, email addresses and web addresses and acts on
 * what it finds. It does nothing when there are none, and runs the matching action at once when
 * exactly one is found. When several are found, it shows a list at the bottom of the screen to
 * pick from. The three get*List methods append matches to the shared mData list in the fixed order
 * phones, emails, websites. handTxt then sends a chosen entry to a call dialog, the mail sender or
 * the URL opener by its type. All of this runs inside the constructor, so creating the object is
 * what triggers it.
 */
package com.garterex.oa.im.imwedgit;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garterex.oa.enums.ImMsgClickPopItemType;
import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.model.ImMsgClickPopItem;
import com.garterex.oa.util.EmailUtil;
import com.garterex.oa.util.OpenUrlUtil;
import com.garterex.oa.widget.CallPhoneDialog;
import com.garterex.rim.sdk.R;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @description 聊天界面的点击弹窗，电话，邮件，网址
 */
public class ImMsgClickPopupWind extends PopupWindow {
	private View mMenuView;
	private ListView listView;
	/**
	 * Filled by the three scanners; a list position maps straight to an adapter row and to the
	 * entry handTxt receives.
	 */
	private ArrayList<ImMsgClickPopItem> mData;

	public ImMsgClickPopupWind(final Activity activity, ImMessage message) {
		super(activity);
		// Any exception while building or scanning is printed and swallowed, and the window is
		// left unshown.
		try {
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);

			mMenuView = inflater.inflate(R.layout.im_msg_click_popwind, null);

			// 设置Popwindow的窗口的View
			this.setContentView(mMenuView);
			// 设置Popwindow的窗口的宽
			this.setWidth(LayoutParams.MATCH_PARENT);
			// 设置Popwindow的窗口的高
			this.setHeight(LayoutParams.WRAP_CONTENT);

			this.setFocusable(true);
			this.setAnimationStyle(R.style.popuStyle);

			// 点击内容区域上方时关闭弹窗
			mMenuView.setOnTouchListener(new View.OnTouchListener() {

				// On ACTION_UP, a touch whose y lies above the top of R.id.lin dismisses the
				// window. Returning true consumes every touch, including touches inside the
				// content.
				public boolean onTouch(View v, MotionEvent event) {
					try {
						int height = mMenuView.findViewById(R.id.lin).getTop();
						int y = (int) event.getY();
						if (event.getAction() == MotionEvent.ACTION_UP) {
							if (y < height) {
								dismiss();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					return true;
				}
			});
			listView = (ListView) mMenuView.findViewById(R.id.listView);

			mData = new ArrayList<ImMsgClickPopItem>();

			getPhoneList(message.getMsgBody());
			getEmailList(message.getMsgBody());
			getWebsiteList(message.getMsgBody());

			if (mData == null || mData.size() == 0) {
				return;
			} else if (mData.size() == 1) {
				// With exactly one match the window is never shown; handTxt acts on it directly.
				handTxt(activity, mData.get(0));
			} else {

				listView.setAdapter(new MyAdapter(activity, mData));
				showAtLocation(mMenuView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
						try {
							// Dismissed before the action runs, so a dialog or opened page does
							// not appear under the popup.
							dismiss();
							handTxt(activity, mData.get(position));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public class MyAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private ArrayList<ImMsgClickPopItem> mData;
		private Activity activity;

		public MyAdapter(Activity activity, ArrayList<ImMsgClickPopItem> mData) {
			mInflater = LayoutInflater.from(activity);
			this.mData = mData;
			this.activity = activity;
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public ImMsgClickPopItem getItem(int i) {
			return mData.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int position, View convertView, final ViewGroup parent) {
			ImMsgClickPopItem data = mData.get(position);
			// A new row is inflated on every call; convertView is not reused.
			convertView = mInflater.inflate(R.layout.im_msg_click_popwind_adapter_item, null);

			TextView title = (TextView) convertView.findViewById(R.id.title);

			try {
				title.setText(data.content);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return convertView;
		}

	}

	/**
	 * 处理点击的电话、邮件或网址
	 * 
	 * @throws Exception
	 */
	public void handTxt(Activity activity, ImMsgClickPopItem data) throws Exception {

		// Types other than these three are ignored, and so is empty content for each type.
		if (data.type == ImMsgClickPopItemType.PHONE) {

			if (!TextUtils.isEmpty(data.content)) {
				CallPhoneDialog callPhoneDialog = new CallPhoneDialog(activity, data.content, "");
				callPhoneDialog.setCanceledOnTouchOutside(true);
				callPhoneDialog.showD();
			}
		} else if (data.type == ImMsgClickPopItemType.EMAIL) {

			if (!TextUtils.isEmpty(data.content)) {
				EmailUtil.sendEmail(activity, data.content);
			}
		} else if (data.type == ImMsgClickPopItemType.WEBSIT) {

			if (!TextUtils.isEmpty(data.content)) {
				new OpenUrlUtil(activity, data.content).open();
			}
		}

	}

	/**
	 * 提取文本中的电话号码
	 * 
	 * @param num
	 */
	public void getPhoneList(String num) throws Exception {
		Pattern p = Pattern
				.compile("1([\\d]{10})|((\\+[0-9]{2,4})?\\(?[0-9]+\\)?-?)?[0-9]{7,8}");
		Matcher m = p.matcher(num);
		ArrayList<ImMsgClickPopItem> currentList = new ArrayList<ImMsgClickPopItem>();
		while (m.find()) {
			ImMsgClickPopItem data = new ImMsgClickPopItem();
			data.content = m.group();
			data.type = ImMsgClickPopItemType.PHONE;
			currentList.add(data);
		}
		if (currentList.size() > 0) {
			mData.addAll(currentList);
		}
	}

	/**
	 * 提取文本中的邮件地址
	 * 
	 * @param num
	 */
	public void getEmailList(String num) throws Exception {
		Pattern p = Pattern
				.compile("[0-9a-zA-Z._-]+[@][0-9a-zA-Z-]+(?:[.][0-9a-zA-Z-]+)+");
		Matcher m = p.matcher(num);
		ArrayList<ImMsgClickPopItem> currentList = new ArrayList<ImMsgClickPopItem>();
		while (m.find()) {
			ImMsgClickPopItem data = new ImMsgClickPopItem();
			data.content = m.group();
			data.type = ImMsgClickPopItemType.EMAIL;
			currentList.add(data);
		}
		if (currentList.size() > 0) {
			mData.addAll(currentList);
		}
	}

	/**
	 * 提取文本中的网址
	 * 
	 * @param num
	 */
	public void getWebsiteList(String num) throws Exception {
		Pattern p = Pattern
				.compile("[\\w:/?#&=%~+-]+(?:[.][\\w:/?#&=%~+-]+){2,}");
		Matcher m = p.matcher(num);
		ArrayList<ImMsgClickPopItem> currentList = new ArrayList<ImMsgClickPopItem>();
		while (m.find()) {
			ImMsgClickPopItem data = new ImMsgClickPopItem();
			data.content = m.group();
			data.type = ImMsgClickPopItemType.WEBSIT;
			currentList.add(data);
		}
		if (currentList.size() > 0) {
			mData.addAll(currentList);
		}
	}

}
