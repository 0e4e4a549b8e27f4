/*
 * Stores the action bar settings given by the generated window code, then copies them onto the
 * activity's ActionBar in appliquer. Only the left button's visibility, the background color and
 * the title color are kept. Colors use the project's format, converted by WDChamp.couleur, and -1
 * means unset.
 */
package fr.pcsoft.wdjava.ui.actionbar;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import fr.pcsoft.wdjava.ui.champs.WDChamp;

/**
 * Barre d'action de la fenêtre : la barre d'action de son activité, aux couleurs du champ.
 */
public abstract class WDActionBar extends WDChamp
{
	/**
	 * -1 leaves the title text color untouched.
	 */
	private int couleurTexte = -1;
	private boolean boutonGauche;

	/**
	 * @param visible true si le bouton de navigation (retour) est affiché
	 */
	public void setParamBoutonGauche(boolean visible, int type, String image, String libelle)
	{
		boutonGauche = visible;
	}

	/**
	 * Le framework n'affiche pas de bouton à droite de la barre : ses options sont celles du menu.
	 */
	public void setParamBoutonDroit(boolean visible, int type, String image, String libelle)
	{
	}

	public void setStyleActionBar(int couleurFond, int couleurTexte, boolean ombre)
	{
		setCouleurFond(couleurFond);
		this.couleurTexte = couleurTexte;
	}

	public void setImageFond(String image)
	{
	}

	public void setStyleBarreNavigation(int couleurFond, int couleurTexte)
	{
	}

	/**
	 * Applique le style du champ à la barre d'action de l'activité.
	 */
	public void appliquer(Activity activite)
	{
		ActionBar barre = activite.getActionBar();
		if (barre == null)
		{
			return;
		}
		barre.show();
		barre.setDisplayHomeAsUpEnabled(boutonGauche);
		// A negative color means none was set, so the theme's background stays.
		if (couleurFond >= 0)
		{
			barre.setBackgroundDrawable(new ColorDrawable(couleur(couleurFond)));
		}
		if (couleurTexte >= 0 && activite.getTitle() != null)
		{
			SpannableString titre = new SpannableString(activite.getTitle());
			// The span covers the whole title, so every character takes the color; for example
			// couleurTexte 0x0000FF gives red text.
			titre.setSpan(new ForegroundColorSpan(couleur(couleurTexte)), 0, titre.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			barre.setTitle(titre);
		}
	}
}
