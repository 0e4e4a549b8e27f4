/*
 * Int value; built from text it keeps the leading number truncated, so "42.9 cm" stores 42 and "x"
 * stores 0.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.Conversion;

/**
 * Entier sur 4 octets.
 */
public class WDEntier4 extends WDTypeSimple
{
	private final int valeur;

	public WDEntier4(int valeur)
	{
		this.valeur = valeur;
	}

	public WDEntier4(String valeur)
	{
		this(Conversion.toInt(valeur));
	}

	@Override
	public int getInt()
	{
		return valeur;
	}

	@Override
	public String getString()
	{
		return Integer.toString(valeur);
	}
}
