/*
 * Maps named Android releases to API levels, which SystemInfo.isAtLeast compares with the running
 * SDK level.
 */
package fr.pcsoft.wdjava.core.android;

/**
 * Versions d'Android et leur niveau d'API.
 */
public enum AndroidVersion
{
	FROYO(8),
	GINGERBREAD(9),
	MARSHMALLOW(23);

	private final int numero;

	AndroidVersion(int numero)
	{
		this.numero = numero;
	}

	public int getNumero()
	{
		return numero;
	}
}
