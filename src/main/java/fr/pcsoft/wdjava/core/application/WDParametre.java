/*
 * Checks the types of parameters received by project procedures.
 */
package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Contrôle des paramètres reçus par les procédures.
 */
public final class WDParametre
{
	private WDParametre()
	{
	}

	/**
	 * @param parametre La valeur reçue
	 * @param indice Le rang du paramètre (à partir de 1)
	 * @param local true si le paramètre est déclaré LOCAL
	 * @param classe La classe attendue
	 * @param typeWL Le type attendu
	 * @return Le paramètre, du type attendu
	 */
	public static <T> T traiterParametreClasse(WDObjet parametre, int indice, boolean local, Class<T> classe, int typeWL)
	{
		// A null parameter and one of another class both throw IllegalArgumentException with the
		// 1-based rank and expected type code, for example "Paramètre 2 : type 0 attendu".
		T valeur = parametre == null ? null : parametre.checkType(classe);
		if (valeur == null)
		{
			throw new IllegalArgumentException("Paramètre " + indice + " : type " + typeWL + " attendu");
		}
		return valeur;
	}
}
