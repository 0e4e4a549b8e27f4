package fr.pcsoft.wdjava.media;

import android.media.MediaRecorder;

import java.io.File;

import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.text.messages.MessageCatalog;
import fr.pcsoft.wdjava.file.FileUtils;

/**
 * Enregistreur audio. Cette classe permet d'enregistrer un fichier audio au format 3gp
 * (avec un encodage amr).<br/>
 * L'enregistreur audio es rendu Singleton, ainsi il y'a un et un seul objet de type AudioRecorder
 * lors de l'execution.
 * 
 */
public class AudioRecorder 
{
	private static final String[] strings = 
	{
		decodeChars(toKeyChars("")),
			decodeChars(toKeyChars("")),
			decodeChars(toKeyChars(""))

	};

	private static final int ACTION_PLAY = 1;

	private static final int ACTION_RECORD = 2;

	private static final int ACTION_STOP = 3;

	private static final int ACTION_CANCEL = 4;

	/**
	 * Singleton
	 */
	private static AudioRecorder instance = null;

	private MediaRecorder recorder = null;

	/**
	 * Booleen gerant l'etat de l'enregistreur
	 */
	private boolean recording = false;

	/**
	 * Constructeur.<br/>
	 * Cette classe est rendu singleton.
	 */
	private AudioRecorder() 
	{
		// Tache d'arret enregistree aupres de l'application
		AppManager.getInstance().registerTask(new StopTask(this));
	}

	/**
	 * Destruction de l'instance du recorder
	 */
	private void releaseRecorder() 
	{
		if (recorder != null) 
		{
			recorder.release();
			recorder = null;
		}
	}

	/**
	 * Methode de création et retour de l'instance de singleton.
	 * 
	 * @return L'instance du singleton
	 */
	public static AudioRecorder getInstance() 
	{
		if (instance == null) 
		{
			instance = new AudioRecorder();
		}
		return instance;
	}

	/**
	 * Arret de l'enregistreur audio
	 */
	final void stopRecording() 
	{
		try 
		{
			if ((recorder != null) && recording) 
			{
				try 
				{
					recorder.stop();
				} catch (RuntimeException e) 
				{
					// Un enregistrement sans donnees fait echouer l'arret : l'enregistreur est quand meme libere
				}
				recorder.reset();
			}
			releaseRecorder();
		} finally 
		{
			recording = false;
		}
	}

	/**
	 * Demarre l'enregistrement audio sur le fichier specfiie en parametre
	 * 
	 * @param fichier
	 *            Le nom du fichier
	 * @throws MediaException
	 *             Exception dans le cas d'erreurs
	 */
	private final void startRecording(final String fichier)
			throws MediaException 
	{
		// Arret de l'enregistrement en cours
		stopRecording();

		try 
		{
			// On cree le fichier
			File f = FileUtils.createFile(fichier, true);

			// Creation du recorder
			recorder = new MediaRecorder();
			// On specifie la source du MediaRecorder
			recorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
			// Le format sera 3gp
			recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			// Le format d'encodage sera amr
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			// On donne le fichier de sortie
			recorder.setOutputFile(f.getPath());
			// Listeners d'information et d'erreur de l'enregistreur
			recorder.setOnInfoListener((mr, what, extra) -> stopRecording());
			recorder.setOnErrorListener(new RecorderErrorListener(this));

			// On prepare et on demarre l'enregistrement
			recorder.prepare();
			recorder.start();
			recording = true;
		} catch (final Exception e) 
		{
			stopRecording();
			throw new MediaException(MessageCatalog.getMessage(strings[0]), e.getMessage());
		}
	}

	/**
	 * Permet de jouer, enregistrer ou arreter un son (voir les constantes
	 * enregistrement pour la liste des actions possibles)
	 * 
	 * @param nTypeAction 	Le type d'action
	 * @param nomFichier 	Le nom du fichier	
	 * @throws MediaException Exception dans le cas d'erreurs
	 */
	public static final void performAction(final int nTypeAction, final String nomFichier)
			throws MediaException 
			{

		switch (nTypeAction) 
		{
		case ACTION_PLAY:// action playRecording

			// On joue l'enregistrement
			SoundPlayer.getInstance().play(nomFichier, false, false);
			break;

		case ACTION_RECORD:

			try 
			{
				AppManager.getInstance().checkPermissions(
						new String[] { strings[1] });
			} catch (fr.pcsoft.wdjava.core.application.ApplicationException e) 
			{
				throw new MediaException(e.getMessage(),
						10743);
			}

			getInstance().startRecording(nomFichier);
			break;

		case ACTION_CANCEL:

		case ACTION_STOP:
			if (SoundPlayer.hasInstance()) {
				SoundPlayer.getInstance().stop();
			}

			getInstance().stopRecording();
			break;

		default:
			throw new MediaException(MessageCatalog.formatMessage(strings[2],
					String.valueOf(nTypeAction)));
		}
	}

	private static String decodeChars(final char[] chars) {
		int max = chars.length;
		for (int i = 0; max > i; ++i) {
			char key = (char) 0;
			switch (i % 5) {
			case 0:
				key = (char) 13;
				break;
			case 1:
				key = (char) 102;
				break;
			case 2:
				key = (char) 105;
				break;
			case 3:
				key = (char) 45;
				break;
			default:
				key = (char) 85;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	private static char[] toKeyChars(final String str) {
		char[] chars = str.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x55;
		}
		return chars;
	}

}
