package fr.pcsoft.wdjava.media;

import fr.pcsoft.wdjava.core.utils.WorkerTask;

class PlaybackTask extends WorkerTask {

	final SoundPlayer outer;

	PlaybackTask(SoundPlayer playback) {
		outer = playback;
	}

	@Override
	protected void perform() {
		outer.player.setOnCompletionListener(new PlaybackCompletionListener(this));
		outer.player.start();
	}
}
