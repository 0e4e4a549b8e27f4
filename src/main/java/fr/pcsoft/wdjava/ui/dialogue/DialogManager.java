/*
 * Shows alert dialogs on the activity that ActivityTracker reports as current, and always builds
 * them on the main thread or on ThreadManager's handler. showDialog blocks a background caller on
 * a latch until the dialog is dismissed, and an AtomicInteger carries the chosen button's value
 * back to it. info posts its dialog and returns at once. Both paths meet in afficher, which maps
 * at most three labels onto the positive, negative and neutral buttons.
 */
package fr.pcsoft.wdjava.ui.dialogue;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import fr.pcsoft.wdjava.thread.ThreadManager;
import fr.pcsoft.wdjava.ui.activite.ActivityTracker;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Boîtes de dialogue, affichées sur l'activité du premier plan.
 */
public final class DialogManager
{
	private static final DialogManager instance = new DialogManager();

	private DialogManager()
	{
	}

	public static DialogManager getInstance()
	{
		return instance;
	}

	/**
	 * Affiche un message avec un bouton OK, sans attendre.
	 */
	public void info(final String message)
	{
		// The dialog is posted, so this returns at once. With no current activity the message is
		// dropped, and because the value holder is null, the OK click changes nothing.
		ThreadManager.getHandler().post(() -> afficher(message, null, new String[] {"OK"}, new int[] {1}, 0, null, null));
	}

	/**
	 * Affiche une question et attend la réponse de l'utilisateur. Le thread principal ne peut pas
	 * attendre : appelée depuis celui-ci, la boîte est affichée et la valeur d'annulation renvoyée.
	 *
	 * @param boutons Les libellés des boutons
	 * @param valeurs La valeur renvoyée par chaque bouton
	 * @param boutonDefaut Sans effet (Android ne désigne pas de bouton par défaut)
	 * @param boutonAnnulation L'indice du bouton dont la valeur est renvoyée si la boîte est annulée
	 * @param icone 0 sans icône, 1 icône d'information
	 * @param image Sans effet
	 * @param delai Sans effet
	 * @param options Sans effet
	 * @return La valeur du bouton choisi.
	 */
	public int showDialog(final String message, final String titre, final String[] boutons, final int[] valeurs,
			final int boutonDefaut, final int boutonAnnulation, final int icone, String image, int delai, int options)
	{
		// Starts at the cancel button's value, so it is returned when the dialog is dismissed
		// without a click or when no activity can show it. valeurs must have an entry at
		// boutonAnnulation and for each shown button, or an index exception is thrown.
		final AtomicInteger choix = new AtomicInteger(valeurs[boutonAnnulation]);
		final CountDownLatch reponse = new CountDownLatch(1);
		// On the main thread, waiting would block the dialog itself. The dialog is shown and the
		// cancel value is returned at once, and a later click only updates a holder nobody reads.
		if (Looper.myLooper() == Looper.getMainLooper())
		{
			afficher(message, titre, boutons, valeurs, icone, choix, null);
			return choix.get();
		}
		ThreadManager.getHandler().post(() -> afficher(message, titre, boutons, valeurs, icone, choix, reponse));
		try
		{
			reponse.await();
		}
		catch (InterruptedException e)
		{
			// Restores the interrupt flag and returns whatever value the holder has at that
			// moment, which is the cancel value unless a click already came in.
			Thread.currentThread().interrupt();
		}
		return choix.get();
	}

	private void afficher(String message, String titre, String[] boutons, final int[] valeurs, int icone, final AtomicInteger choix, final CountDownLatch reponse)
	{
		Activity activite = ActivityTracker.getCurrentActivity();
		if (activite == null)
		{
			// Releases the waiting caller, which then returns the cancel value it started with.
			if (reponse != null)
			{
				reponse.countDown();
			}
			return;
		}
		AlertDialog.Builder boite = new AlertDialog.Builder(activite).setMessage(message).setTitle(titre);
		if (icone != 0)
		{
			boite.setIcon(android.R.drawable.ic_dialog_info);
		}
		// Android affiche au plus trois boutons : positif, négatif et neutre.
		for (int i = 0; i < boutons.length && i < 3; i++)
		{
			// Copied on each iteration so each listener reports its own button. For example,
			// labels Oui and Non give the positive button valeurs[0] and the negative button
			// valeurs[1], and any fourth label is dropped.
			final int valeur = valeurs[i];
			android.content.DialogInterface.OnClickListener clic = (dialogue, quel) -> {
				if (choix != null)
				{
					choix.set(valeur);
				}
			};
			if (i == 0)
			{
				boite.setPositiveButton(boutons[i], clic);
			}
			else if (i == 1)
			{
				boite.setNegativeButton(boutons[i], clic);
			}
			else
			{
				boite.setNeutralButton(boutons[i], clic);
			}
		}
		if (reponse != null)
		{
			// Counts down on every dismissal, whether by cancellation or after a button's click
			// listener has stored its value.
			boite.setOnDismissListener(dialogue -> reponse.countDown());
		}
		boite.show();
	}
}
