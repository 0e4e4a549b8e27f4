/*
 * When autofocus reports back, takes the picture through the owner's controller camera whatever
 * the focus result, with the stored callback as the JPEG callback.
 */
package fr.pcsoft.wdjava.media;

import android.hardware.Camera;

class PictureAfterFocusCallback implements Camera.AutoFocusCallback {
	final Camera.PictureCallback callback;
	final PictureTask owner;

	PictureAfterFocusCallback(PictureTask owner, Camera.PictureCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		owner.controller.camera.takePicture(null, null, callback);
	}
}
