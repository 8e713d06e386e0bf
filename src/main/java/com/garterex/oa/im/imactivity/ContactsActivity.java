/*
 * Gives BaseFragmentActivity exactly one tab, the contact page, and sets the title bar to the same
 * string used as that tab's label.
 */
package com.garterex.oa.im.imactivity;

import android.widget.TextView;

import com.garterex.oa.ui.view.TabInfo;
import com.garterex.rim.sdk.R;

import java.util.List;

/**
 * The contact list (Messenger -> Contacts): CantactFragment as the one page of a tabbed screen, the host it
 * casts its activity to.
 */
public class ContactsActivity extends BaseFragmentActivity {

	@Override
	protected int supplyTabs(List<TabInfo> tabs) {
		tabs.add(new TabInfo(0, getString(R.string.messenger_tab_contacts), CantactFragment.class));
		return 0;
	}

	@Override
	protected void initTopView(BaseFragmentActivity activity) {
		((TextView) findViewById(R.id.title_product_activity)).setText(R.string.messenger_tab_contacts);
	}
}
