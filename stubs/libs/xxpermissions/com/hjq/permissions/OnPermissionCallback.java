// Stands in for OnPermissionCallback of the XXPermissions library: the outcome of a permission request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** permissions: those granted; all: whether every requested permission was granted. */
    void onGranted(List<String> permissions, boolean all);

    /** permissions: those denied; never: the system will not ask again for at least one of them. */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
