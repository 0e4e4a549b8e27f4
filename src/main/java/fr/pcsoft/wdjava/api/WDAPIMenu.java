/*
 * Holds no functions; the private constructor prevents instances.
 */
package fr.pcsoft.wdjava.api;

/**
 * Fonctions des menus. Le projet n'en appelle aucune : les menus ne sont manipulés qu'à
 * travers leurs options.
 */
public final class WDAPIMenu
{
	private WDAPIMenu()
	{
	}
}
