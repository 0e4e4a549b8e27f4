/*
 * Builds a window's content inside its WDActivite. ouvrir creates a FrameLayout and lets the
 * generated creerChamps add each field's view through ajouter. It then runs the global
 * declarations and initialization and installs the title and the layout. The window keeps its list
 * of fields to forward the activity's resume and pause to them, and holds the main menu that the
 * activity asks for when it builds or uses its options menu.
 */
package fr.pcsoft.wdjava.ui.champs.fenetre;

import android.view.Menu;
import android.widget.FrameLayout;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.debug.Trace;
import fr.pcsoft.wdjava.ui.actionbar.WDActionBar;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.WDChamp;
import fr.pcsoft.wdjava.ui.menu.WDMenuPrincipal;

import java.util.ArrayList;
import java.util.List;

/**
 * Fenêtre : ses champs, sa barre d'action et son menu, affichés dans l'activité qui l'ouvre.
 */
public abstract class WDFenetre extends WDChamp
{
	private WDActivite activite;
	private FrameLayout vue;
	private String titre = "";
	private final List<WDChamp> champs = new ArrayList<WDChamp>();
	private WDMenuPrincipal menuPrincipal;

	public abstract WDProjet getProjet();

	protected abstract void creerChamps();

	public void declarerGlobale(WDObjet[] parametres)
	{
	}

	/**
	 * @param nbObligatoires Le nombre de paramètres obligatoires de la fenêtre
	 * @param nbOptionnels Le nombre de paramètres optionnels
	 */
	protected void declarerGlobale(WDObjet[] parametres, int nbObligatoires, int nbOptionnels)
	{
	}

	/**
	 * Ouvre la fenêtre dans son activité : création des champs, déclarations globales puis
	 * initialisation.
	 */
	public void ouvrir(WDActivite activite)
	{
		this.activite = activite;
		// Reset so reopening the window in a new activity keeps no fields or menu from the
		// previous one.
		champs.clear();
		menuPrincipal = null;
		// The layout must exist before creerChamps, since ajouter and setCouleurFond write into
		// it.
		vue = new FrameLayout(activite);
		creerChamps();
		declarerGlobale(null);
		initialiserObjet();
		// Title and content are set last, after every field has been created and initialized.
		activite.setTitle(titre);
		activite.setContentView(vue);
	}

	public WDActivite getActivite()
	{
		return activite;
	}

	public WDFenetre getWDFenetreThis()
	{
		return this;
	}

	/**
	 * Vérifie que la fenêtre est ouverte avant qu'on accède à ses champs.
	 */
	public void checkOuverture()
	{
		// activite is set only by ouvrir, so null means the window was never opened.
		if (activite == null)
		{
			Trace.error("Fenêtre non ouverte : " + getNom());
		}
	}

	public void setTitre(String titre)
	{
		this.titre = titre;
	}

	@Override
	public void setCouleurFond(int couleur)
	{
		super.setCouleurFond(couleur);
		// Needs vue, so it works only once ouvrir has created the layout.
		vue.setBackgroundColor(couleur(couleur));
	}

	protected void ajouter(String nom, WDChamp champ)
	{
		champs.add(champ);
		// Views are added in call order, and a FrameLayout draws later children above earlier
		// ones.
		vue.addView(champ.creerVue(activite));
	}

	protected void ajouterActionBar(WDActionBar actionBar)
	{
		actionBar.appliquer(activite);
	}

	protected void ajouterMenuPrincipal(WDMenuPrincipal menu)
	{
		menuPrincipal = menu;
		// Makes Android rebuild the options menu, which calls remplirMenu again.
		activite.invalidateOptionsMenu();
	}

	public boolean remplirMenu(Menu menu)
	{
		if (menuPrincipal != null)
		{
			menuPrincipal.remplirMenu(menu);
		}
		// false tells Android not to show a menu when the window has none.
		return menuPrincipal != null;
	}

	public boolean selectionnerOption(int numero)
	{
		// false when there is no menu, which lets WDActivite fall back to the default handling.
		return menuPrincipal != null && menuPrincipal.selectionner(numero);
	}

	public void reprendre()
	{
		for (WDChamp champ : champs)
		{
			champ.reprendre();
		}
	}

	public void suspendre()
	{
		for (WDChamp champ : champs)
		{
			champ.suspendre();
		}
	}

	/**
	 * Ferme la fenêtre : son activité se termine.
	 */
	public void fermer()
	{
		if (activite != null)
		{
			// Finishing the activity leads to its onDestroy, which reports the closing to the
			// project.
			activite.finish();
		}
	}

	// Les propriétés suivantes n'ont d'effet que dans l'éditeur : le framework affiche la fenêtre
	// maximisée dans son activité.

	public void setMenuContextuelSysteme()
	{
	}

	public void setCouleur(int couleur)
	{
	}

	public void setPositionFenetre(int position)
	{
	}

	public void setPersistant(boolean persistant)
	{
	}

	public void setGFI(boolean gfi)
	{
	}

	public void setAnimationFenetre(int animation)
	{
	}

	public void setImageFond(String image, int mode, int x, int y)
	{
	}

	public void setCouleurTexteAutomatique(int couleur)
	{
	}

	public void setCouleurBarreSysteme(int couleur)
	{
	}
}
