/*
 * Process-wide holder of the running Application, the current project and the end-of-application
 * tasks. WDAbstractLanceur calls init, then setProjet, before launching; getContext, getProjet and
 * checkPermissions rely on those fields being set. ActivityTracker answers which activity is in
 * front. terminer ends the project's collections, then runs the tasks registered so far.
 */
package fr.pcsoft.wdjava.core.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;

import fr.pcsoft.wdjava.ui.activite.ActivityTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * L'application en cours : son contexte, son projet, ses permissions et les tâches à exécuter à sa fin.
 */
public final class AppManager
{
	private static final AppManager instance = new AppManager();

	private Application application;
	private WDProjet projet;
	private final List<ApplicationTask> taches = new ArrayList<ApplicationTask>();

	private AppManager()
	{
	}

	public static AppManager getInstance()
	{
		return instance;
	}

	/**
	 * Lie le gestionnaire à l'application Android qui l'héberge.
	 */
	public synchronized void init(Application application)
	{
		// Comparing with the stored Application keeps a repeated init from registering a second
		// ActivityTracker, which would then receive every lifecycle event twice.
		if (this.application != application)
		{
			this.application = application;
			application.registerActivityLifecycleCallbacks(new ActivityTracker());
		}
	}

	public Context getContext()
	{
		// Null until init has run.
		return application;
	}

	public PackageManager getPackageManager()
	{
		return application.getPackageManager();
	}

	public WDProjet getProjet()
	{
		return projet;
	}

	void setProjet(WDProjet projet)
	{
		this.projet = projet;
	}

	/**
	 * @return L'activité au premier plan (voir {@link ActivityTracker}).
	 */
	public Activity getActivity()
	{
		return ActivityTracker.getCurrentActivity();
	}

	/**
	 * @return true si aucune activité de l'application n'est au premier plan.
	 */
	public boolean isSuspended()
	{
		return !ActivityTracker.isActivityResumed();
	}

	public BitmapFactory.Options getImageLoadOptions()
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		// inScaled false makes BitmapFactory keep the image's pixel size instead of scaling it to
		// the screen density.
		options.inScaled = false;
		return options;
	}

	/**
	 * @throws PermissionException si l'une des permissions n'est pas accordée.
	 */
	public void checkPermissions(String... permissions) throws PermissionException
	{
		// Every permission is checked before throwing, so the message lists all refused ones, for
		// example "Permission refusée : A, B"; an empty argument list never throws.
		List<String> refusees = new ArrayList<String>();
		for (String permission : permissions)
		{
			if (application.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
			{
				refusees.add(permission);
			}
		}
		if (!refusees.isEmpty())
		{
			throw new PermissionException("Permission refusée : " + String.join(", ", refusees));
		}
	}

	/**
	 * Enregistre une tâche à exécuter à la fin de l'application.
	 */
	public synchronized void registerTask(ApplicationTask tache)
	{
		taches.add(tache);
	}

	/**
	 * Fin de l'application : terminaison des collections du projet, puis les tâches enregistrées.
	 */
	public void terminer()
	{
		// Collections end before any registered task runs.
		if (projet != null)
		{
			projet.terminaisonCollections();
		}
		List<ApplicationTask> aExecuter;
		synchronized (this)
		{
			// The list is copied and cleared under the lock and run outside it, so a task that
			// calls registerTask never changes the list being iterated; such a task runs only on a
			// later terminer.
			aExecuter = new ArrayList<ApplicationTask>(taches);
			taches.clear();
		}
		for (ApplicationTask tache : aExecuter)
		{
			// An exception from one task stops the tasks after it.
			tache.run();
		}
	}
}
