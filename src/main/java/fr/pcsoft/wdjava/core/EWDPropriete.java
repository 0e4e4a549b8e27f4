/*
 * Names the properties passed to getProp and setProp of WDObjet, whose base versions reject every
 * one.
 */
package fr.pcsoft.wdjava.core;

/**
 * Propriétés accessibles sur les valeurs.
 */
public enum EWDPropriete
{
	PROP_TYPECONTENU,
	PROP_TYPECODEBARRES,
	PROP_CONTENU,
	PROP_VALEURBRUTE,
	PROP_OPTIONS
}
