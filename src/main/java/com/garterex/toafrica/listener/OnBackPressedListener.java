package com.garterex.toafrica.listener;

/**
 * Lets a fragment handle the back key of its activity.
 */
public interface OnBackPressedListener {

    /**
     * @return 0 when the press was not handled and the activity may close
     */
    int onBackPressed();
}
