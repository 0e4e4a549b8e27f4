/*
 * Empty result of procedures that return nothing; its text is "", so getInt gives 0 and getBoolean
 * false.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Retour d'une procédure qui ne renvoie pas de valeur.
 */
public class WDVoid extends WDObjet
{
	/**
	 * @param procedure Le nom de la procédure qui ne renvoie rien
	 */
	public WDVoid(String procedure)
	{
	}

	@Override
	public String getString()
	{
		return "";
	}
}
