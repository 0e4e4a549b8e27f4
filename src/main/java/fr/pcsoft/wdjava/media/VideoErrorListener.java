package fr.pcsoft.wdjava.media;

import android.media.MediaRecorder;
import android.view.SurfaceHolder;

/**
 * Listener d'erreur pour le MediaRecorder
 * 
 */
class VideoErrorListener implements MediaRecorder.OnErrorListener {

	final CameraController outer;

	final SurfaceHolder holder;

	VideoErrorListener(final CameraController _outer,
			final SurfaceHolder _holder) {
		this.outer = _outer;
		this.holder = _holder;
	}

	@Override
	public void onError(final MediaRecorder mr, final int what, final int extra) {
		outer.stopRecording(mr, holder);
	}

}
