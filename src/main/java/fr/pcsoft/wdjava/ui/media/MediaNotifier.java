/*
 * A single shared instance that asks Android's media scanner to index one file, using the
 * application context from AppManager.
 */
package fr.pcsoft.wdjava.ui.media;

import android.media.MediaScannerConnection;

import fr.pcsoft.wdjava.core.application.AppManager;

/**
 * Signale les fichiers créés à la médiathèque d'Android.
 */
public final class MediaNotifier
{
	private static final MediaNotifier instance = new MediaNotifier();

	private MediaNotifier()
	{
	}

	public static MediaNotifier getInstance()
	{
		return instance;
	}

	/**
	 * @param type 1 : une photo (image/jpeg)
	 * @param options Sans effet
	 */
	public void addFile(String chemin, int type, int options)
	{
		// Only type 1 passes a MIME type. Any other type passes null for it, and no completion
		// callback is given.
		MediaScannerConnection.scanFile(AppManager.getInstance().getContext(), new String[] {chemin},
				new String[] {type == 1 ? "image/jpeg" : null}, null);
	}
}
