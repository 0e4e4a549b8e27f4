/*
 * Finishes the linked playback task when the MediaPlayer reports the end of playback.
 */
package fr.pcsoft.wdjava.media;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements android.media.MediaPlayer.OnCompletionListener {
	final PlaybackTask task;

	PlaybackCompletionListener(PlaybackTask task) {
		this.task = task;
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		task.finish();
	}
}
