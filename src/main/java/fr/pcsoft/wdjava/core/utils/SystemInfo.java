/*
 * Reports the running SDK level and device model; isAtLeast(MARSHMALLOW) is true from API 23 up.
 */
package fr.pcsoft.wdjava.core.utils;

import android.os.Build;

import fr.pcsoft.wdjava.core.android.AndroidVersion;

/**
 * Informations sur le système et l'appareil.
 */
public final class SystemInfo
{
	private SystemInfo()
	{
	}

	public static int getSdkVersion()
	{
		return Build.VERSION.SDK_INT;
	}

	public static boolean isAtLeast(AndroidVersion version)
	{
		return getSdkVersion() >= version.getNumero();
	}

	public static boolean isModel(DeviceModel modele)
	{
		return modele.correspond(Build.MODEL);
	}
}
