/*
 * Maps EWDPropriete ordinals to small case numbers 1 to 5 for use in switch statements; every
 * other property stays 0. Each entry is guarded separately, so a missing constant leaves only its
 * own slot at 0.
 */
package fr.pcsoft.wdjava.media;

import fr.pcsoft.wdjava.core.EWDPropriete;

class PropertyOrdinalMap {
	static final int ordinalMap[] = new int[EWDPropriete.values().length];
	static {
		try {
			ordinalMap[EWDPropriete.PROP_TYPECODEBARRES.ordinal()] = 1;
		} catch(NoSuchFieldError _ex) {
		}
		try {
			ordinalMap[EWDPropriete.PROP_TYPECONTENU.ordinal()] = 2;
		} catch(NoSuchFieldError _ex) {
		}
		try {
			ordinalMap[EWDPropriete.PROP_OPTIONS.ordinal()] = 3;
		} catch(NoSuchFieldError _ex) {
		}
		try {
			ordinalMap[EWDPropriete.PROP_CONTENU.ordinal()] = 4;
		} catch(NoSuchFieldError _ex) {
		}
		try {
			ordinalMap[EWDPropriete.PROP_VALEURBRUTE.ordinal()] = 5;
		} catch(NoSuchFieldError _ex) {
		}
	}
}
