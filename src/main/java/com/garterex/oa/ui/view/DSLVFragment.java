/*
 * Builds a drag-sort list as the fragment's whole view and turns each drop into a
 * remove-then-insert on the string adapter. The subclass must assign adapter before any drop can
 * happen. Its setListAdapter runs once the host activity is created, after the view exists.
 */
package com.garterex.oa.ui.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.fragment.app.ListFragment;

/**
 * A list page whose rows are reordered by dragging; a drop moves the item in the adapter.
 * Subclasses give the row layout, fill the adapter (setListAdapter()) and may change the
 * controller.
 */
public abstract class DSLVFragment extends ListFragment {
	protected ArrayAdapter<String> adapter;
	protected DragSortListView mDslv;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mDslv = new DragSortListView(getActivity());
		// android.R.id.list lets ListFragment find this view as its list.
		mDslv.setId(android.R.id.list);
		mDslv.setController(buildController(mDslv));
		mDslv.setDropListener(new DragSortListView.DropListener() {
			@Override
			public void drop(int from, int to) {
				// Example: with [A, B, C, D], drop(0, 2) removes A to give [B, C, D], then inserts
				// it at 2 to give [B, C, A, D].
				String item = adapter.getItem(from);
				adapter.remove(item);
				adapter.insert(item, to);
			}
		});
		return mDslv;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setListAdapter();
	}

	public DragSortController buildController(DragSortListView dslv) {
		return new DragSortController(dslv);
	}

	public abstract int getItemLayout();

	public abstract void setListAdapter();
}
