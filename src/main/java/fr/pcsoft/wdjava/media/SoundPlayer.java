/*
 * Keeps one MediaPlayer at a time for the whole application. It is created lazily by getInstance
 * and torn down by close through a ClosingTask registered with the AppManager. Each play releases
 * the previous player first, so starting a sound always stops the one before it.
 */
package fr.pcsoft.wdjava.media;

import android.media.MediaPlayer;

import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.text.messages.MessageCatalog;

/**
 * Lecteur de sons (singleton), fermé à la fin de l'application.
 */
public class SoundPlayer
{
	private static SoundPlayer instance = null;

	MediaPlayer player = null;

	private SoundPlayer()
	{
		// Registered once per instance; after close clears the instance, the next getInstance
		// builds and registers a new one.
		AppManager.getInstance().registerTask(new ClosingTask(this));
	}

	public static synchronized SoundPlayer getInstance()
	{
		if (instance == null)
		{
			instance = new SoundPlayer();
		}
		return instance;
	}

	public static synchronized boolean hasInstance()
	{
		return instance != null;
	}

	/**
	 * Joue un fichier son.
	 *
	 * @param attendreFin true pour attendre la fin du son
	 * @param boucle true pour rejouer le son en boucle
	 */
	public void play(String fichier, boolean attendreFin, boolean boucle) throws MediaException
	{
		stop();
		try
		{
			player = new MediaPlayer();
			player.setDataSource(fichier);
			player.setLooping(boucle);
			player.prepare();
			// A looping sound is started directly and never handed to PlaybackTask, even when
			// waiting was asked for.
			if (attendreFin && !boucle)
			{
				new PlaybackTask(this).execute();
			}
			else
			{
				player.start();
			}
		}
		catch (Exception e)
		{
			// Releases a half-prepared player before reporting the failure.
			stop();
			throw new MediaException(MessageCatalog.getMessage(fichier), e.getMessage());
		}
	}

	/**
	 * Arrête le son en cours.
	 */
	public void stop()
	{
		if (player != null)
		{
			player.release();
			player = null;
		}
	}

	/**
	 * Ferme le lecteur.
	 */
	void close()
	{
		stop();
		synchronized (SoundPlayer.class)
		{
			instance = null;
		}
	}
}
