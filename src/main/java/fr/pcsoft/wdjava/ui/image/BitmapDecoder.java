/*
 * Static helpers that decode a Bitmap with the caller's BitmapFactory options, either from a path
 * or Uri opened through StreamUtils or from a byte array.
 */
package fr.pcsoft.wdjava.ui.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import fr.pcsoft.wdjava.core.utils.StreamUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Lecture des images.
 */
public final class BitmapDecoder
{
	private BitmapDecoder()
	{
	}

	/**
	 * @param chemin Le chemin ou l'Uri de l'image
	 * @param marges Reçoit les marges d'une image 9-patch (peut être null)
	 * @return L'image, null si le fichier n'est pas une image lisible.
	 */
	public static Bitmap decodeFile(String chemin, Rect marges, BitmapFactory.Options options)
	{
		// The stream is closed once decoding ends. An IOException while opening or closing yields
		// null, as does content that BitmapFactory cannot decode.
		try (InputStream flux = StreamUtils.openInputStream(chemin, null))
		{
			return BitmapFactory.decodeStream(flux, marges, options);
		}
		catch (IOException e)
		{
			return null;
		}
	}

	public static Bitmap decodeBytes(byte[] donnees, BitmapFactory.Options options)
	{
		// Decodes the whole array from offset 0.
		return BitmapFactory.decodeByteArray(donnees, 0, donnees.length, options);
	}
}
