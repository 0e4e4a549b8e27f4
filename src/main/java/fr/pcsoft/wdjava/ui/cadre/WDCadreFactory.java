/*
 * Builds a field's frame as a GradientDrawable filled with the background color and outlined with
 * the border color, with rounded corners only for type 2.
 */
package fr.pcsoft.wdjava.ui.cadre;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import fr.pcsoft.wdjava.ui.champs.WDChamp;

/**
 * Cadres des champs.
 */
public final class WDCadreFactory
{
	private WDCadreFactory()
	{
	}

	/**
	 * @param type Le type de cadre (2 : arrondi)
	 * @param couleurBordure La couleur de la bordure
	 * @param couleurBordureSurvol La couleur de la bordure au survol (sans survol sur un écran tactile)
	 * @param couleurFond La couleur du fond
	 * @param rayonX Le rayon horizontal des coins
	 * @param rayonY Le rayon vertical des coins
	 * @param epaisseur L'épaisseur de la bordure
	 * @param style Le style du trait
	 * @return Le cadre, à dessiner en fond du champ
	 */
	public static Drawable creerCadre_GEN(int type, int couleurBordure, int couleurBordureSurvol, int couleurFond,
			double rayonX, double rayonY, int epaisseur, int style)
	{
		GradientDrawable cadre = new GradientDrawable();
		// Colors go through WDChamp.couleur, so callers pass them in the project's byte order.
		cadre.setColor(WDChamp.couleur(couleurFond));
		// epaisseur is the stroke width in pixels.
		cadre.setStroke(epaisseur, WDChamp.couleur(couleurBordure));
		if (type == 2)
		{
			// Eight values as four x, y pairs, one per corner, all equal; other types keep square
			// corners.
			cadre.setCornerRadii(new float[] {(float) rayonX, (float) rayonY, (float) rayonX, (float) rayonY,
					(float) rayonX, (float) rayonY, (float) rayonX, (float) rayonY});
		}
		return cadre;
	}
}
