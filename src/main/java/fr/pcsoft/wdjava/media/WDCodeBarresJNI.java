/*
 * Both constructors leave every field at the WDCodeBarres defaults, whatever handle is passed.
 */
package fr.pcsoft.wdjava.media;

/**
 * Code-barres échangé avec le code natif, qui le désigne par un handle. Ce framework n'a pas de
 * partie native : le code-barres créé est vide.
 */
public class WDCodeBarresJNI extends WDCodeBarres
{
	public WDCodeBarresJNI()
	{
	}

	public WDCodeBarresJNI(long handle)
	{
	}
}
