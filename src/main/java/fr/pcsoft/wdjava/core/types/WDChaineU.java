package fr.pcsoft.wdjava.core.types;

/**
 * Chaîne Unicode WLangage.
 */
public class WDChaineU extends WDChaine
{
	public WDChaineU(String valeur)
	{
		super(valeur);
	}
}
