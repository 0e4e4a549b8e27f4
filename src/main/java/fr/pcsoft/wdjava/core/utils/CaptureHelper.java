package fr.pcsoft.wdjava.core.utils;

import android.os.StrictMode;

/**
 * Préparation d'une capture : le fichier de sortie est passé par son chemin (Uri "file:") à
 * l'enregistreur ou à l'application de l'appareil photo, ce que la politique stricte refuse.
 */
public final class CaptureHelper
{
	private CaptureHelper()
	{
	}

	public static void prepare()
	{
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder(StrictMode.getVmPolicy()).build());
	}
}
