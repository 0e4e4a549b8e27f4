package fr.pcsoft.wdjava.ui.dessin.peintre;

/**
 * Peintre d'une image.
 */
public interface ImagePainter
{
	/**
	 * @return L'image native (un android.graphics.Bitmap).
	 */
	Object getNativeImage();
}
