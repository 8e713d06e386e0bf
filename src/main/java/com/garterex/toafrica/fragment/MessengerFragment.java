/*
 * Hosts the recent chat list as a child fragment under a two-label tab bar whose Chats label is
 * always drawn as selected. The Contacts label does not switch the content; it starts
 * ContactsActivity. initView finds both labels, so it must run before afterInitView, which adds
 * the content and sets the tab colors.
 */
package com.garterex.toafrica.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garterex.oa.im.imactivity.ContactsActivity;
import com.garterex.oa.im.recentchat.RecentChatFragment;
import com.garterex.toafrica.R;

/**
 * The Messenger tab of the home screen: the conversations; its Contacts entry opens the contact list.
 */
public class MessengerFragment extends BaseFragment {
	private static final String TAG_CHATS = "messenger_chats";
	private TextView tabChats;
	private TextView tabContacts;

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.messenger_fragment, container, false);
		tabChats = (TextView) view.findViewById(R.id.messenger_tab_chats);
		tabContacts = (TextView) view.findViewById(R.id.messenger_tab_contacts);
		tabContacts.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), ContactsActivity.class));
			}
		});
		return view;
	}

	@Override
	protected void afterInitView() {
		// After recreation the child fragment manager restores the chat fragment under this tag,
		// so adding again would stack a second list. commitNow makes the fragment present before
		// the method returns.
		if (getChildFragmentManager().findFragmentByTag(TAG_CHATS) == null) {
			getChildFragmentManager().beginTransaction()
					.add(R.id.messenger_content, new RecentChatFragment(), TAG_CHATS)
					.commitNow();
		}
		tabChats.setSelected(true);
		tabChats.setBackgroundResource(R.color.tab_selected_bg);
		tabContacts.setBackgroundResource(R.color.tab_normal_bg);
	}
}
