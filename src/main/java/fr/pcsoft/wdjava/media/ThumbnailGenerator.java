package fr.pcsoft.wdjava.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import fr.pcsoft.wdjava.core.text.messages.MessageCatalog;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.file.FileUtils;
import fr.pcsoft.wdjava.ui.utils.BitmapUtils;

public class ThumbnailGenerator 
{
	private static final String[] strings = 
	{
		decodeChars(toKeyChars("")),
			decodeChars(toKeyChars("")),
			decodeChars(toKeyChars(""))

	};
	/**
	 * Taille des miniatures par défaut
	 */
	private static final int THUMBNAIL_SIZE = 96;

	/**
	 * Genere une miniature à partir d'un fichier image ou vidéo.<br>
	 * La miniature est enregistrée au format JPEG.
	 * 
	 * @param fichierSource   Chemin complet du fichier
	 * @param fichierMiniature Chemin complet de la miniature resultante
	 * @param nLargeur   Largeur de la miniature (en pixel)
	 * @param nHauteur   Hauteur de la miniature (en pixel)
	 * @throws MediaException Exception en cas d'erreur
	 */
	public static final void writeThumbnail(
			final String fichierSource,
			String fichierMiniature, int nLargeur,
			int nHauteur) throws MediaException 		{

		// Nom de la miniature par défaut
		if ((fichierMiniature == null) || fichierMiniature.equals("")) 
		{
			fichierMiniature = defaultThumbnailPath(fichierSource);
		}

		InputStream input = null;
		Bitmap imageSource = null;
		Bitmap thumbnail = null;
		FileOutputStream out = null;
		try {

			// Ouverture de flux d'entrée du fichier pour récupération du
			// bitmap
			input = StreamUtils.openInputStream(fichierSource, null);

			// Récupération du bitmap de la source
			imageSource = BitmapFactory.decodeStream(input);
			if (imageSource == null) 
			{

				// Pas une image : on tente une miniature vidéo
				thumbnail = ThumbnailUtils.createVideoThumbnail(
						FileUtils.toFile(fichierSource)
								.getPath(),
						MediaStore.Video.Thumbnails.MICRO_KIND);
				if (thumbnail == null) 
				{
					throw new MediaException(MessageCatalog
							.getMessage(strings[2]));
				}

			} else {
				
				// Dimensions par défaut
				if (nLargeur<=0 || nHauteur <=0)
				{
					// Calcul de la largeur à partir du taux de l'image
					final float fTauxImage=imageSource.getWidth()/(float)imageSource.getHeight();
					nHauteur=THUMBNAIL_SIZE;
					nLargeur=(int) (fTauxImage*THUMBNAIL_SIZE);
				}

				// Creation de la miniature
				thumbnail = ThumbnailUtils.extractThumbnail(imageSource,
						nLargeur, nHauteur,
						ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
			}

			// On s'arrête si on n'a pas pu créer la miniature
			if (thumbnail == null) {
				return;
			}

			// Ajustement de la miniature selon le fichier source
			thumbnail = BitmapUtils.adjust(thumbnail, BitmapUtils
					.getAdjustment(fichierSource));

			// Ouverture du fichier en mode output
			out = new FileOutputStream(fichierMiniature);

			// Ecriture de la miniature (stream)
			thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();

		} catch (final Exception e) 	{

			throw new MediaException(MessageCatalog
					.getMessage(strings[1]),
					e.getMessage());
		} finally 	{//Nettoyage des ressources
			// Fermeture des flux et objets
			if (input != null) 
			{
				try {
					input.close();
				} catch (final IOException e) {
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (final IOException e) {
				}
			}

			// On libère la mémoire sans attendre le gc
			if ((imageSource != null) && !imageSource.isRecycled()) {
				imageSource.recycle();
			}
			if ((thumbnail != null) && !thumbnail.isRecycled()) {
				thumbnail.recycle();
			}
		}
	}

	/**
	 * Retourne le nom par défaut associé à un fichier source
	 * 
	 * @return le nom par defaut pour le fichier miniature
	 */
	private static final String defaultThumbnailPath(final String pSource) {
		return FileUtils.getPathParts(pSource, 7) + strings[0];
	}

	private static String decodeChars(final char[] chars) {
		int max = chars.length;
		for (int i = 0; max > i; ++i) {
			char key = (char) 0;
			switch (i % 5) {
			case 0:
				key = (char) 23;
				break;
			case 1:
				key = (char) 120;
				break;
			case 2:
				key = (char) 108;
				break;
			case 3:
				key = (char) 41;
				break;
			default:
				key = (char) 74;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	private static char[] toKeyChars(final String str) {
		char[] chars = str.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x4a;
		}
		return chars;
	}

}
