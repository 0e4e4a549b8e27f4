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
		// 800: max duration reached, 801: max file size reached
		if(what == 801 || what == 800) {
			controller.stopRecording(recorder, holder);
		}
	}
}
