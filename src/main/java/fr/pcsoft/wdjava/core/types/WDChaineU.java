/*
 * Unicode string value that behaves exactly like WDChaine.
 */
package fr.pcsoft.wdjava.core.types;

/**
 * Chaîne Unicode du projet.
 */
public class WDChaineU extends WDChaine
{
	public WDChaineU(String valeur)
	{
		super(valeur);
	}
}
