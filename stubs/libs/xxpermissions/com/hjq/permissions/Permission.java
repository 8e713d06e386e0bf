// Stands in for Permission of the XXPermissions library: names of the runtime permissions the app asks for.
package com.hjq.permissions;

public final class Permission {

    public static final String CAMERA = "android.permission.CAMERA";
    /** Android 13+; on older systems XXPermissions checks READ_EXTERNAL_STORAGE for it. */
    public static final String READ_MEDIA_IMAGES = "android.permission.READ_MEDIA_IMAGES";

    private Permission() {
    }
}
