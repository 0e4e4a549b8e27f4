/*
 * Prepares the process before a capture hands a file path to the camera application.
 */
package fr.pcsoft.wdjava.core.utils;

import android.os.StrictMode;

/**
 * Préparation d'une capture : le fichier de sortie peut être passé par son chemin (Uri "file:") à
 * l'application de l'appareil photo, ce que la politique stricte d'Android refuse aux applications
 * récentes ; la préparation remplace cette politique par une politique sans contrôle.
 */
public final class CaptureHelper
{
	private CaptureHelper()
	{
	}

	public static void prepare()
	{
		// Replaces the whole VM policy with one that has no detections set; it stays in force for
		// the rest of the process.
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
	}
}
