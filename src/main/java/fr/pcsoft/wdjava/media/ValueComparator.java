/*
 * Sorts "WxH" size strings by their pixel count, smallest first.
 */
package fr.pcsoft.wdjava.media;

import java.util.Comparator;

/**
 * Ordonne les tailles d'image "LxH" de la plus petite à la plus grande (en nombre de pixels).
 */
class ValueComparator implements Comparator<String>
{
	ValueComparator(CameraController controller)
	{
	}

	@Override
	public int compare(String a, String b)
	{
		return Long.compare(pixels(a), pixels(b));
	}

	private static long pixels(String taille)
	{
		// Example: "640x480" gives 307200 and "1280x720" gives 921600; a string that does not
		// split into two parts counts as 0 and sorts first. The long cast keeps large products
		// from overflowing int.
		String[] dimensions = taille.trim().split("[x\t]");
		return dimensions.length == 2 ? fr.pcsoft.wdjava.core.Conversion.toInt(dimensions[0]) * (long) fr.pcsoft.wdjava.core.Conversion.toInt(dimensions[1]) : 0;
	}
}
