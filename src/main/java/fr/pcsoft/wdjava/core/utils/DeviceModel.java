/*
 * Lists device models that need special handling, matched against Build.MODEL through
 * SystemInfo.isModel.
 */
package fr.pcsoft.wdjava.core.utils;

/**
 * Modèles d'appareils qui demandent un traitement particulier, avec leurs références.
 */
public enum DeviceModel
{
	GALAXY_S4("GT-I9500", "GT-I9505", "GT-I9506", "SGH-I337", "SGH-M919", "SCH-I545", "SPH-L720");

	private final String[] references;

	DeviceModel(String... references)
	{
		this.references = references;
	}

	boolean correspond(String modele)
	{
		// The match is exact apart from case: "gt-i9505" matches, but "GT-I9505X" does not.
		for (String reference : references)
		{
			if (reference.equalsIgnoreCase(modele))
			{
				return true;
			}
		}
		return false;
	}
}
