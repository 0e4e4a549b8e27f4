/*
 * Rotates bitmaps through a Matrix, and reads a file's EXIF orientation to find the angle that
 * straightens its image. getAdjustment supplies that angle, and adjust applies it through rotate,
 * recycling the source.
 */
package fr.pcsoft.wdjava.ui.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * Transformations d'images.
 */
public final class BitmapUtils
{
	private BitmapUtils()
	{
	}

	/**
	 * Tourne une image.
	 *
	 * @param angle L'angle en degrés, dans le sens des aiguilles d'une montre
	 * @param centreX L'abscisse du centre de rotation (Integer.MIN_VALUE : le centre de l'image)
	 * @param centreY L'ordonnée du centre de rotation (Integer.MIN_VALUE : le centre de l'image)
	 * @param recyclage 1 pour libérer l'image source
	 */
	public static Bitmap rotate(Bitmap image, int angle, int centreX, int centreY, int recyclage)
	{
		Matrix matrice = new Matrix();
		// Integer.MIN_VALUE selects the image centre: for a 300x120 image the pivot is (150, 60).
		matrice.setRotate(angle, centreX == Integer.MIN_VALUE ? image.getWidth() / 2f : centreX,
				centreY == Integer.MIN_VALUE ? image.getHeight() / 2f : centreY);
		// The matrix is applied to the whole source, so a 90 degree turn of a 300x120 image gives
		// a 120x300 bitmap. createBitmap can return the source itself, which is why recycling
		// first checks identity.
		Bitmap resultat = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrice, true);
		if (recyclage == 1 && resultat != image)
		{
			image.recycle();
		}
		return resultat;
	}

	/**
	 * @return L'angle qui redresse l'image du fichier selon son orientation EXIF (0 sans orientation).
	 */
	public static int getAdjustment(String fichier)
	{
		try
		{
			// A missing tag reads as ORIENTATION_NORMAL. Mirrored and transposed orientations fall
			// to 0 as well.
			switch (new ExifInterface(fichier).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL))
			{
				case ExifInterface.ORIENTATION_ROTATE_90:
					return 90;
				case ExifInterface.ORIENTATION_ROTATE_180:
					return 180;
				case ExifInterface.ORIENTATION_ROTATE_270:
					return 270;
				default:
					return 0;
			}
		}
		catch (IOException e)
		{
			// A file that cannot be read is given no rotation.
			return 0;
		}
	}

	/**
	 * Redresse une image de l'angle donné par {@link #getAdjustment(String)}.
	 */
	public static Bitmap adjust(Bitmap image, int angle)
	{
		// Angle 0 returns the same bitmap untouched. Any other angle recycles the source, so
		// callers must use only the returned bitmap.
		return angle == 0 ? image : rotate(image, angle, Integer.MIN_VALUE, Integer.MIN_VALUE, 1);
	}
}
