/*
 * Launches the device's camera app to take a photo (mode 2) or a video into a file named after the
 * start time, then waits for the answer as a broadcast. WDActivite rebroadcasts the activity
 * result under the intent's action, and the receiver registered in perform turns it into the path
 * result and passes it to the callback. perform registers the receiver before starting the
 * activity, so the rebroadcast always has a listener when it arrives.
 */
package fr.pcsoft.wdjava.media;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.utils.CaptureHelper;
import fr.pcsoft.wdjava.core.utils.WorkerTask;
import fr.pcsoft.wdjava.ui.activite.WDActivite;

import java.io.File;

/**
 * Capture par l'application de l'appareil photo : photo (mode 2) ou vidéo. Le résultat est le chemin
 * du fichier capturé, vide si la capture est annulée ; il est aussi passé à la procédure de rappel.
 */
class CallbackTask extends WorkerTask
{
	private static final int REQUEST_CAPTURE = 4100;

	private final WDCallback callback;
	private final int mode;
	private final Activity activity;
	private final File file;

	CallbackTask(CameraController controller, WDCallback callback, int mode, Activity activity, long startTime)
	{
		this.callback = callback;
		this.mode = mode;
		this.activity = activity;
		File directory = activity.getExternalFilesDir(mode == 2 ? Environment.DIRECTORY_PICTURES : Environment.DIRECTORY_MOVIES);
		// Example: mode 2 and startTime 42 give IMG_42.jpg in the pictures folder; any other mode
		// gives VID_42.mp4 in the movies folder.
		file = new File(directory, (mode == 2 ? "IMG_" : "VID_") + startTime + (mode == 2 ? ".jpg" : ".mp4"));
	}

	@Override
	protected void perform()
	{
		file.getParentFile().mkdirs();
		final Intent intent = new Intent(mode == 2 ? MediaStore.ACTION_IMAGE_CAPTURE : MediaStore.ACTION_VIDEO_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		activity.registerReceiver(new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent result)
			{
				// Unregisters on the first delivery, so one capture fires the callback only once.
				activity.unregisterReceiver(this);
				// A capture counts only when the result code is RESULT_OK and the file was
				// actually written; a missing code defaults to 0, which is RESULT_CANCELED.
				boolean captured = result.getIntExtra(WDActivite.EXTRA_CODE_RESULTAT, 0) == Activity.RESULT_OK && file.exists();
				String path = captured ? file.getPath() : "";
				CallbackTask.this.setResult(path);
				// The task is finished before the callback runs; a null callback only skips the
				// call, and the result is still set.
				finish();
				if (callback != null)
				{
					callback.execute(new WDChaine(path));
				}
			}
		}, new IntentFilter(intent.getAction()));
		CaptureHelper.prepare();
		activity.startActivityForResult(intent, REQUEST_CAPTURE);
	}
}
