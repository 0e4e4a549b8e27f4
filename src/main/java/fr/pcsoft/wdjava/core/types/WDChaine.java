/*
 * Immutable string value; the no-argument constructor gives "", and numeric conversions read its
 * leading number.
 */
package fr.pcsoft.wdjava.core.types;

/**
 * Chaîne du projet.
 */
public class WDChaine extends WDTypeSimple
{
	private final String valeur;

	public WDChaine()
	{
		this("");
	}

	public WDChaine(String valeur)
	{
		this.valeur = valeur;
	}

	@Override
	public String getString()
	{
		return valeur;
	}
}
