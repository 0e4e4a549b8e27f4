/*
 * Runs a barcode scan by handing it to another app through an intent, inside a WorkerTask whose
 * perform step builds and launches that intent. The intent is pinned to an installed activity from
 * one of two accepted packages when one is found. If no activity can handle the intent, the user
 * is offered an install and the task fails with a MediaException. Otherwise a BarcodeScanReceiver
 * bound to this task is registered. The static deliverResult and deliverError helpers complete the
 * task from outside.
 */
package fr.pcsoft.wdjava.media;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import fr.pcsoft.wdjava.core.text.messages.MessageCatalog;
import fr.pcsoft.wdjava.core.utils.WorkerTask;
import fr.pcsoft.wdjava.ui.dialogue.DialogManager;

final class IntentScanTask extends WorkerTask {

	private static final String[] strings = { decodeChars(toKeyChars("")),
			decodeChars(toKeyChars("")), decodeChars(toKeyChars("")),
			decodeChars(toKeyChars("")), decodeChars(toKeyChars("")),
			decodeChars(toKeyChars("")), decodeChars(toKeyChars("")),
			decodeChars(toKeyChars("")), decodeChars(toKeyChars("")),
			decodeChars(toKeyChars("")), decodeChars(toKeyChars("")) };

	final Activity activity;

	final String formats;

	IntentScanTask(String formats, Activity _activity) {
		super();
		this.formats = formats;
		this.activity = _activity;
	}

	@Override
	protected void perform() {
		// The same string is used as the intent action and, further down, as the broadcast filter
		// for the receiver.
		Intent intent = new Intent(strings[5]);
		intent.addCategory(strings[0]);

		// On recupere dans la liste des applis capables de traiter l'intent
		// la première appli dont le package est reconnu
		for (ResolveInfo reso : fr.pcsoft.wdjava.core.application.AppManager.getInstance()
				.getPackageManager().queryIntentActivities(intent, 0)) {
			// Only the first resolved activity from either accepted package is pinned as the
			// component. If none matches, the intent stays implicit and the system resolves it.
			if (reso.activityInfo.packageName.equals(strings[7])
					|| reso.activityInfo.packageName.equals(strings[8])) {
				intent.setComponent(new ComponentName(
						reso.activityInfo.packageName, reso.activityInfo.name));
				break;
			}
		}

		// On spécifie la liste des types de codes barres sur lesquels scanner
		if (!formats.equals(""))
			intent.putExtra(strings[1], formats);

		try {
			// 4099 is the request code that comes back to the calling activity with the scan
			// result.
			activity.startActivityForResult(intent, 4099);
		} catch (ActivityNotFoundException e) {
			// Aucune appli ne peut traiter l'intent, on propose à l'utilisateur
			// d'en installer une
			final String[] listeBoutons = new String[] {
					MessageCatalog.getText(strings[4], new String[0]),
					MessageCatalog.getText(strings[9], new String[0]) };
			// Only a dialog answer of 1 opens the install page. Any other answer goes straight to
			// the failure below.
			if (DialogManager
					.getInstance()
					.showDialog(
							MessageCatalog.getText(strings[6], new String[0]), null,
							listeBoutons,
							new int[] { 1, 0 },
							0,
							1,
									1,
									"", 0,
									0) == 1) {

				Uri uri = Uri.parse(strings[2]);
				Intent intentInstall = new Intent(strings[10], uri);
				activity.startActivity(intentInstall);
			}
			// The task fails whether or not the install page was opened, and it returns before any
			// receiver is registered.
			fail(new MediaException(MessageCatalog.getMessage(strings[3])));
			return;
		}
		BarcodeScanReceiver receiver = new BarcodeScanReceiver(this);
		// The receiver is registered only once the scanning activity has started, and it holds
		// this task so that it can complete it.
		activity.registerReceiver(receiver, new IntentFilter(strings[5]));
	}

	/**
	 * These static helpers forward a result or an error to the task's setResult and setError.
	 */
	static void deliverResult(IntentScanTask task, Object result) {
		task.setResult(result);
	}

	static void deliverError(IntentScanTask task, Exception error) {
		task.setError(error);
	}

	/**
	 * Each char is XORed with one of five key values, chosen by its index modulo 5, and the
	 * resulting string is interned.
	 */
	private static String decodeChars(final char[] chars) 
	{
		int max = chars.length;
		for (int i = 0; max > i; ++i) 
		{
			char key = (char) 0;
			switch (i % 5) 
			{
			case 0:
				key = (char) 50;
				break;
			case 1:
				key = (char) 48;
				break;
			case 2:
				key = (char) 100;
				break;
			case 3:
				key = (char) 93;
				break;
			default:
				key = (char) 84;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * A one-char input gets an extra XOR before decoding, and longer inputs pass through
	 * unchanged.
	 */
	private static char[] toKeyChars(final String str) 
	{
		char[] chars = str.toCharArray();
		if (chars.length == 1) 
		{
			chars[0] ^= 0x54;
		}
		return chars;
	}

}
