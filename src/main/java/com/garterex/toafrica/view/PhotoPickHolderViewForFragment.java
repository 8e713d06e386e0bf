/*
 * Adapts the shared photo-pick view to a fragment host by passing flag 0; the private constructor
 * stops callers from pairing another flag with this host.
 */
package com.garterex.toafrica.view;

import android.content.Context;

import com.garterex.toafrica.fragment.BaseFragmentWithTakePhoto;

public class PhotoPickHolderViewForFragment extends BasePhotoPickHolderView {

	private PhotoPickHolderViewForFragment(Context context, int flag, Object object) {
		super(context, flag, object);
	}

	public PhotoPickHolderViewForFragment(Context context, BaseFragmentWithTakePhoto<?> fragmentWithTakePhoto) {
		this(context, 0, fragmentWithTakePhoto);
	}
}
