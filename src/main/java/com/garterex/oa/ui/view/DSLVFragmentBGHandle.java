/*
 * Shows the host GroupSortActivity's group names in a drag-sortable list and reads the reordered
 * names back with getData. Each row has a drag handle, plus an edit icon that fades a panel
 * holding edit and delete buttons in or out; those buttons open a MixedDialog for the tapped name.
 * The host activity must be a GroupSortActivity, because the list is read through a cast. One
 * animAppear flag is shared by all rows and steers both the direction of each fade and whether a
 * finished fade-out hides its panel.
 */
package com.garterex.oa.ui.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.garterex.oa.ui.Activity.GroupSortActivity;
import com.garterex.rim.sdk.R;

import java.util.ArrayList;
import java.util.List;

public class DSLVFragmentBGHandle extends DSLVFragment {

	/**
	 * True once a fade-in starts and false once a fade-out starts; it is fragment-wide, not
	 * tracked per row.
	 */
	private boolean animAppear = false;

	@Override
	public int getItemLayout() {
		return R.layout.list_item_bg_handle;
	}

	@Override
	public void setListAdapter() {
		ArrayList<String> array = new ArrayList<String>();
		// A null list leaves the adapter empty; otherwise the adapter works on its own list rather
		// than the activity's.
		if(((GroupSortActivity)getActivity()).mGroupNameList != null)
		{
			array.addAll(((GroupSortActivity)getActivity()).mGroupNameList);
		}

		adapter = new MyAdapter(array);
		setListAdapter(adapter);
	}
	
	public ArrayList<String> getData()
	{
		ArrayList<String> list = new ArrayList<String>();
		// Reads items in the list's current order, so the result reflects any drags the user has
		// done.
		for (int i = 0; i < mDslv.getAdapter().getCount(); i++) {
			list.add((String)mDslv.getAdapter().getItem(i));
		}
		return list;
	}

	@Override
	public DragSortController buildController(DragSortListView dslv) {
		return new MyDSController(dslv);
	}
	
	public void showDelDialog(final String name)
	{
		MixedDialog m = new MixedDialog(getActivity(),
				3, R.style.MyDialog,name);
		m.setTitleText("");
		StringBuilder sb = new StringBuilder();
		sb.append("Are you Sure to delete ").append(name).append(" ?");
		m.setNameText(sb.toString());
		m.show();
	}
	
	public void showMyDialog(final String name)
	{
		MixedDialog m = new MixedDialog(getActivity(),
				4, R.style.MyDialog,name);
		StringBuilder sb = new StringBuilder();
		sb.append("Edit Group Name For ")
				.append(name);
		m.setTitleText(sb.toString());
		m.show();
	}
	
	public void aniInvisToVis(final LinearLayout ll)
	{
		animAppear = true;
		// Alpha is zeroed before the panel becomes visible, so it fades in instead of flashing
		// fully opaque first.
		ViewHelper.setAlpha(ll, 0.f);
		ll.setVisibility(View.VISIBLE);
		ViewPropertyAnimator.animate(ll).alpha(1.f).setDuration(300).start();
	}
	
	public void anivisToINVis(final LinearLayout ll)
	{
		// The flag is cleared before the fade starts, so a show started during the 300 ms fade
		// keeps the panel visible when this fade ends.
		animAppear = false;
		ViewPropertyAnimator.animate(ll).alpha(0.f).setDuration(300).setListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animator) {
			}
			
			@Override
			public void onAnimationRepeat(Animator animator) {
			}
			
			@Override
			public void onAnimationEnd(Animator animator) {
				// hide only if no show animation was started meanwhile
				if(!animAppear)
				{
					ll.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onAnimationCancel(Animator animator) {
			}
		}).start();
	}

	private class MyAdapter extends ArrayAdapter<String> {

		public MyAdapter(List<String> objects) {
			super(getActivity(), getItemLayout(), R.id.text, objects);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// The superclass puts the name into R.id.text; listeners are reattached on every call
			// because recycled views would otherwise keep an older position.
			View v = super.getView(position, convertView, parent);
			
			ImageView img = (ImageView) v.findViewById(R.id.img_edit_group);
			final LinearLayout ll_ani = (LinearLayout) v.findViewById(R.id.animal_view);
			Button btn_edit = (Button) v.findViewById(R.id.edit_btn);
			Button btn_del = (Button) v.findViewById(R.id.delete_btn);
			
			btn_edit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					showMyDialog(getItem(position));
				}
			});
			
			btn_del.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					showDelDialog(getItem(position));
				}
			});
			
			img.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The flag is shared, so the direction follows the last fade started in any
					// row. For example, after row 1's panel fades in, tapping row 2's icon runs a
					// fade-out on row 2.
					if(animAppear)
					{
						anivisToINVis(ll_ani);
					}
					else
					{
						aniInvisToVis(ll_ani);
					}
				}
			});
			
			// The "ungroup" row gets no edit icon; the else branch is needed because a recycled
			// view may arrive with the icon hidden.
			if(getItem(position).equals("ungroup"))
			{
				v.findViewById(R.id.img_edit_group).setVisibility(View.GONE);
			}
			else
			{
				v.findViewById(R.id.img_edit_group).setVisibility(View.VISIBLE);
			}
			return v;
		}
	}

	private class MyDSController extends DragSortController {
		/**
		 * The list this controller drives, used to size drags and as the parent for float views.
		 */
		DragSortListView mDslv;

		public MyDSController(DragSortListView dslv) {
			super(dslv);
			// Drags can begin only from the view with id move_rr in a row.
			setDragHandleId(R.id.move_rr);
			mDslv = dslv;
		}

		@Override
		public View onCreateFloatView(int position) {
			// The floating copy is a fresh row built by the adapter without a convertView, so it
			// shares no view with the list.
			return adapter.getView(position, null, mDslv);
		}

		@Override
		public void onDestroyFloatView(View floatView) {
			// do nothing
		}

		@Override
		public int startDragPosition(MotionEvent event) {
			// The handle hit position is returned only when the touch x lies left of the list's
			// right edge; -1 otherwise means no drag starts.
			int res = super.dragHandleHitPosition(event);

			int width = mDslv.getWidth();
			if (((int) event.getX()) < width) {
				return res;
			} else {
				return -1;
			}
		}
	}
}
