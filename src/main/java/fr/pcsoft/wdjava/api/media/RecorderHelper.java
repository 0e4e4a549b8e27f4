/*
 * Sets the container and encoders of a MediaRecorder through one shared instance.
 */
package fr.pcsoft.wdjava.api.media;

import android.media.MediaRecorder;

/**
 * Configuration de l'enregistreur vidéo : format de sortie et encodeurs.
 */
public final class RecorderHelper
{
	private static final RecorderHelper instance = new RecorderHelper();

	private RecorderHelper()
	{
	}

	public static RecorderHelper getInstance()
	{
		return instance;
	}

	/**
	 * @param autoFocus true si l'appareil fait la mise au point lui-même (les encodeurs sont les
	 * mêmes)
	 */
	public void configure(MediaRecorder recorder, boolean autoFocus)
	{
		// MediaRecorder needs the output format set before the encoders, and all three before
		// prepare, so this order must be kept.
		recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
	}
}
