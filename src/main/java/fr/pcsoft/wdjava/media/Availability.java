/*
 * Single-method contract reporting whether something can be used right now.
 */
package fr.pcsoft.wdjava.media;

public interface Availability {
	boolean isAvailable();
}
