/*
 * Runs barcode decoding on a DecodeThread and passes its results back to a BarcodeListener through
 * this Handler's thread. Frames go to the worker through getDecoderHandler, and the worker replies
 * with MSG_BARCODE_DECODED or MSG_DECODING_FAILED.
 */
package fr.pcsoft.wdjava.media;

import android.os.Handler;
import android.os.Message;

import com.google.zxing.Result;

public class BarcodeDecodeHandler extends Handler {
	public static final int PREVIEW_WIDTH = 240;
	public static final int PREVIEW_HEIGHT = 240;
	public static final int MSG_FRAME = 1;
	public static final int MSG_QUIT = 2;
	public static final int MSG_BARCODE_DECODED = 3;
	public static final int MSG_DECODING_FAILED = 4;

	public BarcodeDecodeHandler(int camIdx) {
		cameraIndex = camIdx;
	}

	public void release() {
		stopDecoding();
		decoderThread = null;
		listener = null;
	}

	public final void startDecoding() {
		startDecodingFor(cameraIndex);
	}

	public final synchronized void startDecodingFor(int camIdx) {
		// A running thread bound to another camera index is stopped first, so a fresh thread
		// starts below.
		if(decoderThread != null && cameraIndex != camIdx) {
			stopDecoding();
		}
		cameraIndex = camIdx;
		if(decoderThread == null) {
			decoderThread = new DecodeThread(this, null);
			decoderThread.start();
		}
	}

	public final synchronized void stopDecoding() {
		if(decoderThread != null) {
			// Asks the worker's loop to quit, then waits at most 500 ms for it to end.
			Message.obtain(decoderThread.getHandler(), MSG_QUIT).sendToTarget();
			try {
				decoderThread.join(500L);
			} catch(InterruptedException e) {
			}
			// Drops results already queued so the listener receives nothing from the stopped run.
			removeMessages(MSG_BARCODE_DECODED);
			removeMessages(MSG_DECODING_FAILED);
			decoderThread = null;
		}
	}

	public void setListener(BarcodeListener listener) {
		this.listener = listener;
	}

	@Override
	public void handleMessage(Message message) {
		switch(message.what) {
		default:
			break;
		case MSG_BARCODE_DECODED:
			if(listener != null) {
				listener.onBarcodeDecoded((Result)message.obj);
			}
			break;
		case MSG_DECODING_FAILED:
			if(listener != null) {
				listener.onDecodingFailed();
			}
			break;
		}
	}

	public Handler getDecoderHandler() {
		DecodeThread thread = decoderThread;
		return thread != null ? thread.getHandler() : null;
	}

	private DecodeThread decoderThread;
	private BarcodeListener listener;
	int cameraIndex;



}
