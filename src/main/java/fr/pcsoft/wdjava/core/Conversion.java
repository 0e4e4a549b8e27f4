/*
 * Converts strings to numbers by reading the number at the start of the trimmed text and ignoring
 * what follows.
 */
package fr.pcsoft.wdjava.core;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Conversions de chaînes en nombres : le nombre en tête de chaîne, 0 s'il n'y en a pas.
 */
public final class Conversion
{
	private static final Pattern NOMBRE = Pattern.compile("[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?");

	private Conversion()
	{
	}

	public static double toDouble(String valeur)
	{
		Matcher m = NOMBRE.matcher(valeur == null ? "" : valeur.trim());
		// For example, "12.5 km" gives 12.5 and "1e3x" gives 1000.0, while "abc", "" or null give
		// 0.
		return m.lookingAt() ? Double.parseDouble(m.group()) : 0;
	}

	public static int toInt(String valeur)
	{
		// The cast truncates toward zero, so "-7.9" gives -7; values beyond the int range saturate
		// at Integer.MAX_VALUE or MIN_VALUE.
		return (int) toDouble(valeur);
	}
}
