package fr.pcsoft.wdjava.media;

import fr.pcsoft.wdjava.core.utils.PendingTask;

class PlaybackTask extends PendingTask {

	final SoundPlayer outer;

	PlaybackTask(SoundPlayer playback) {
		outer = playback;
	}

	@Override
	protected void execute() {
		outer.player.setOnCompletionListener(new PlaybackCompletionListener(this));
		outer.player.start();
	}
}
