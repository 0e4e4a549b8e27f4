/*
 * Stops recording through the controller, passing the recorder and the stored surface holder, when
 * the recorder reports that its maximum file size or duration was reached. Other info codes are
 * ignored.
 */
package fr.pcsoft.wdjava.media;

import android.media.MediaRecorder;
import android.view.SurfaceHolder;

class RecorderInfoListener implements android.media.MediaRecorder.OnInfoListener {
	final CameraController controller;
	final SurfaceHolder holder;

	RecorderInfoListener(CameraController controller, SurfaceHolder holder) {
		this.controller = controller;
		this.holder = holder;
	}

	@Override
	public void onInfo(MediaRecorder recorder, int what, int type) {
		if(what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED || what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
			controller.stopRecording(recorder, holder);
		}
	}
}
