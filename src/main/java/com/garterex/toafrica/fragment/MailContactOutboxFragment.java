/*
 * Opens the detail screen for a tapped outbox mail, passing its id, a category value of 1 and the
 * whole item in the intent extras.
 */
package com.garterex.toafrica.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garterex.toafrica.activity.MailContactItemDetailActivity;
import com.garterex.toafrica.model.bean.MailContactBoxListItemBean;

/**
 * Mail contact outbox fragment
 */
public class MailContactOutboxFragment extends BaseMailContactListFragment {
	@Override
	public void onMailItemClickListener(BaseQuickAdapter<MailContactBoxListItemBean, BaseViewHolder> adapter, MailContactBoxListItemBean itemBean) {
		Bundle bundle = new Bundle();
		bundle.putLong("id",itemBean.getId());
		bundle.putInt("category",1);
		// The item goes as a Parcelable so the detail screen can read all of it; its id is also
		// sent on its own under "id".
		bundle.putParcelable("data",itemBean);

		Intent intent = new Intent(activity, MailContactItemDetailActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
