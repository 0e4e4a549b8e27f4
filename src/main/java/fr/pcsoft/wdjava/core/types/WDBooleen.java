/*
 * Boolean value whose text is "1" or "0", so the inherited getInt yields 1 or 0 while getBoolean
 * returns the field directly.
 */
package fr.pcsoft.wdjava.core.types;

/**
 * Booléen du projet : Vrai vaut 1, Faux vaut 0.
 */
public class WDBooleen extends WDTypeSimple
{
	private final boolean valeur;

	public WDBooleen(boolean valeur)
	{
		this.valeur = valeur;
	}

	@Override
	public boolean getBoolean()
	{
		return valeur;
	}

	@Override
	public String getString()
	{
		return valeur ? "1" : "0";
	}
}
