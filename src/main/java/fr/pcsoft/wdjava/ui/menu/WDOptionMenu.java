/*
 * A menu option that turns its stored state into an Android MenuItem when the activity's menu is
 * built, and that recognises its own number when an item is selected. The setters only store
 * values: nothing reaches a MenuItem until ajouterA runs for a new menu. Selection runs
 * selectionOptionMenu only after activerEcouteurSelectionMenu has been called, though a matching
 * number counts as handled either way.
 */
package fr.pcsoft.wdjava.ui.menu;

import android.view.Menu;
import android.view.MenuItem;

/**
 * Option de menu : un élément du menu de l'activité, dans la barre d'action si elle y est affichée.
 */
public abstract class WDOptionMenu extends WDMenuBase
{
	private WDMenuBase conteneur;
	private String image = "";
	private int etat;
	/**
	 * Serves as both the item id and its order in the menu, and is what selectionner compares
	 * against.
	 */
	private int numero;
	private boolean cochee;
	private boolean dansActionBar;
	private boolean ecouteSelection;

	/**
	 * @param initialiser true si l'option est initialisée par son menu (le code généré appelle
	 * lui-même initialiserObjet)
	 * @param avecMenu true si l'option appartient à un menu
	 */
	public WDOptionMenu(boolean initialiser, boolean avecMenu)
	{
	}

	public void setConteneurMenu(WDMenuBase conteneur)
	{
		this.conteneur = conteneur;
	}

	public WDMenuBase getConteneurMenu()
	{
		return conteneur;
	}

	/**
	 * @param etat 0 actif, 1 grisé
	 */
	public void setEtat(int etat)
	{
		this.etat = etat;
	}

	public void setImage(String image)
	{
		this.image = image;
	}

	public void setVisible(boolean visible)
	{
		setVisibleInitial(visible);
	}

	public void setCochee(boolean cochee)
	{
		this.cochee = cochee;
	}

	public void setNumero(int numero)
	{
		this.numero = numero;
	}

	public void setAffichageDansActionBar(boolean dansActionBar)
	{
		this.dansActionBar = dansActionBar;
	}

	/**
	 * Les icônes prédéfinies ne sont pas gérées : l'image de l'option est celle affichée.
	 */
	public void setIconePredefinie(int icone)
	{
	}

	protected void activerEcouteurSelectionMenu()
	{
		ecouteSelection = true;
	}

	/**
	 * Traitement de la sélection de l'option.
	 */
	public void selectionOptionMenu()
	{
	}

	void ajouterA(Menu menu)
	{
		MenuItem item = menu.add(Menu.NONE, numero, numero, getLibelle());
		// fenetre is inherited. A returned id of 0 leaves the item without an icon.
		int idImage = fenetre.getProjet().getIdFichierAssocie(image);
		if (idImage != 0)
		{
			item.setIcon(idImage);
		}
		item.setShowAsAction(dansActionBar ? MenuItem.SHOW_AS_ACTION_ALWAYS : MenuItem.SHOW_AS_ACTION_NEVER);
		item.setVisible(isVisible());
		// Only state 0 enables the item; every other state disables it.
		item.setEnabled(etat == 0);
		// A checked option is also made checkable, and an unchecked one is not, so no check box
		// shows until the option is checked.
		item.setCheckable(cochee);
		item.setChecked(cochee);
	}

	@Override
	public boolean selectionner(int numero)
	{
		// Any other number is searched for among this option's own sub-options.
		if (numero != this.numero)
		{
			return super.selectionner(numero);
		}
		if (ecouteSelection)
		{
			selectionOptionMenu();
		}
		// A matching number is reported as handled even when no listener was activated.
		return true;
	}
}
