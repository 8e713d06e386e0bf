/*
 * Adapts the shared photo-pick view to an activity host by passing flag 1; the private constructor
 * stops callers from pairing another flag with this host.
 */
package com.garterex.toafrica.view;

import android.content.Context;

import com.garterex.toafrica.activity.BaseFragmentActivityWithTakePhoto;

public class PhotoPickHolderViewForActivity extends BasePhotoPickHolderView {

	private PhotoPickHolderViewForActivity(Context context, int flag, Object object) {
		super(context, flag, object);
	}

	public PhotoPickHolderViewForActivity(Context context, BaseFragmentActivityWithTakePhoto<?> activityWithTakePhoto) {
		this(context, 1, activityWithTakePhoto);
	}
}
