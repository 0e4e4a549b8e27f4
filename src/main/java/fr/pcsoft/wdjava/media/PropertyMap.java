/*
 * Switch table from EWDPropriete ordinals to indices 1 to 5 for content type, barcode type,
 * content, raw value and options; every other property maps to 0.
 */
package fr.pcsoft.wdjava.media;

import fr.pcsoft.wdjava.core.EWDPropriete;

class PropertyMap {
	static final int[] propertyOrdinals = new int[EWDPropriete
			.values().length];

	static {
		// Each assignment is guarded on its own, so a missing constant's NoSuchFieldError is
		// ignored and leaves only that slot at 0.
		try {// Type du contenu
			propertyOrdinals[EWDPropriete.PROP_TYPECONTENU.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {// Type de code barres
			propertyOrdinals[EWDPropriete.PROP_TYPECODEBARRES.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {// Contenu
			propertyOrdinals[EWDPropriete.PROP_CONTENU.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {// Valeur brute
			propertyOrdinals[EWDPropriete.PROP_VALEURBRUTE.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		try {
			propertyOrdinals[EWDPropriete.PROP_OPTIONS.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}
	}
}
