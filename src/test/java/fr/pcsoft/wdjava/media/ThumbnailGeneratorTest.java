/*
 * Checks that writeThumbnail writes a JPEG thumbnail of the requested size, or of a default size
 * beside the source. It also checks that the EXIF orientation of a JPEG is honoured and that a
 * file that is neither image nor video raises MediaException. NATIVE graphics mode makes Bitmap
 * compress and decode real images, so the dimensions read back are genuine.
 */
package fr.pcsoft.wdjava.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import fr.pcsoft.wdjava.core.application.AppManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Thumbnails of image files through ThumbnailGenerator.writeThumbnail.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThumbnailGeneratorTest
{
	private File dossier;

	@Before
	public void preparer()
	{
		AppManager.getInstance().init(RuntimeEnvironment.getApplication());
		dossier = RuntimeEnvironment.getApplication().getCacheDir();
	}

	/**
	 * Writes a blank 200×100 image in the given format at full quality, so every source has a 2:1
	 * ratio.
	 */
	private File image(String nom, Bitmap.CompressFormat format) throws IOException
	{
		File fichier = new File(dossier, nom);
		try (FileOutputStream sortie = new FileOutputStream(fichier))
		{
			Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(format, 100, sortie);
		}
		return fichier;
	}

	private static void verifierTaille(File miniature, int largeur, int hauteur)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		// inJustDecodeBounds reads only the header, giving type and size without allocating
		// pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(miniature.getPath(), options);
		// The thumbnail is always JPEG, even when the source is a PNG.
		assertEquals("image/jpeg", options.outMimeType);
		assertEquals(largeur, options.outWidth);
		assertEquals(hauteur, options.outHeight);
	}

	@Test
	public void laMiniatureDUneImageALaTailleDemandeeOuParDefaut() throws Exception
	{
		File source = image("image.png", Bitmap.CompressFormat.PNG);
		File miniature = new File(dossier, "miniature.jpg");
		ThumbnailGenerator.writeThumbnail(source.getPath(), miniature.getPath(), 40, 30);
		// The 2:1 source is stretched to exactly 40×30, so a requested size is not adjusted to
		// keep the ratio.
		verifierTaille(miniature, 40, 30);

		// Default size, 96 high with the image's ratio, beside the source (the default suffix is hidden).
		ThumbnailGenerator.writeThumbnail(source.getPath(), "", 0, 0);
		// With the height of 96 and the 200×100 source, the width is 96 × 200 / 100 = 192. The
		// output is "image" in the same folder, the source name without its extension.
		verifierTaille(new File(dossier, "image"), 192, 96);
	}

	@Test
	public void uneImageTourneeSelonSonExifEstRedressee() throws Exception
	{
		File source = image("photo.jpg", Bitmap.CompressFormat.JPEG);
		ExifInterface exif = new ExifInterface(source.getPath());
		// Rotating 90 degrees makes the stored 200×100 picture an upright 100×200 one.
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();
		File miniature = new File(dossier, "miniature.jpg");
		ThumbnailGenerator.writeThumbnail(source.getPath(), miniature.getPath(), 40, 30);
		// The requested 40×30 comes out as 30 wide by 40 high, so the straightened image's
		// orientation is kept.
		verifierTaille(miniature, 30, 40);
	}

	@Test
	public void unFichierNiImageNiVideoDonneUneMediaException() throws Exception
	{
		File texte = new File(dossier, "texte.txt");
		// Plain text bytes, which are neither a decodable image nor a readable video.
		Files.write(texte.toPath(), "pas une image".getBytes("UTF-8"));
		try
		{
			ThumbnailGenerator.writeThumbnail(texte.getPath(), new File(dossier, "miniature.jpg").getPath(), 40, 30);
			fail();
		}
		catch (MediaException e)
		{
			// neither decoded as an image nor read as a video
		}
	}
}
