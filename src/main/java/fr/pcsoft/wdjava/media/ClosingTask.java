/*
 * Application task that closes the given SoundPlayer when it runs.
 */
package fr.pcsoft.wdjava.media;

class ClosingTask extends fr.pcsoft.wdjava.core.application.ApplicationTask {
	final SoundPlayer owner;

	ClosingTask(SoundPlayer owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.close();
	}
}
