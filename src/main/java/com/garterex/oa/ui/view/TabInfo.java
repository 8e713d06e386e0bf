/*
 * Holds a tab's id, title and the Fragment class to create for its page, all set in the
 * constructor and only read afterwards.
 */
package com.garterex.oa.ui.view;

import androidx.fragment.app.Fragment;

/**
 * One tab of a BaseFragmentActivity: its id, title and page class.
 */
public class TabInfo {
	private int id;
	private String name;
	private Class<? extends Fragment> fragmentClass;

	public TabInfo(int id, String name, Class<? extends Fragment> fragmentClass) {
		this.id = id;
		this.name = name;
		this.fragmentClass = fragmentClass;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public Class<? extends Fragment> getFragmentClass() {
		return fragmentClass;
	}
}
