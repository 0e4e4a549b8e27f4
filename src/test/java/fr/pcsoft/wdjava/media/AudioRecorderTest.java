/*
 * Robolectric tests that drive AudioRecorder.performAction with numbered actions: 1 plays a file
 * through SoundPlayer, 2 starts recording, 3 stops it, 4 runs after every test, and 5 is rejected.
 * The private recorder field is read by reflection to check the recorder's shadow state and to
 * confirm the field is cleared after a stop, including when MediaRecorder.stop throws, as the
 * EnregistreurSansDonnees shadow makes it do. AppManager is bound to the application before each
 * test.
 */
package fr.pcsoft.wdjava.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaRecorder;
import android.os.Looper;

import fr.pcsoft.wdjava.core.application.AppManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

/**
 * Audio recording and playback through AudioRecorder.performAction, as a caller runs them.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioRecorderTest
{
	private File son;

	@Before
	public void preparer()
	{
		AppManager.getInstance().init(RuntimeEnvironment.getApplication());
		// Nothing here creates the sons folder. The existence check after action 2 shows that
		// recording creates the file.
		son = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sons/son.3gp");
	}

	@After
	public void arreter() throws MediaException
	{
		// Runs after every test, including tests that failed partway through.
		AudioRecorder.performAction(4, son.getPath());
	}

	@Test
	public void unEnregistrementEcritLeFichierEtSArrete() throws Exception
	{
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("");
		AudioRecorder.performAction(2, son.getPath());
		assertTrue(son.exists());
		// The recorder is private, so reflection reads it to check its shadow state.
		MediaRecorder enregistreur = ReflectionHelpers.getField(AudioRecorder.getInstance(), "recorder");
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(enregistreur).getState());
		assertEquals(son.getPath(), shadowOf(enregistreur).getOutputPath());
		AudioRecorder.performAction(3, son.getPath());
		// Stopping both releases the recorder and clears the field.
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(enregistreur).getState());
		assertNull(ReflectionHelpers.getField(AudioRecorder.getInstance(), "recorder"));
	}

	@Test
	@Config(shadows = EnregistreurSansDonnees.class)
	public void unArretQuiEchoueLibereQuandMemeLEnregistreur() throws Exception
	{
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("");
		AudioRecorder.performAction(2, son.getPath());
		MediaRecorder enregistreur = ReflectionHelpers.getField(AudioRecorder.getInstance(), "recorder");
		// The shadow's stop throws, yet action 3 must not pass the exception on, and it must still
		// release and clear the recorder.
		AudioRecorder.performAction(3, son.getPath());
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(enregistreur).getState());
		assertNull(ReflectionHelpers.getField(AudioRecorder.getInstance(), "recorder"));
	}

	/**
	 * A recorder whose stop fails, as Android's does when a recording is too short to hold data.
	 */
	@Implements(MediaRecorder.class)
	public static class EnregistreurSansDonnees extends ShadowMediaRecorder
	{
		@Implementation
		@Override
		protected void stop()
		{
			// Every stop fails, whatever the length of the recording.
			throw new RuntimeException("stop failed");
		}
	}

	@Test
	public void unSonEstJoueJusquASaFin() throws Exception
	{
		// Registers a 1000 ms clip with no preparation delay for this path, so the player can
		// prepare without real data.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(son.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
		AudioRecorder.performAction(1, son.getPath());
		ShadowMediaPlayer lecteur = shadowOf(SoundPlayer.getInstance().player);
		assertEquals(ShadowMediaPlayer.State.STARTED, lecteur.getState());
		// Advancing the looper 1500 ms, past the 1000 ms duration, lets the shadow player reach
		// completion.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, lecteur.getState());
	}

	@Test
	public void unMicroRefuseOuUneActionInconnueDonnentUneMediaException()
	{
		try
		{
			// No permission is granted in this test, so recording must fail with error code 10743
			// and must not create the file.
			AudioRecorder.performAction(2, son.getPath());
			fail();
		}
		catch (MediaException e)
		{
			assertEquals(10743, e.getErrorCode());
			assertFalse(son.exists());
		}
		try
		{
			// An action number outside those handled also raises MediaException.
			AudioRecorder.performAction(5, son.getPath());
			fail();
		}
		catch (MediaException e)
		{
			// 5 is no action
		}
	}
}
