/*
 * Exercises the camera controller against Robolectric's shadow camera, with two fake cameras and a
 * 320×240 surface prepared before each test. The tests cover preview start and stop with listener
 * notifications, switching camera by index, reading and validating parameters, and the barcode
 * decoder's reuse of its handler. They also cover photo and video capture, and the capture that
 * hands off to another app and waits for its activity result. The controller is one shared
 * instance, so liberer releases it after every test.
 */
package fr.pcsoft.wdjava.media;

import static com.jalvofen.lecteurqrcode.wdgen.LecteurQRCodeTest.attendre;
import static com.jalvofen.lecteurqrcode.wdgen.LecteurQRCodeTest.avecCadre;
import static com.jalvofen.lecteurqrcode.wdgen.LecteurQRCodeTest.demandeDeResultat;
import static com.jalvofen.lecteurqrcode.wdgen.LecteurQRCodeTest.demarrer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The camera library on Robolectric's camera, called as the window's camera control calls it.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraControllerTest
{
	/**
	 * getInstance hands every test the same controller, so anything a test leaves behind (open
	 * camera, listeners, recording) carries into the next test unless release or removeCallback
	 * clears it.
	 */
	private final CameraController camera = CameraController.getInstance();
	private SurfaceHolder surface;

	@Before
	public void preparer() throws MediaException
	{
		AppManager.getInstance().init(RuntimeEnvironment.getApplication());
		// Registers camera ids 0 and 1 with the shadow, with facing equal to the id (0 is back, 1
		// is front); this is why getCameraCount is expected to be 2.
		for (int i = 0; i < 2; i++)
		{
			Camera.CameraInfo info = new Camera.CameraInfo();
			info.facing = i;
			ShadowCamera.addCameraInfo(i, info);
		}
		Activity activite = Robolectric.buildActivity(Activity.class).setup().get();
		surface = avecCadre(new SurfaceView(activite).getHolder(), 320, 240);
		// The later test expects index 2 to open camera id 1, so the index counts from 1 and this
		// value 1 selects camera 0 for every test.
		camera.setParameter("", new WDEntier4(1));
	}

	@After
	public void liberer()
	{
		camera.release();
	}

	@Test
	public void laPrevisualisationDemarreSArreteEtPrevientSesEcouteurs() throws Exception
	{
		AtomicInteger arrets = new AtomicInteger();
		AtomicInteger changements = new AtomicInteger();
		FrameListener ecouteur = new FrameListener()
		{
			@Override
			public void onPreviewStopped()
			{
				arrets.incrementAndGet();
			}

			@Override
			public void onCameraChanged()
			{
				changements.incrementAndGet();
			}
		};
		camera.addCallback(ecouteur);
		camera.startPreview(surface);
		assertTrue(camera.isPreviewing());
		// The width expected here is the width given to the surface in preparer.
		assertEquals(320, camera.getPreviewSize().getWidth());
		assertEquals(2, camera.getCameraCount());
		camera.stopPreview();
		assertFalse(camera.isPreviewing());
		// Stopping the preview must notify each registered listener exactly once.
		assertEquals(1, arrets.get());

		// Another camera chosen by its index (the property names are hidden, so the empty name is the index).
		camera.setParameter("", new WDEntier4(2));
		// Changing the camera fires onCameraChanged once, and the shadow's last opened id of 1
		// confirms the 1-based index.
		assertEquals(1, changements.get());
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		// Detaches the listener so the shared controller does not keep counting into other tests.
		camera.removeCallback(ecouteur);
	}

	@Test
	public void uneProprieteSeLitEtUneValeurQuElleNeListePasEstRefusee() throws Exception
	{
		// The parameters come from an open camera, so it is opened before they are written.
		camera.ensureCameraOpen();
		camera.getCameraParameters().set("focus-mode", "auto");
		assertEquals("auto", camera.getParameter("focus-mode").getString());
		// "AUTO" is accepted although the stored value is "auto", so the check against listed
		// values ignores case.
		assertTrue(camera.setParameter("focus-mode", new WDChaine("AUTO")));
		try
		{
			camera.setParameter("focus-mode", new WDChaine("macro"));
			fail();
		}
		catch (MediaException e)
		{
			// "macro" is not a value that the parameter lists
		}
	}

	@Test
	public void leDecodeurGardeLaCameraDemandee()
	{
		BarcodeDecodeHandler decodeur = new BarcodeDecodeHandler(0);
		decodeur.startDecodingFor(1);
		Object gestionnaire = decodeur.getDecoderHandler();
		// Asked again for the same camera, the decoder keeps its thread.
		decodeur.startDecodingFor(1);
		// The same object coming back proves the decoder was not rebuilt for a repeated request.
		assertSame(gestionnaire, decodeur.getDecoderHandler());
		decodeur.release();
	}

	@Test
	public void unePhotoEstEcriteDansLeFichier() throws Exception
	{
		// The test never creates the photos folder, so the file existing afterwards also covers a
		// missing parent folder.
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photos/photo.jpg");
		camera.startPreview(surface);
		camera.takePicture(surface, photo.getPath());
		assertTrue(photo.exists());
		// Taking a picture must leave the preview running.
		assertTrue(camera.isPreviewing());
	}

	@Test
	public void uneVideoDemarreEtSArrete() throws Exception
	{
		File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "video.mp4");
		camera.startVideoRecording(surface, video.getPath(), 10, 30, true);
		assertTrue(camera.isRecording());
		assertNotNull(camera.getCamera());
		camera.stopRecording(null, surface);
		assertFalse(camera.isRecording());
		// Stopping the recording returns the camera to previewing rather than closing it.
		assertTrue(camera.isPreviewing());
	}

	@Test
	public void uneCaptureParLAppareilPhotoDonneLeCheminDuFichier() throws Exception
	{
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("");
		// As Android does for an app that targets SDK 24 or later: a file: Uri handed to another app kills it.
		ReflectionHelpers.callStaticMethod(StrictMode.class, "enableDeathOnFileUriExposure");
		Activity activite = demarrer().get();
		// executeWithCallback blocks until the other app answers, so it runs on its own thread
		// while this thread plays the activity's part.
		FutureTask<String> capture = new FutureTask<String>(() -> camera.executeWithCallback(2, null));
		new Thread(capture).start();
		Intent demande = demandeDeResultat(activite, 4100);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, demande.getAction());
		// The controller chooses the output path and passes it as EXTRA_OUTPUT, and the test reads
		// it back from the request.
		File photo = new File(demande.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath());
		// Creates the file where the camera app would have written its photo.
		assertTrue(photo.createNewFile());
		shadowOf(activite).receiveResult(demande, Activity.RESULT_OK, null);
		attendre(capture::isDone);
		// The capture returns the plain file path, not the Uri.
		assertEquals(photo.getPath(), capture.get());
		// The new photo must also have been handed to the media scanner.
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(photo.getPath()));
	}

	@Test
	public void sansPermissionLaCaptureEstRefusee()
	{
		// No permission is granted in this test, unlike the capture test above, so the call must
		// fail with this error code.
		try
		{
			camera.executeWithCallback(2, null);
			fail();
		}
		catch (MediaException e)
		{
			assertEquals(101795, e.getErrorCode());
		}
	}
}
