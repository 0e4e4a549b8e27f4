/*
 * On any MediaRecorder error, calls AudioRecorder.stopRecording, which stops and releases the
 * recorder; the what and extra codes are ignored.
 */
package fr.pcsoft.wdjava.media;

import android.media.MediaRecorder;

/**
 * Listener d'erreur pour le MediaRecorder
 * 
 */
class RecorderErrorListener implements MediaRecorder.OnErrorListener {

	final AudioRecorder recorder;

	RecorderErrorListener(final AudioRecorder _recorder) {
		recorder = _recorder;
	}

	@Override
	public void onError(final MediaRecorder mr, final int what, final int extra) {
		recorder.stopRecording();
	}

}
