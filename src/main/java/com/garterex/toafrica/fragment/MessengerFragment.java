package com.garterex.toafrica.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.garterex.oa.im.imactivity.ContactsActivity;
import com.garterex.oa.im.imactivity.RosterFragment;
import com.garterex.oa.im.recentchat.RecentChatFragment;
import com.garterex.toafrica.R;

/**
 * The Messenger tab of the home screen: the conversations; its Contacts entry opens the contact list.
 */
public class MessengerFragment extends BaseFragment {
	private static final String TAG_CHATS = "messenger_chats";
	private static final String TAG_CONTACTS = "messenger_contacts";
	private TextView tabChats;
	private TextView tabContacts;

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.messenger_fragment, container, false);
		tabChats = (TextView) view.findViewById(R.id.messenger_tab_chats);
		tabContacts = (TextView) view.findViewById(R.id.messenger_tab_contacts);
		tabChats.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				show(TAG_CHATS);
			}
		});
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
		if (getChildFragmentManager().findFragmentByTag(TAG_CHATS) == null) {
			getChildFragmentManager().beginTransaction()
					.add(R.id.messenger_content, new RecentChatFragment(), TAG_CHATS)
					.commitNow();
		}
		show(TAG_CHATS);
	}

	private void show(String tag) {
		Fragment chats = getChildFragmentManager().findFragmentByTag(TAG_CHATS);
		Fragment contacts = getChildFragmentManager().findFragmentByTag(TAG_CONTACTS);
		androidx.fragment.app.FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		if (TAG_CONTACTS.equals(tag) && contacts == null) {
			contacts = new RosterFragment();
			contacts.setUserVisibleHint(true);
			transaction.add(R.id.messenger_content, contacts, TAG_CONTACTS);
		}
		if (chats != null) {
			if (TAG_CHATS.equals(tag)) transaction.show(chats); else transaction.hide(chats);
		}
		if (contacts != null) {
			if (TAG_CONTACTS.equals(tag)) transaction.show(contacts); else transaction.hide(contacts);
		}
		transaction.commitNowAllowingStateLoss();
		tabChats.setSelected(TAG_CHATS.equals(tag));
		tabContacts.setSelected(TAG_CONTACTS.equals(tag));
		tabChats.setBackgroundResource(TAG_CHATS.equals(tag) ? R.color.tab_selected_bg : R.color.tab_normal_bg);
		tabContacts.setBackgroundResource(TAG_CONTACTS.equals(tag) ? R.color.tab_selected_bg : R.color.tab_normal_bg);
	}
}
