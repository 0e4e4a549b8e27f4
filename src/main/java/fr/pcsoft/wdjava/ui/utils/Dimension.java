/*
 * A mutable pair of integer width and height, readable through public fields or getters.
 */
package fr.pcsoft.wdjava.ui.utils;

/**
 * Largeur et hauteur.
 */
public class Dimension
{
	public int width;
	public int height;

	public Dimension(int width, int height)
	{
		this.width = width;
		this.height = height;
	}

	public int getWidth()
	{
		return width;
	}

	public int getHeight()
	{
		return height;
	}
}
