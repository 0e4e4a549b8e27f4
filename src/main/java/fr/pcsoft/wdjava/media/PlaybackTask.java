/*
 * WorkerTask that starts the sound player's media player, attaching a completion listener tied to
 * this task before playback begins.
 */
package fr.pcsoft.wdjava.media;

import fr.pcsoft.wdjava.core.utils.WorkerTask;

class PlaybackTask extends WorkerTask {

	final SoundPlayer soundPlayer;

	PlaybackTask(SoundPlayer playback) {
		soundPlayer = playback;
	}

	@Override
	protected void perform() {
		soundPlayer.player.setOnCompletionListener(new PlaybackCompletionListener(this));
		soundPlayer.player.start();
	}
}
