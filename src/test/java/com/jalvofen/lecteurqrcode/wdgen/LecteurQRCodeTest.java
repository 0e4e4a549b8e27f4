/*
 * Robolectric tests that start the app through its launcher activity and follow its intents to the
 * window activity. They then drive the update check, the Quitter option and QR code reading
 * through the camera. Before each start, the autoupdate.url system property points the update
 * check either at a local HTTP server that serves a chosen version or at an address with no
 * server. The static helpers are shared with other test classes, and the static list of other
 * launches collects non-window intents across a test until arreterServeur clears it.
 */
package com.jalvofen.lecteurqrcode.wdgen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.graphics.Rect;
import android.hardware.Camera;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.android.internal.view.menu.MenuBuilder;
import com.android.internal.view.menu.MenuItemImpl;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jalvofen.lecteurqrcode.R;
import com.sun.net.httpserver.HttpServer;

import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.application.ApplicationTask;
import fr.pcsoft.wdjava.media.CameraController;
import fr.pcsoft.wdjava.ui.activite.ActivityTracker;

import org.junit.After;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import updateserver.UpdateServer;

/**
 * The app, started from its launcher as Android starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class LecteurQRCodeTest
{
	/**
	 * Set only when servirVersion starts a server. JUnit creates a new instance for each test, so
	 * it is null unless this test started one.
	 */
	private HttpServer serveur;

	/**
	 * What the app started beside its window, in the order started.
	 */
	private static final List<Intent> autresLancements = new ArrayList<Intent>();

	@After
	public void arreterServeur()
	{
		if (serveur != null)
		{
			serveur.stop(0);
		}
		// The property and the list are static state. Clearing them keeps one test's server
		// address and launches out of the next test.
		System.clearProperty("autoupdate.url");
		autresLancements.clear();
	}

	/**
	 * Serves the version file with the stand-in update server, or points the check at a closed port.
	 */
	private void servirVersion(String version) throws IOException
	{
		// With no version, the check is pointed at port 9, where this test starts no server. The
		// second run in sansVersionPlusRecenteLaProcedurePasseeEstAppelee expects the same message
		// as for an older version.
		String adresse = "http://127.0.0.1:9/version.json";
		if (version != null)
		{
			// Port 0 lets the system pick a free port, which is read back to build the address.
			serveur = UpdateServer.start(0, version, "http://127.0.0.1/LecteurQRCode.apk");
			adresse = "http://127.0.0.1:" + serveur.getAddress().getPort() + "/version.json";
		}
		System.setProperty("autoupdate.url", adresse);
	}

	public static ActivityController<GWDFFEN_Lecteur_de_QR_Code.WDActiviteFenetre> demarrer()
	{
		Application application = RuntimeEnvironment.getApplication();
		// setup takes the launcher through create, start and resume, and the window activity and
		// any other launches are started during that time.
		Robolectric.buildActivity(GWDPLecteurQRCode.WDLanceur.class).setup();
		Intent fenetre;
		// Intents that name no component are kept aside. The first intent that names a component
		// is the one the window activity is built from, and running out of intents before that
		// throws a NullPointerException.
		while ((fenetre = shadowOf(application).getNextStartedActivity()).getComponent() == null)
		{
			autresLancements.add(fenetre);
		}
		return Robolectric.buildActivity(GWDFFEN_Lecteur_de_QR_Code.WDActiviteFenetre.class, fenetre).setup();
	}

	public static void attendre(BooleanSupplier condition) throws InterruptedException
	{
		// Polls up to 500 times at 10 ms intervals, about five seconds, running queued main looper
		// work between checks so that posts from background threads execute. The final assertion
		// fails the test if the condition never held.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++)
		{
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	/**
	 * The intent that the activity started for the given request code, once started.
	 */
	public static Intent demandeDeResultat(Activity activite, int code) throws InterruptedException
	{
		List<ShadowActivity.IntentForResult> demandes = new ArrayList<ShadowActivity.IntentForResult>();
		// Each poll drains every started-for-result intent, because reading one consumes it, and
		// keeps them so the match can still be found after the wait.
		attendre(() -> {
			for (ShadowActivity.IntentForResult demande; (demande = shadowOf(activite).getNextStartedActivityForResult()) != null; )
			{
				demandes.add(demande);
			}
			return demandes.stream().anyMatch(demande -> demande.requestCode == code);
		});
		// When several requests share the code, the first one started is returned.
		return demandes.stream().filter(demande -> demande.requestCode == code).findFirst().get().intent;
	}

	/**
	 * The surface's holder as a display hands it: with a frame (Robolectric's has none).
	 */
	public static SurfaceHolder avecCadre(SurfaceHolder surface, int largeur, int hauteur)
	{
		// Every call other than getSurfaceFrame goes unchanged to the wrapped holder.
		return (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(), new Class<?>[] {SurfaceHolder.class},
				(proxy, methode, arguments) -> methode.getName().equals("getSurfaceFrame") ? new Rect(0, 0, largeur, hauteur) : methode.invoke(surface, arguments));
	}

	public static String messageAffiche()
	{
		AlertDialog boite = ShadowAlertDialog.getLatestAlertDialog();
		// Returns the latest dialog's message even after that dialog was dismissed, or null when
		// none has been shown since the last ShadowAlertDialog reset.
		return boite == null ? null : shadowOf(boite).getMessage().toString();
	}

	static <T extends View> T chercher(View vue, Class<T> classe)
	{
		// A depth-first search that returns the first match in child order, or null when there is
		// none.
		if (classe.isInstance(vue))
		{
			return classe.cast(vue);
		}
		if (vue instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) vue).getChildCount(); i++)
			{
				T trouvee = chercher(((ViewGroup) vue).getChildAt(i), classe);
				if (trouvee != null)
				{
					return trouvee;
				}
			}
		}
		return null;
	}

	/**
	 * The options menu, as Android builds it for the action bar.
	 */
	static MenuBuilder menuDe(GWDFFEN_Lecteur_de_QR_Code.WDActiviteFenetre activite)
	{
		MenuBuilder menu = new MenuBuilder(activite);
		// The activity must accept the menu, or the test fails here.
		assertTrue(activite.onCreateOptionsMenu(menu));
		return menu;
	}

	@Test
	public void leLanceurOuvreLaFenetreAvecSaCameraEtSonOptionQuitter() throws IOException
	{
		// Serves an older version unless the property is already set, so that no download gets
		// started.
		if (System.getProperty("autoupdate.url") == null)
		{
			servirVersion("0.0.3.0");
		}
		GWDFFEN_Lecteur_de_QR_Code.WDActiviteFenetre activite = demarrer().get();

		assertEquals("Lecteur de QR Code", activite.getTitle().toString());
		assertTrue(activite.getActionBar().isShowing());
		SurfaceView camera = chercher(activite.findViewById(android.R.id.content), SurfaceView.class);
		assertNotNull(camera);
		View cadre = (View) camera.getParent();
		// The expected size of the camera control's parent, as its layout parameters hold it.
		assertEquals(304, cadre.getLayoutParams().width);
		assertEquals(202, cadre.getLayoutParams().height);
		assertEquals("CAM_Lecture", GWDPLecteurQRCode.getInstance().mWD_FEN_Lecteur_de_QR_Code.mWD_CAM_Lecture.getNom());

		// Item id 1 is the option's number. requiresActionButton holds because the option asks to
		// always show in the action bar.
		MenuItemImpl quitter = (MenuItemImpl) menuDe(activite).findItem(1);
		assertEquals("Quitter", quitter.getTitle().toString());
		assertTrue(quitter.requiresActionButton());
		assertEquals(R.drawable.sortie_1, shadowOf(quitter.getIcon()).getCreatedFromResId());
		System.out.println("Fenêtre : " + activite.getTitle() + " ; champ " + camera.getClass().getSimpleName() + " "
				+ cadre.getLayoutParams().width + "x" + cadre.getLayoutParams().height + " ; option " + quitter.getTitle());
	}

	@Test
	public void uneVersionPlusRecenteOuvreSonTelechargement() throws Exception
	{
		servirVersion("0.0.10.0");
		ShadowActivity fenetre = shadowOf(demarrer().get());
		// The download view can start after the window, from the background check, so intents are
		// collected on every poll. The intent without a component is expected to be the
		// ACTION_VIEW for the served package address.
		attendre(() -> {
			for (Intent lance; (lance = fenetre.getNextStartedActivity()) != null; )
			{
				autresLancements.add(lance);
			}
			return autresLancements.stream().anyMatch(lance -> lance.getComponent() == null);
		});
		Intent telechargement = autresLancements.stream().filter(lance -> lance.getComponent() == null).findFirst().get();
		assertEquals(Intent.ACTION_VIEW, telechargement.getAction());
		assertEquals("http://127.0.0.1/LecteurQRCode.apk", telechargement.getDataString());
	}

	@Test
	public void sansVersionPlusRecenteLaProcedurePasseeEstAppelee() throws Exception
	{
		servirVersion("0.0.3.0");
		demarrer();
		// The message comes from the background check, hence the wait. When no newer version is
		// served, no activity may be started.
		attendre(() -> messageAffiche() != null);
		assertEquals("Aucune mise à jour n'est disponible.", messageAffiche());
		assertNull(shadowOf(ActivityTracker.getCurrentActivity()).getNextStartedActivity());

		// Reset so the second run's message is waited for again instead of being read from the
		// first dialog.
		ShadowAlertDialog.reset();
		servirVersion(null);
		demarrer();
		attendre(() -> messageAffiche() != null);
		assertEquals("Aucune mise à jour n'est disponible.", messageAffiche());
	}

	@Test
	public void quitterFermeLaFenetreEtTermineLApplication() throws Exception
	{
		servirVersion("0.0.3.0");
		ActivityController<GWDFFEN_Lecteur_de_QR_Code.WDActiviteFenetre> fenetre = demarrer();
		AtomicBoolean tacheExecutee = new AtomicBoolean();
		// The task registered here must run only when the activity is destroyed, not when
		// finishing is requested.
		AppManager.getInstance().registerTask(new ApplicationTask()
		{
			@Override
			public void run()
			{
				tacheExecutee.set(true);
			}
		});
		// Kept so the test can check that quitting replaces the collection's instance.
		GWDCPCOL_AutoUpdate collection = GWDCPCOL_AutoUpdate.getInstance();

		assertTrue(fenetre.get().onOptionsItemSelected(menuDe(fenetre.get()).findItem(1)));
		assertTrue(fenetre.get().isFinishing());
		assertFalse(tacheExecutee.get());
		fenetre.pause().stop().destroy();
		assertTrue(tacheExecutee.get());
		// getInstance returning another object after destruction shows that quitting dropped the
		// old instance.
		assertNotSame(collection, GWDCPCOL_AutoUpdate.getInstance());
	}

	/**
	 * A preview frame in NV21: the luminance of the image, then neutral colour.
	 */
	static byte[] imageNV21(BitMatrix image)
	{
		// NV21 holds a full-resolution luminance plane followed by a chroma plane of half that
		// size: 240x240 gives 57600 + 28800 = 86400 bytes.
		int largeur = image.getWidth(), hauteur = image.getHeight();
		byte[] donnees = new byte[largeur * hauteur * 3 / 2];
		// 128 is neutral chroma, so the frame reads as grayscale. The luminance plane is
		// overwritten below.
		Arrays.fill(donnees, (byte) 128);
		for (int y = 0; y < hauteur; y++)
		{
			for (int x = 0; x < largeur; x++)
			{
				// Set modules become black (0) and the others white (255). The cast turns 255 into
				// -1 in a signed byte, which is still 255 as an unsigned luminance.
				donnees[y * largeur + x] = (byte) (image.get(x, y) ? 0 : 255);
			}
		}
		return donnees;
	}

	@Test
	public void laCameraDeLaFenetreLitUnQRCodeEtAfficheSonContenu() throws Exception
	{
		servirVersion("0.0.3.0");
		// Registers a back-facing camera at id 0, so the device has a camera for the window's
		// control to open.
		Camera.CameraInfo dos = new Camera.CameraInfo();
		dos.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, dos);
		ActivityController<GWDFFEN_Lecteur_de_QR_Code.WDActiviteFenetre> fenetre = demarrer();
		// Waits for the update check's dialog, then resets, so that only a message from the scan
		// can be seen later.
		attendre(() -> messageAffiche() != null);
		ShadowAlertDialog.reset();

		// The display hands the control its surface, with a frame: without the permission, it is asked for once.
		SurfaceHolder surface = chercher(fenetre.get().findViewById(android.R.id.content), SurfaceView.class).getHolder();
		GWDPLecteurQRCode.getInstance().mWD_FEN_Lecteur_de_QR_Code.mWD_CAM_Lecture.surfaceChanged(avecCadre(surface, 240, 240), 0, 240, 240);
		ShadowActivity.PermissionsRequest demande = shadowOf(fenetre.get()).getLastRequestedPermission();
		assertArrayEquals(new String[] {Manifest.permission.CAMERA}, demande.requestedPermissions);
		assertNull(CameraController.getInstance().getCamera());
		// A pause and resume without the grant must neither ask again, shown by the same request
		// object, nor open the camera.
		fenetre.pause().resume();
		assertSame(demande, shadowOf(fenetre.get()).getLastRequestedPermission());
		assertNull(CameraController.getInstance().getCamera());

		// Granted: Android resumes the window around its dialog.
		shadowOf(fenetre.get()).grantPermissions(Manifest.permission.CAMERA);
		// Resuming after the grant opens the camera and starts its preview.
		fenetre.pause().resume();
		Camera camera = CameraController.getInstance().getCamera();
		assertTrue(shadowOf(camera).isPreviewing());

		// new BitMatrix is all unset, so this frame is entirely white. After a wait and a looper
		// run, no dialog may appear for it.
		shadowOf(camera).invokePreviewCallback(imageNV21(new BitMatrix(240, 240)));
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(messageAffiche());

		// The encoded code fills the same 240x240 frame that the surface reported.
		BitMatrix qr = new QRCodeWriter().encode("https://exemple.fr/produit/42", BarcodeFormat.QR_CODE, 240, 240);
		shadowOf(camera).invokePreviewCallback(imageNV21(qr));
		attendre(() -> messageAffiche() != null);
		assertEquals("https://exemple.fr/produit/42", messageAffiche());

		// Pausing the window releases the camera and clears the controller's reference.
		fenetre.pause();
		assertTrue(shadowOf(camera).isReleased());
		assertNull(CameraController.getInstance().getCamera());
	}
}
