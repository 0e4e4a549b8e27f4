/*
 * Reports the screen rotation in degrees, read from the default display of the window service.
 */
package fr.pcsoft.wdjava.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

import fr.pcsoft.wdjava.core.application.AppManager;

/**
 * Informations sur l'écran.
 */
public final class ScreenUtils
{
	private ScreenUtils()
	{
	}

	/**
	 * @param activite L'activité affichée (null : l'écran par défaut)
	 * @return La rotation de l'écran en degrés (0, 90, 180 ou 270).
	 */
	public static int getDisplayRotation(Activity activite)
	{
		// Without an activity, the application context from AppManager supplies the window
		// service.
		Context contexte = activite != null ? activite : AppManager.getInstance().getContext();
		Display ecran = ((WindowManager) contexte.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// Display rotations run from 0 to 3 in quarter turns, so ROTATION_270, which is 3, gives
		// 270.
		return ecran.getRotation() * 90;
	}
}
