/*
 * Describes an allocator for a project type: its class, type code, dynamic flag and instance
 * creation.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Allocateur des instances d'un type du projet.
 */
public interface IWDAllocateur
{
	Class getClasseWD();

	WDObjet creerInstance();

	int getTypeWL();

	boolean isDynamique();
}
