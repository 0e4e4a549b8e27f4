/*
 * Logs framework diagnostics to the Android log under the tag WDJava; the check helpers only warn
 * and never throw.
 */
package fr.pcsoft.wdjava.core.debug;

import android.util.Log;

/**
 * Trace de débogage du framework, dans le journal Android.
 */
public final class Trace
{
	private static final String TAG = "WDJava";

	private Trace()
	{
	}

	public static void error(String message)
	{
		Log.e(TAG, message);
	}

	public static void logError(String message, Throwable erreur)
	{
		Log.e(TAG, message, erreur);
	}

	public static void unexpectedCase(String message)
	{
		Log.w(TAG, "Cas inattendu : " + message);
	}

	public static void unexpectedValue(String message)
	{
		Log.w(TAG, "Valeur inattendue : " + message);
	}

	public static void checkLess(long valeur, long limite, String message)
	{
		// Warns once the value reaches the limit: checkLess(5, 5, "m") logs "m (5 >= 5)".
		if (valeur >= limite)
		{
			Log.w(TAG, message + " (" + valeur + " >= " + limite + ")");
		}
	}

	public static void checkEqual(long valeur, long attendu, String message)
	{
		if (valeur != attendu)
		{
			Log.w(TAG, message + " (" + valeur + " != " + attendu + ")");
		}
	}
}
