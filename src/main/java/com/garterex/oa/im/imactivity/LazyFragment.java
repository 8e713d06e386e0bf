/*
 * Two flags gate initData: prepared is set once the subclass's views exist, and loaded is set once
 * initData has run. Both bindData and setUserVisibleHint try lazyLoad, so whichever of the two
 * comes last makes the single call.
 */
package com.garterex.oa.im.imactivity;

import androidx.fragment.app.Fragment;

/**
 * A tab page that loads its data (initData) once, the first time it is both created and shown.
 */
public abstract class LazyFragment extends Fragment {
	private boolean prepared;
	private boolean loaded;

	/**
	 * Called by subclasses at the end of onCreateView, once their views exist.
	 */
	protected void bindData() {
		prepared = true;
		lazyLoad();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		lazyLoad();
	}

	private void lazyLoad() {
		if (prepared && !loaded && getUserVisibleHint()) {
			// Set before initData, so a visibility change during initData cannot run it a second
			// time.
			loaded = true;
			initData();
		}
	}

	protected abstract void initData();
}
