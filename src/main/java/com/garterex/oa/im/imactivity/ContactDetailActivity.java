/*
 * Looks the contact up through RosterService by the "imNumber" extra and closes with a failure
 * toast when the extra is empty or nothing is found. Otherwise it fills the detail fields and an
 * editable remark. Saving sends the trimmed remark, and only after the server's reply does it
 * update the roster row and show a toast; a failure only shows a toast. The chat button opens
 * ChatActivity for the same number, with the contact's display name as the receiver name.
 */
package com.garterex.oa.im.imactivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garterex.im.protocol.packet.Command;
import com.garterex.oa.BaseActivity;
import com.garterex.oa.im.imconnectionservice.RosterService;
import com.garterex.oa.im.improvider.ImUnifyContact;
import com.garterex.oa.util.ToastUtil;
import com.garterex.platform.service.CommandCallback;
import com.garterex.platform.service.FailureCallback;
import com.garterex.rim.sdk.R;

/**
 * A contact's details ("imNumber"): names, department, phones, e-mail; the remark can be changed
 * (Command 406) and a chat opened.
 */
public class ContactDetailActivity extends BaseActivity {
	private String imNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imNumber = getIntent().getStringExtra("imNumber");
		final RosterService rosterService = RosterService.newInstance(this);
		// A missing or empty extra skips the lookup, so both cases end in the same failure path
		// below.
		final ImUnifyContact contact = TextUtils.isEmpty(imNumber) ? null : rosterService.getImUnifyContact(imNumber);
		if (contact == null) {
			ToastUtil.showToast(this, Toast.LENGTH_SHORT, getString(R.string.operate_fail));
			// finish plus return keeps the layout from being set and its views from being read on
			// a closing screen.
			finish();
			return;
		}
		setContentView(R.layout.activity_contact_detail);
		initTopView(rosterService.getContactShowName(contact));
		((TextView) findViewById(R.id.contact_detail_name)).setText(contact.getName());
		((TextView) findViewById(R.id.contact_detail_nickname)).setText(contact.getNickName());
		((TextView) findViewById(R.id.contact_detail_department)).setText(contact.getDepartment());
		((TextView) findViewById(R.id.contact_detail_phone)).setText(contact.getMobilePhone());
		((TextView) findViewById(R.id.contact_detail_email)).setText(contact.getEmail());
		final EditText remark = (EditText) findViewById(R.id.contact_detail_remark);
		remark.setText(contact.getRemark());

		findViewById(R.id.contact_detail_save_remark).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed, so a remark of only spaces is sent as an empty string.
				final String text = remark.getText().toString().trim();
				rosterService.updateFriendRemark(ContactDetailActivity.this, imNumber, text, new CommandCallback() {
					@Override
					public void onResult(Command result) {
						// The local copy changes only here, after the server accepted the change;
						// on failure the edit box keeps the typed text while the stored remark
						// stays as it was.
						rosterService.updateFriendCursorRemark(imNumber, text);
						ToastUtil.showToast(ContactDetailActivity.this, Toast.LENGTH_SHORT, getString(R.string.contact_detail_saved));
					}
				}, new FailureCallback() {
					@Override
					public void onFailure(Throwable error) {
						ToastUtil.showToast(ContactDetailActivity.this, Toast.LENGTH_SHORT, getString(R.string.operate_fail));
					}
				});
			}
		});
		findViewById(R.id.contact_detail_chat).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ContactDetailActivity.this, ChatActivity.class);
				intent.putExtra("msgOwn", imNumber);
				// Same display name as the title above, so the chat header and this screen agree.
				intent.putExtra("msgReceiverName", rosterService.getContactShowName(contact));
				startActivity(intent);
			}
		});
	}
}
