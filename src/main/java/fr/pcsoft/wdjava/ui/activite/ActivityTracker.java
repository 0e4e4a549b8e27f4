/*
 * Records in static fields the activity last created or resumed and whether it is in the
 * foreground, fed by the application lifecycle callbacks. Other code reads them through the static
 * getters; they are null and false until a callback fires.
 */
package fr.pcsoft.wdjava.ui.activite;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Suit les activités de l'application pour connaître celle du premier plan.
 */
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks
{
	private static Activity currentActivity;
	private static boolean resumed;

	public static Activity getCurrentActivity()
	{
		return currentActivity;
	}

	public static boolean isActivityResumed()
	{
		return resumed;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState)
	{
		currentActivity = activity;
	}

	@Override
	public void onActivityStarted(Activity activity)
	{
	}

	@Override
	public void onActivityResumed(Activity activity)
	{
		currentActivity = activity;
		resumed = true;
	}

	@Override
	public void onActivityPaused(Activity activity)
	{
		// Only the tracked activity clears the flag, so a late pause of an older activity does not
		// mark the newer one as paused.
		if (activity == currentActivity)
		{
			resumed = false;
		}
	}

	@Override
	public void onActivityStopped(Activity activity)
	{
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState)
	{
	}

	@Override
	public void onActivityDestroyed(Activity activity)
	{
		// Drops the reference so a destroyed activity is never returned.
		if (activity == currentActivity)
		{
			currentActivity = null;
			resumed = false;
		}
	}
}
