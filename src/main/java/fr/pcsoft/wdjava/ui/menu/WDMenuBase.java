/*
 * Holds a menu's options in insertion order and forwards menu building and selection to them.
 * Because WDOptionMenu extends this class, an option can itself hold sub-options, which selection
 * searches depth-first.
 */
package fr.pcsoft.wdjava.ui.menu;

import android.graphics.Typeface;
import android.view.Menu;

import fr.pcsoft.wdjava.ui.champs.WDChamp;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu : la liste de ses options.
 */
public abstract class WDMenuBase extends WDChamp
{
	protected final List<WDOptionMenu> options = new ArrayList<WDOptionMenu>();

	protected void ajouterMenu(WDOptionMenu option)
	{
		options.add(option);
	}

	public int getNbSousOptions()
	{
		return options.size();
	}

	/**
	 * Style des options : les menus Android suivent le thème de l'application.
	 */
	public void setStyleOptionRepos(int couleur, int couleurFond, Typeface police)
	{
	}

	public void setStyleOptionSurvol(int couleur, int couleurFond, Typeface police)
	{
	}

	/**
	 * Ajoute les options au menu de l'activité.
	 */
	public void remplirMenu(Menu menu)
	{
		// Adds only the direct options: ajouterA creates a single item and does not descend into
		// that option's sub-options.
		for (WDOptionMenu option : options)
		{
			option.ajouterA(menu);
		}
	}

	/**
	 * @return true si une option de ce numéro a traité sa sélection.
	 */
	public boolean selectionner(int numero)
	{
		// The first match wins. Each option checks its own number before searching its
		// sub-options, so a duplicate number resolves to the earliest option in list order.
		for (WDOptionMenu option : options)
		{
			if (option.selectionner(numero))
			{
				return true;
			}
		}
		return false;
	}
}
