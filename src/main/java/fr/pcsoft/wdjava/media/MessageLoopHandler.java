package fr.pcsoft.wdjava.media;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class MessageLoopHandler extends Handler {
	final DecodeThread outerThread;

	MessageLoopHandler(DecodeThread thread) {
		outerThread = thread;
	}

	@Override
	public void handleMessage(Message message) {
		if(!DecodeThread._access$300(outerThread)) {
			return;
		}
		switch(message.what) {
		default:
			break;
		case 1:
			DecodeThread._access$400(outerThread, (PreviewFrame)message.obj);
			break;
		case 2:
			DecodeThread._access$302(outerThread, false);
			Looper.myLooper().quit();
			break;
		}
	}
}
