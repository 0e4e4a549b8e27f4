/*
 * Geographic position whose coordinates start as NaN, with a validity test and a comma-joined text
 * form.
 */
package fr.pcsoft.wdjava.geo;

import fr.pcsoft.wdjava.core.Conversion;
import fr.pcsoft.wdjava.core.WDObjet;

import java.util.Date;

/**
 * Position géographique : latitude, longitude, altitude et date de la mesure.
 */
public class WDGeoPosition extends WDObjet
{
	/**
	 * NaN until set; comparisons with NaN are false, so isValid stays false until both coordinates
	 * are given.
	 */
	private double latitude = Double.NaN;
	private double longitude = Double.NaN;
	private double altitude;
	private Date date;

	public Double getLatitude()
	{
		return latitude;
	}

	public void setLatitude(double latitude)
	{
		this.latitude = latitude;
	}

	public Double getLongitude()
	{
		return longitude;
	}

	public void setLongitude(double longitude)
	{
		this.longitude = longitude;
	}

	public Double getAltitude()
	{
		return altitude;
	}

	public void setAltitude(double altitude)
	{
		this.altitude = altitude;
	}

	public Date getDate()
	{
		return date;
	}

	public void setDate(Date date)
	{
		this.date = date;
	}

	/**
	 * @param millisecondes La date en millisecondes depuis le 1er janvier 1970
	 */
	public void setDate(String millisecondes)
	{
		// Read through Conversion, so "1500" gives 1500 ms after the epoch, fractions are
		// truncated, and text with no number gives the epoch itself.
		this.date = new Date((long) Conversion.toDouble(millisecondes));
	}

	/**
	 * @return true si la latitude et la longitude sont dans leurs bornes et la date connue.
	 */
	public boolean isValid()
	{
		// Bounds are inclusive: latitude 90 and longitude -180 pass.
		return Math.abs(latitude) <= 90 && Math.abs(longitude) <= 180 && date != null;
	}

	@Override
	public String getString()
	{
		// Uses Java's default double text, so a fresh position reads "NaN,NaN,0.0".
		return latitude + "," + longitude + "," + altitude;
	}
}
