package com.jalvofen.lecteurqrcode.wdgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.android.internal.view.menu.MenuBuilder;
import com.android.internal.view.menu.MenuItemImpl;
import com.jalvofen.lecteurqrcode.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app, started from its launcher as Android starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class LecteurQRCodeTest
{
	static GWDFFEN_Lecteur_de_QR_Code.WDActiviteFenetre demarrer()
	{
		Application application = RuntimeEnvironment.getApplication();
		Robolectric.buildActivity(GWDPLecteurQRCode.WDLanceur.class).setup();
		Intent fenetre = shadowOf(application).getNextStartedActivity();
		return Robolectric.buildActivity(GWDFFEN_Lecteur_de_QR_Code.WDActiviteFenetre.class, fenetre).setup().get();
	}

	static <T extends View> T chercher(View vue, Class<T> classe)
	{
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
		assertTrue(activite.onCreateOptionsMenu(menu));
		return menu;
	}

	@Test
	public void leLanceurOuvreLaFenetreAvecSaCameraEtSonOptionQuitter()
	{
		System.setProperty("autoupdate.url", "http://127.0.0.1:9/version.json");
		GWDFFEN_Lecteur_de_QR_Code.WDActiviteFenetre activite = demarrer();

		assertEquals("Lecteur de QR Code", activite.getTitle().toString());
		assertTrue(activite.getActionBar().isShowing());
		SurfaceView camera = chercher(activite.findViewById(android.R.id.content), SurfaceView.class);
		assertNotNull(camera);
		View cadre = (View) camera.getParent();
		assertEquals(304, cadre.getLayoutParams().width);
		assertEquals(202, cadre.getLayoutParams().height);
		assertEquals("CAM_Lecture", GWDPLecteurQRCode.getInstance().mWD_FEN_Lecteur_de_QR_Code.mWD_CAM_Lecture.getNom());

		MenuItemImpl quitter = (MenuItemImpl) menuDe(activite).findItem(1);
		assertEquals("Quitter", quitter.getTitle().toString());
		assertTrue(quitter.requiresActionButton());
		assertEquals(R.drawable.sortie_1, shadowOf(quitter.getIcon()).getCreatedFromResId());
		System.out.println("Fenêtre : " + activite.getTitle() + " ; champ " + camera.getClass().getSimpleName() + " "
				+ cadre.getLayoutParams().width + "x" + cadre.getLayoutParams().height + " ; option " + quitter.getTitle());
	}
}
