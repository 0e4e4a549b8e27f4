/*
 * String helpers that define empty, comma lists and literal replacement.
 */
package fr.pcsoft.wdjava.core.utils;

/**
 * Opérations sur les chaînes.
 */
public final class StringHelper
{
	private StringHelper()
	{
	}

	public static boolean isEmpty(String chaine)
	{
		return chaine == null || chaine.length() == 0;
	}

	/**
	 * @return Les éléments d'une liste séparée par des virgules.
	 */
	public static String[] split(String liste)
	{
		// The -1 limit keeps empty items: "a,,b," gives "a", "", "b" and "", and "" gives one
		// empty item.
		return liste.split(",", -1);
	}

	/**
	 * Remplace chaque occurrence ; une chaîne recherchée vide ne remplace rien.
	 */
	public static String replace(String chaine, String recherche, String remplacement)
	{
		// String.replace with an empty search would insert the replacement between every
		// character, hence the guard.
		return recherche.length() == 0 ? chaine : chaine.replace(recherche, remplacement);
	}
}
