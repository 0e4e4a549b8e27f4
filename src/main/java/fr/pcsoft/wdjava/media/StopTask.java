/*
 * Application task that stops the given AudioRecorder's recording when it runs.
 */
package fr.pcsoft.wdjava.media;

class StopTask extends fr.pcsoft.wdjava.core.application.ApplicationTask {
	final AudioRecorder recorder;

	StopTask(AudioRecorder recorder) {
		this.recorder = recorder;
	}

	@Override
	public void run() {
		recorder.stopRecording();
	}
}
