/*
 * Creates instances of T, either empty or from a long handle.
 */
package fr.pcsoft.wdjava.core.allocation;

/**
 * Crée les instances d'une classe, vides ou liées à un objet natif.
 */
public interface Allocator<T>
{
	T create();

	T create(long handle);
}
