/*
 * Screen that shows the signed-in user's IM number, mobile phone and an editable nickname, all
 * read from a RosterService created for this activity. Saving trims the nickname, ignores an empty
 * result and asks the service to update it. Only on success does it also update the local nickname
 * kept for the user's own IM number and show a saved toast; on failure it shows an
 * operation-failed toast and nothing else.
 */
package com.garterex.oa;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garterex.im.protocol.packet.Command;
import com.garterex.oa.im.imconnectionservice.RosterService;
import com.garterex.oa.util.ToastUtil;
import com.garterex.platform.service.CommandCallback;
import com.garterex.platform.service.FailureCallback;
import com.garterex.rim.sdk.R;

/**
 * The user's own IM card: number, name and phone; the nickname can be changed (Command 208).
 */
public class PersonalInfoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_info);
		initTopView(getString(R.string.personal_info_title));
		// Final so that the click listener and the callbacks below can reuse the same service.
		final RosterService rosterService = RosterService.newInstance(this);
		((TextView) findViewById(R.id.personal_info_number)).setText(rosterService.getMyImNumberForShow());
		((TextView) findViewById(R.id.personal_info_phone)).setText(rosterService.getMyMobilePhone());
		final EditText nickName = (EditText) findViewById(R.id.personal_info_nickname);
		nickName.setText(rosterService.getMyNickName());
		findViewById(R.id.personal_info_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed so that whitespace-only input counts as empty and is never sent.
				final String text = nickName.getText().toString().trim();
				if (text.isEmpty()) {
					return;
				}
				rosterService.updateMyNickName(text, new CommandCallback() {
					@Override
					public void onResult(Command result) {
						// The local copy changes only after the server confirms, and it is keyed
						// by getMyImNumber, not by the display form shown at the top.
						rosterService.updateNickName(rosterService.getMyImNumber(), text);
						ToastUtil.showToast(PersonalInfoActivity.this, Toast.LENGTH_SHORT, getString(R.string.contact_detail_saved));
					}
				}, new FailureCallback() {
					@Override
					public void onFailure(Throwable error) {
						ToastUtil.showToast(PersonalInfoActivity.this, Toast.LENGTH_SHORT, getString(R.string.operate_fail));
					}
				});
			}
		});
	}
}
