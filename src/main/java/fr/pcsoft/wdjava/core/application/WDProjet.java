/*
 * Base of a generated project. Subclasses register windows, procedure collections and associated
 * files, and lancer runs the startup sequence. It counts open windows and ends the application
 * through AppManager when the last closed window is destroyed. Associated files are looked up by a
 * normalised path, so case and a density suffix do not matter.
 */
package fr.pcsoft.wdjava.core.application;

import android.app.Activity;
import android.content.Intent;

import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Le projet : ses fenêtres, ses collections de procédures et ses fichiers associés.
 */
public abstract class WDProjet implements IWDEnsembleElement
{
	/**
	 * Insertion order is kept, so lancer examines windows in the order they were added.
	 */
	private final Map<String, WDFenetre> fenetres = new LinkedHashMap<String, WDFenetre>();
	/**
	 * WDProcedure receives this list as is; its order decides which collection answers a name
	 * given without a collection.
	 */
	private final List<Object> collections = new ArrayList<Object>();
	private final Map<String, Integer> fichiersAssocies = new HashMap<String, Integer>();
	private int nbFenetresOuvertes = 0;

	/**
	 * Langues du projet. Le framework n'affiche que la langue dans laquelle les fenêtres ont été
	 * générées, rien n'est à retenir.
	 */
	protected void setLangueProjet(int[] langues, int[] languesAlternatives, int nbLangues, boolean langueSysteme)
	{
	}

	/**
	 * Palette du gabarit. Les couleurs des champs sont générées en clair, rien n'est à retenir.
	 */
	protected void setPaletteCouleurGabarit(int[] couleurs)
	{
	}

	protected void ajouterCollectionProcedures(Object collection)
	{
		collections.add(collection);
	}

	public List<Object> getCollectionsProcedures()
	{
		return collections;
	}

	protected void ajouterFenetre(String nom, WDFenetre fenetre)
	{
		fenetres.put(nom, fenetre);
	}

	/**
	 * Associe un fichier du projet à la ressource Android qui le contient.
	 */
	protected void ajouterFichierAssocie(String chemin, int idRessource, String alias)
	{
		// The alias is not kept; only the normalised path maps to the resource id.
		fichiersAssocies.put(normaliser(chemin), idRessource);
	}

	/**
	 * @return L'identifiant de la ressource du fichier (quelle que soit la casse et la densité
	 * "@dpiNx" du nom), 0 si le fichier n'est pas associé au projet.
	 */
	public int getIdFichierAssocie(String chemin)
	{
		Integer id = fichiersAssocies.get(normaliser(chemin));
		return id != null ? id : 0;
	}

	private static String normaliser(String chemin)
	{
		return chemin.toUpperCase(Locale.ROOT).replaceAll("@DPI[0-9.]+X(\\.[^.\\\\/]*)$", "$1");
	}

	/**
	 * @return La valeur de la plate-forme pour laquelle les fenêtres ont été dessinées.
	 */
	public abstract int getInfoPlateforme(EWDInfoPlateforme info);

	public void trtInitProjet()
	{
	}

	protected void declarerRessources()
	{
	}

	public abstract void initCollections();

	public abstract void terminaisonCollections();

	public void fenetreOuverte()
	{
		nbFenetresOuvertes++;
	}

	/**
	 * Une fenêtre du projet est détruite : si elle a été fermée et que c'était la dernière,
	 * l'application se termine.
	 */
	public void fenetreDetruite(boolean fermee)
	{
		// fenetreOuverte and fenetreDetruite must pair up; when the destroyed window was not
		// closed, reaching zero does nothing.
		if (--nbFenetresOuvertes == 0 && fermee)
		{
			AppManager.getInstance().terminer();
		}
	}

	/**
	 * Initialise le projet puis ouvre sa première fenêtre dans l'activité qui lui est propre.
	 */
	void lancer(Activity lanceur)
	{
		// Resources and collections are set up before the project's init code runs, so that code
		// runs with collections already initialised.
		declarerRessources();
		initCollections();
		trtInitProjet();
		for (WDFenetre fenetre : fenetres.values())
		{
			// Only nested classes are scanned; the first window with a WDActivite subclass is
			// started, and if none has one nothing starts while the launcher still finishes.
			for (Class<?> classe : fenetre.getClass().getDeclaredClasses())
			{
				if (WDActivite.class.isAssignableFrom(classe))
				{
					lanceur.startActivity(new Intent(lanceur, classe));
					return;
				}
			}
		}
	}
}
