/*
 * On any MediaRecorder error, asks the camera controller to stop the failing recorder, passing
 * along the surface holder captured at construction; the what and extra codes are ignored.
 */
package fr.pcsoft.wdjava.media;

import android.media.MediaRecorder;
import android.view.SurfaceHolder;

/**
 * Listener d'erreur pour le MediaRecorder
 * 
 */
class VideoErrorListener implements MediaRecorder.OnErrorListener {

	final CameraController controller;

	final SurfaceHolder holder;

	VideoErrorListener(final CameraController _controller,
			final SurfaceHolder _holder) {
		this.controller = _controller;
		this.holder = _holder;
	}

	@Override
	public void onError(final MediaRecorder mr, final int what, final int extra) {
		controller.stopRecording(mr, holder);
	}

}
