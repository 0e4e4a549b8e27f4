/*
 * Handles messages on the decode thread's loop: frames are passed to DecodeThread.decode, and
 * MSG_QUIT marks the thread stopped and quits the current looper.
 */
package fr.pcsoft.wdjava.media;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class MessageLoopHandler extends Handler {
	final DecodeThread thread;

	MessageLoopHandler(DecodeThread thread) {
		this.thread = thread;
	}

	@Override
	public void handleMessage(Message message) {
		// Once the thread is no longer running, every later message is ignored, including queued
		// frames.
		if(!thread.isRunning()) {
			return;
		}
		switch(message.what) {
		default:
			break;
		case BarcodeDecodeHandler.MSG_FRAME:
			thread.decode((PreviewFrame)message.obj);
			break;
		case BarcodeDecodeHandler.MSG_QUIT:
			thread.setRunning(false);
			Looper.myLooper().quit();
			break;
		}
	}
}
