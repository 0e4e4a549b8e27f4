/*
 * Opens a stream from either a plain path or an Uri, choosing by the shape of the text.
 */
package fr.pcsoft.wdjava.core.utils;

import android.content.Context;
import android.net.Uri;

import fr.pcsoft.wdjava.core.application.AppManager;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Ouverture des flux.
 */
public final class StreamUtils
{
	private StreamUtils()
	{
	}

	/**
	 * @param chemin Un chemin de fichier, ou une Uri ("content:", "file:", "android.resource:")
	 * @param contexte Le contexte qui résout les Uri (null : celui de l'application)
	 */
	public static InputStream openInputStream(String chemin, Context contexte) throws IOException
	{
		if (chemin.matches("^[a-z][a-z0-9+.-]+:.*"))
		{
			Context ctx = contexte != null ? contexte : AppManager.getInstance().getContext();
			InputStream flux = ctx.getContentResolver().openInputStream(Uri.parse(chemin));
			// Android's openInputStream may return null; that case becomes an IOException naming
			// the path.
			if (flux == null)
			{
				throw new IOException(chemin);
			}
			return flux;
		}
		return new FileInputStream(chemin);
	}
}
