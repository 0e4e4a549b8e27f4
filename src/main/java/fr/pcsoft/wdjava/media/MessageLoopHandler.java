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
		if(!thread.isRunning()) {
			return;
		}
		switch(message.what) {
		default:
			break;
		case 1:
			thread.decode((PreviewFrame)message.obj);
			break;
		case 2:
			thread.setRunning(false);
			Looper.myLooper().quit();
			break;
		}
	}
}
