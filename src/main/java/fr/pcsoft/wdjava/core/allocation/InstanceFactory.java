/*
 * Single-method factory that produces a T on each create call.
 */
package fr.pcsoft.wdjava.core.allocation;

/**
 * Crée les instances d'une classe.
 */
public interface InstanceFactory<T>
{
	T create();
}
