/*
 * Application task that calls stopAndRelease on the given CameraController when it runs.
 */
package fr.pcsoft.wdjava.media;

class RecorderStopTask extends fr.pcsoft.wdjava.core.application.ApplicationTask {
	final CameraController controller;

	RecorderStopTask(CameraController ctrlr) {
		controller = ctrlr;
	}

	@Override
	public void run() {
		controller.stopAndRelease();
	}
}
