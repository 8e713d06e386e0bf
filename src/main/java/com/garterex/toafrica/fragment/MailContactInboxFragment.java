/*
 * Inbox list of the mail-contact screen. Tapping an item opens MailContactItemDetailActivity for a
 * result, passing its id, category 0 and the item itself, and marks it read at once. When the
 * detail screen returns RESULT_CODE_INBOX_REFRESH, the hosting activity, which must implement
 * IMailContactView, is asked to refresh its outbox data.
 */
package com.garterex.toafrica.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garterex.toafrica.activity.MailContactItemDetailActivity;
import com.garterex.toafrica.model.bean.MailContactBoxListItemBean;
import com.garterex.toafrica.view.IMailContactView;

public class MailContactInboxFragment extends BaseMailContactListFragment {
    private static final String TAG = MailContactInboxFragment.class.getSimpleName();
    /**
     * Result codes the detail screen may return; only the refresh code triggers a reload.
     */
    public static final int RESULT_CODE_INBOX_REFRESH = 20001;
    public static final int RESULT_CODE_INBOX_NOT_REFRESH = 20002;

    /**
     * Request code that onActivityResult matches against before acting.
     */
    public static final int REQUEST_CODE_INBOX_REFRESH_FROM_REPLY = 10001;

    @Override
    public void onMailItemClickListener(BaseQuickAdapter<MailContactBoxListItemBean, BaseViewHolder> adapter, MailContactBoxListItemBean item) {
        Bundle itemIdData = new Bundle();
        itemIdData.putLong("id", item.getId());
        itemIdData.putInt("category", 0);
        itemIdData.putParcelable("data", item);
        Intent reIntent = new Intent(activity, MailContactItemDetailActivity.class);
        reIntent.putExtras(itemIdData);
        startActivityForResult(reIntent, REQUEST_CODE_INBOX_REFRESH_FROM_REPLY);
        // The item is marked read locally, before any result returns, and the list is redrawn to
        // show it.
        item.setIsRead(1);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the refresh result code must match.
        if (requestCode == REQUEST_CODE_INBOX_REFRESH_FROM_REPLY
                && resultCode == RESULT_CODE_INBOX_REFRESH) {
            Log.d(TAG, "to refresh");
            ((IMailContactView) getActivity()).refreshOutboxData();
        }
    }
}
