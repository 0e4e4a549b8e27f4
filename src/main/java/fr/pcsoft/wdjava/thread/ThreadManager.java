/*
 * Lazily creates one Handler bound to the main Looper and hands it out, so any thread can post
 * work to the UI thread.
 */
package fr.pcsoft.wdjava.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * Accès au thread principal.
 */
public final class ThreadManager
{
	private static Handler handler;

	private ThreadManager()
	{
	}

	/**
	 * @return Le Handler du thread principal.
	 */
	public static synchronized Handler getHandler()
	{
		if (handler == null)
		{
			handler = new Handler(Looper.getMainLooper());
		}
		return handler;
	}
}
