/*
 * Binds a WDFenetre to the activity lifecycle: creation opens the window, resume and pause are
 * forwarded to its fields, destruction is reported to the project, and the options menu comes from
 * the window's main menu. Activity results become app-local broadcasts whose action is the one of
 * the starting intent, which is how CallbackTask receives the camera's answer.
 */
package fr.pcsoft.wdjava.ui.activite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;

import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Activité d'une fenêtre. Le résultat d'une activité lancée par startActivityForResult est relayé
 * par une diffusion de l'action de la demande, avec les données reçues et le code de résultat.
 */
public abstract class WDActivite extends Activity
{
	/**
	 * Extra de la diffusion qui relaie un résultat : le code de résultat.
	 */
	public static final String EXTRA_CODE_RESULTAT = "fr.pcsoft.wdjava.CODE_RESULTAT";

	/**
	 * Action of each pending request, keyed by request code, so the result can be rebroadcast
	 * under it.
	 */
	private final SparseArray<String> actionsDemandees = new SparseArray<String>();

	protected abstract WDFenetre getFenetre();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The project is told of the new window before the window opens.
		getFenetre().getProjet().fenetreOuverte();
		getFenetre().ouvrir(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		getFenetre().reprendre();
	}

	@Override
	protected void onPause()
	{
		// Fields such as the camera stop before the activity's own pause runs.
		getFenetre().suspendre();
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// isFinishing is false when the system destroys the activity without it being finished, as
		// on a configuration change.
		getFenetre().getProjet().fenetreDetruite(isFinishing());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return getFenetre().remplirMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Items the window does not handle fall back to the default handling.
		return getFenetre().selectionnerOption(item.getItemId()) || super.onOptionsItemSelected(item);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode, Bundle options)
	{
		// Recorded before the launch, so the action is known when the result comes back.
		actionsDemandees.put(requestCode, intent.getAction());
		super.startActivityForResult(intent, requestCode, options);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		Intent relais = new Intent(actionsDemandees.get(requestCode));
		if (data != null && data.getExtras() != null)
		{
			relais.putExtras(data.getExtras());
		}
		relais.putExtra(EXTRA_CODE_RESULTAT, resultCode);
		// Removed once relayed, so a reused request code never gets a stale action.
		actionsDemandees.remove(requestCode);
		// setPackage keeps the broadcast inside this application.
		sendBroadcast(relais.setPackage(getPackageName()));
	}
}
