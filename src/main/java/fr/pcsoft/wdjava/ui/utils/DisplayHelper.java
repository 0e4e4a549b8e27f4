/*
 * Wraps a Dimension and reads its width and height on each call. It keeps the same object, so
 * later changes to the Dimension's public fields show through.
 */
package fr.pcsoft.wdjava.ui.utils;

/**
 * Géométrie d'une image de prévisualisation telle que l'appareil photo la fournit : sa taille, dont
 * {@link fr.pcsoft.wdjava.media.PreviewFrame#previewRect} désigne la zone à lire.
 */
public final class DisplayHelper
{
	private final Dimension tailleImage;

	public DisplayHelper(Dimension tailleImage)
	{
		this.tailleImage = tailleImage;
	}

	public int getLargeurImage()
	{
		return tailleImage.getWidth();
	}

	public int getHauteurImage()
	{
		return tailleImage.getHeight();
	}
}
