/*
 * Robolectric tests of BarcodeUtils, with native graphics so that bitmaps hold real pixels. They
 * cover encoding CODE_128 images and reading them back from a file path or a binary memo, rotation
 * flags, a cancel token, WDCodeBarres properties, and scanning through another app with
 * generateBarcode. The scanning tests reuse the app's launch helpers to get a foreground activity.
 * They run the scan on its own thread, because it waits for a dialog or a result, and poll the
 * main looper until the FutureTask ends.
 */
package fr.pcsoft.wdjava.media;

import static com.jalvofen.lecteurqrcode.wdgen.LecteurQRCodeTest.attendre;
import static com.jalvofen.lecteurqrcode.wdgen.LecteurQRCodeTest.demandeDeResultat;
import static com.jalvofen.lecteurqrcode.wdgen.LecteurQRCodeTest.demarrer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * The barcode library, called as the app calls it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BarcodeUtilsTest
{
	@Before
	public void lierApplication()
	{
		AppManager.getInstance().init(RuntimeEnvironment.getApplication());
	}

	/**
	 * Every code in these tests is CODE_128; the flags select the rotations.
	 */
	private static BarcodeOptions options(String contenu, int largeur, int hauteur, int flags)
	{
		BarcodeOptions options = new BarcodeOptions();
		options.format = BarcodeFormat.CODE_128;
		options.content = contenu;
		options.width = largeur;
		options.height = hauteur;
		options.flags = flags;
		return options;
	}

	private static File enregistrer(Bitmap image) throws Exception
	{
		// Written as a temporary PNG, which is lossless, so decoding sees exactly the encoded
		// pixels. The quality value has no effect for PNG.
		File fichier = File.createTempFile("code", ".png");
		try (FileOutputStream sortie = new FileOutputStream(fichier))
		{
			image.compress(Bitmap.CompressFormat.PNG, 100, sortie);
		}
		return fichier;
	}

	@Test
	public void uneImageDeCodeBarresSeRelitAvecSonContenu() throws Exception
	{
		Bitmap image = BarcodeUtils.encodeBitmap(options("LECTEUR-0042", 300, 120, 0));
		assertEquals(300, image.getWidth());
		assertEquals(120, image.getHeight());

		// Decoding reads the file through its path, wrapped in a WDChaine.
		WDCodeBarres code = BarcodeUtils.decodeBarcodeImage(new WDChaine(enregistrer(image).getPath()));
		assertEquals("LECTEUR-0042", code.getProp(EWDPropriete.PROP_CONTENU).getString());
		// The format names are hidden, so the format code is the one for an unknown name.
		assertEquals(-1, code.getProp(EWDPropriete.PROP_TYPECODEBARRES).getInt());
	}

	@Test
	public void lesRotationsGardentLaTailleDemandee() throws Exception
	{
		// Both flags keep the requested 300x120 size, even the quarter turn that would swap the
		// sides if the bitmap were rotated as it is.
		Bitmap demiTour = BarcodeUtils.encodeBitmap(options("A1", 300, 120, BarcodeUtils.FLAG_ROTATE_180));
		assertEquals(300, demiTour.getWidth());
		assertEquals(120, demiTour.getHeight());
		Bitmap quart = BarcodeUtils.encodeBitmap(options("A1", 300, 120, BarcodeUtils.FLAG_ROTATE_90));
		assertEquals(300, quart.getWidth());
		assertEquals(120, quart.getHeight());
	}

	@Test
	public void unJetonAnnuleNeDonneRien() throws Exception
	{
		BarcodeOptions options = options("A1", 300, 120, 0);
		// A token that answers false makes encodeBitmap return null instead of an image.
		options.cancelToken = () -> false;
		assertNull(BarcodeUtils.encodeBitmap(options));
	}

	@Test
	public void desDonneesBinairesSeDecodentEtUneImageSansCodeEstRefusee() throws Exception
	{
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		BarcodeUtils.encodeBitmap(options("BINAIRE-7", 300, 120, 0)).compress(Bitmap.CompressFormat.PNG, 100, png);
		// A WDChaine that reports itself as a binary memo, so decodeBarcodeImage is expected to
		// read the PNG bytes rather than treat the value as a path.
		WDObjet memo = new WDChaine()
		{
			@Override
			public boolean isMemoBinaire()
			{
				return true;
			}

			@Override
			public byte[] getDonneeBinaire()
			{
				return png.toByteArray();
			}
		};
		// The string value of the decoded result is its content.
		assertEquals("BINAIRE-7", BarcodeUtils.decodeBarcodeImage(memo).getString());

		Bitmap blanc = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		// Opaque white holds no code, so decoding must throw MediaException rather than return a
		// result.
		blanc.eraseColor(0xFFFFFFFF);
		try
		{
			BarcodeUtils.decodeBarcodeImage(new WDChaine(enregistrer(blanc).getPath()));
			fail();
		}
		catch (MediaException e)
		{
			// No code in the picture
		}
	}

	@Test
	public void unCodeBarresLitEtEcritSesProprietes()
	{
		WDCodeBarres code = new WDCodeBarresAllocator().creerInstance().checkType(WDCodeBarres.class);
		code.setProp(EWDPropriete.PROP_TYPECODEBARRES, new WDEntier4(2));
		code.setProp(EWDPropriete.PROP_CONTENU, new WDChaine("0120345600"));
		code.setProp(EWDPropriete.PROP_TYPECONTENU, new WDEntier4(1));
		assertEquals(2, code.getProp(EWDPropriete.PROP_TYPECODEBARRES).getInt());
		assertEquals(1, code.getProp(EWDPropriete.PROP_TYPECONTENU).getInt());
		// UPC-E: the raw value drops the trailing zeros of a code longer than 8 digits, and keeps the others.
		assertEquals("01203456", code.getProp(EWDPropriete.PROP_VALEURBRUTE).getString());
		// Code 2 maps to UPC_E, and an unmapped code such as 99 gives null.
		assertEquals(BarcodeFormat.UPC_E, BarcodeUtils.getFormatFromCode(2));
		assertNull(BarcodeUtils.getFormatFromCode(99));
	}

	private static FutureTask<WDCodeBarres> scanner()
	{
		// 23 is passed to generateBarcode unchanged. The scan blocks, so it runs on its own thread
		// while the test drives the main looper.
		FutureTask<WDCodeBarres> scan = new FutureTask<WDCodeBarres>(() -> BarcodeUtils.generateBarcode(23));
		new Thread(scan).start();
		return scan;
	}

	private static void echoueParMediaException(FutureTask<WDCodeBarres> scan) throws InterruptedException
	{
		// attendre runs the main looper between polls, so work the scan posts there, such as its
		// dialog, can proceed.
		attendre(scan::isDone);
		try
		{
			scan.get();
			fail();
		}
		catch (ExecutionException e)
		{
			// The MediaException thrown by the scan arrives as the cause of the
			// ExecutionException.
			assertTrue(e.getCause() instanceof MediaException);
		}
	}

	/**
	 * The dialog that offers to install a scanner (the update check shows its own).
	 */
	private static AlertDialog installation()
	{
		for (Dialog dialogue : ShadowDialog.getShownDialogs())
		{
			// Skips any dismissed dialog, and the update check's dialog, whose message starts with
			// Aucune.
			if (dialogue.isShowing() && !shadowOf((AlertDialog) dialogue).getMessage().toString().startsWith("Aucune"))
			{
				return (AlertDialog) dialogue;
			}
		}
		return null;
	}

	@Test
	public void sansApplicationDeScanUnDialogueProposeDEnInstallerUne() throws Exception
	{
		Activity activite = demarrer().get();
		// With activity checking on, starting an intent that no activity resolves fails, and the
		// test then waits for the offer to install.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		FutureTask<WDCodeBarres> scan = scanner();
		attendre(() -> installation() != null);
		AlertDialog dialogue = installation();
		// Turned off again so that the intent from the positive button can start without a
		// resolving activity.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
		// Accepting the offer starts an activity, which is checked below, yet the scan still ends
		// with a MediaException.
		dialogue.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		echoueParMediaException(scan);
		assertNotNull(shadowOf(activite).getNextStartedActivity());
	}

	@Test
	public void leResultatDuScannerRevientAuRecepteur() throws Exception
	{
		Activity activite = demarrer().get();
		FutureTask<WDCodeBarres> scan = scanner();
		// Waits for the scanner intent with request code 4099, then answers it with RESULT_OK and
		// a result extra, as a scanner app would.
		Intent demande = demandeDeResultat(activite, 4099);
		shadowOf(activite).receiveResult(demande, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "lu"));
		// The extra names are hidden: the receiver takes its error branch.
		echoueParMediaException(scan);
	}
}
