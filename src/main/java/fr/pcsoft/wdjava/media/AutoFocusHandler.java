package fr.pcsoft.wdjava.media;

import android.hardware.Camera;

/**
 * Handler de focus automatique.<br>
 * Cette classe relance régulièrement le focus automatique de l'appareil photo.
 *
 */
final class AutoFocusHandler implements Camera.AutoFocusCallback, Runnable 
{
	private static final String[] strings = 
	{
		decodeChars(toKeyChars("")),
		decodeChars(toKeyChars(""))

	};

	/**
	 * Délai entre deux focus automatiques
	 */
	private static final long FOCUS_DELAY_MS = 2000L;

	private final Camera camera;

	private boolean focusPending;

	/**
	 * Lance le focus automatique (à programmer régulierement)
	 */
	public AutoFocusHandler(final Camera _camera) 
	{
		super();
		camera = _camera;
		focusPending = true;

		// On lance le focus automatique
		scheduleFocus();
	}

	private final void scheduleFocus() 
	{
		if (focusPending) 
		{
			// On re programme un focus automatique
			fr.pcsoft.wdjava.thread.ThreadManager.getHandler().postDelayed(this,
					FOCUS_DELAY_MS);
		}
	}

	/**
	 * Annule le focus automatique
	 */
	synchronized void cancelFocus() 
	{
		try 
		{
			camera.cancelAutoFocus();
		} catch (RuntimeException re) 
		{
			fr.pcsoft.wdjava.core.debug.Trace.logError(strings[0], re);
		}
		fr.pcsoft.wdjava.thread.ThreadManager.getHandler().removeCallbacks(this);
		focusPending = false;
	}

	@Override
	public synchronized void onAutoFocus(boolean success, Camera camera) 
	{
		scheduleFocus();
	}

	/**
	 * Réalise l'autofocus
	 */
	@Override
	public void run() 
	{
		if (focusPending) 
		{
			try 
			{
				camera.autoFocus(this);
			} catch (RuntimeException re) 
			{
				// Exception en interne: autofocus
				fr.pcsoft.wdjava.core.debug.Trace.logError(strings[1], re);
			}
		}
	}

	static void reschedule(final AutoFocusHandler handler) 
	{
		handler.scheduleFocus();
	}

	private static String decodeChars(final char[] chars) 
	{
		int max = chars.length;
		for (int i = 0; max > i; ++i) 
		{
			char key = (char) 0;
			switch (i % 5) 
			{
			case 0:
				key = (char) 103;
				break;
			case 1:
				key = (char) 20;
				break;
			case 2:
				key = (char) 1;
				break;
			case 3:
				key = (char) 80;
				break;
			default:
				key = (char) 53;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	private static char[] toKeyChars(final String str) 
	{
		char[] chars = str.toCharArray();
		if (chars.length == 1) 
		{
			chars[0] ^= 0x35;
		}
		return chars;
	}

}
