/*
 * Base of every project value. Subclasses supply getString, and the other conversions derive from
 * that text unless a subclass overrides them.
 */
package fr.pcsoft.wdjava.core;

import java.nio.charset.StandardCharsets;

/**
 * Base de toutes les valeurs du projet : conversions et accès aux propriétés.
 */
public abstract class WDObjet
{
	/**
	 * @return La valeur sous forme de chaîne.
	 */
	public abstract String getString();

	/**
	 * @return Cet objet s'il est du type demandé, null sinon.
	 */
	public <T> T checkType(Class<T> type)
	{
		// Returns null rather than throwing; WDParametre relies on this to report a wrong type.
		return type.isInstance(this) ? type.cast(this) : null;
	}

	public boolean isMemoBinaire()
	{
		return false;
	}

	public byte[] getDonneeBinaire()
	{
		return getString().getBytes(StandardCharsets.UTF_8);
	}

	public int getInt()
	{
		// Derived from the text: "3 pommes" gives 3 and "abc" gives 0.
		return Conversion.toInt(getString());
	}

	public boolean getBoolean()
	{
		// Any nonzero integer counts as true, so "0.5" is false because it truncates to 0.
		return getInt() != 0;
	}

	public boolean opEgal(String valeur)
	{
		return getString().equals(valeur);
	}

	public WDObjet getProp(EWDPropriete propriete)
	{
		// Classes with properties override both accessors; the base throws
		// UnsupportedOperationException naming the property.
		throw new UnsupportedOperationException(propriete.name());
	}

	public void setProp(EWDPropriete propriete, WDObjet valeur)
	{
		throw new UnsupportedOperationException(propriete.name());
	}

	@Override
	public String toString()
	{
		return getString();
	}
}
