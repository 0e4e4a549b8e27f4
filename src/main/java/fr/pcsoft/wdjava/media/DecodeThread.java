/*
 * Runs a ZXing decoder on its own thread with a Looper. Frames arrive as messages through
 * getHandler, and decode reads one frame per call and sends exactly one reply, decoded or failed,
 * to the owning BarcodeDecodeHandler. The handler is created inside run, so callers of getHandler
 * block on a latch until the loop is ready.
 */
package fr.pcsoft.wdjava.media;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Thread de décodage : il lit les codes barres des images de prévisualisation qu'il reçoit
 * ({@link BarcodeDecodeHandler#MSG_FRAME}) et répond au handler de décodage par
 * {@link BarcodeDecodeHandler#MSG_BARCODE_DECODED} ou {@link BarcodeDecodeHandler#MSG_DECODING_FAILED}.
 */
final class DecodeThread extends Thread
{
	private final BarcodeDecodeHandler owner;
	private final MultiFormatReader reader = new MultiFormatReader();
	/**
	 * Released once in run, after the handler exists; getHandler waits on it.
	 */
	private final CountDownLatch handlerReady = new CountDownLatch(1);
	private Handler handler;
	private boolean running = true;

	/**
	 * @param hints Les options de lecture (null : tous les formats)
	 */
	DecodeThread(BarcodeDecodeHandler owner, Map<DecodeHintType, ?> hints)
	{
		this.owner = owner;
		reader.setHints(hints);
	}

	@Override
	public void run()
	{
		Looper.prepare();
		handler = new MessageLoopHandler(this);
		// Counted down before Looper.loop, because loop does not return while the thread serves
		// messages.
		handlerReady.countDown();
		Looper.loop();
	}

	void decode(PreviewFrame frame)
	{
		Result result = null;
		if (frame.isComplete())
		{
			Rect rect = frame.previewRect;
			// Decodes only the previewRect crop of the full image of getLargeurImage by
			// getHauteurImage; the final false means no horizontal flip.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(frame.frameData,
					frame.displayHelper.getLargeurImage(), frame.displayHelper.getHauteurImage(),
					rect.left, rect.top, rect.width(), rect.height(), false);
			try
			{
				result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			}
			catch (ReaderException e)
			{
				// Pas de code dans cette image
			}
			finally
			{
				// Resets the reader after every attempt, found or not, since decodeWithState keeps
				// state between calls.
				reader.reset();
			}
		}
		// An incomplete frame and an image with no code both send MSG_DECODING_FAILED with a null
		// object, so the owner always gets a reply and can ask for the next frame.
		Message.obtain(owner, result != null ? BarcodeDecodeHandler.MSG_BARCODE_DECODED : BarcodeDecodeHandler.MSG_DECODING_FAILED, result).sendToTarget();
	}

	/**
	 * @return Le handler du thread, une fois sa boucle de messages prête.
	 */
	Handler getHandler()
	{
		try
		{
			handlerReady.await();
		}
		catch (InterruptedException e)
		{
			// Keeps the interrupt flag set; the handler returned may then still be null.
			Thread.currentThread().interrupt();
		}
		return handler;
	}

	boolean isRunning()
	{
		return running;
	}

	void setRunning(boolean running)
	{
		this.running = running;
	}
}
