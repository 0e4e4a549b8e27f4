/*
 * Window functions that each delegate to the window object.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Fonctions de gestion des fenêtres.
 */
public final class WDAPIFenetre
{
	private WDAPIFenetre()
	{
	}

	/**
	 * Ferme une fenêtre (Ferme).
	 */
	public static void ferme(WDFenetre fenetre)
	{
		fenetre.fermer();
	}
}
