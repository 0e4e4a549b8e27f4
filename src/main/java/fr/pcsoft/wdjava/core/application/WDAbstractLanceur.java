/*
 * Launcher activity that binds AppManager to the application, builds the subclass's project,
 * launches it and finishes itself.
 */
package fr.pcsoft.wdjava.core.application;

import android.app.Activity;
import android.os.Bundle;

/**
 * Activité de lancement : crée le projet, l'initialise et ouvre sa première fenêtre.
 */
public abstract class WDAbstractLanceur extends Activity
{
	public abstract Class<? extends WDProjet> getClasseProjet();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		AppManager.getInstance().init(getApplication());
		WDProjet projet;
		try
		{
			// The project class needs an accessible no-argument constructor; any reflective
			// failure is rethrown as IllegalStateException.
			projet = getClasseProjet().getDeclaredConstructor().newInstance();
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException(e);
		}
		AppManager.getInstance().setProjet(projet);
		projet.lancer(this);
		// Finishing right after lancer removes the launcher; the first window runs in the activity
		// that lancer started.
		finish();
	}
}
