package com.garterex.toafrica.framework.view.photoView;

/**
 * 主要作用是用以监听旋转操作 Listener for rotate.
 */
interface OnRotateListener {
	/**
	 * Called for each rotate step with the angle change and the focus point the rotation turns
	 * around.
	 */
	void onRotate(float deltaAngle, float focusX, float focusY);
}
