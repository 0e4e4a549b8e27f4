/*
 * Shows the camera preview in a SurfaceView and, in decoding mode, feeds preview frames one at a
 * time to a BarcodeDecodeHandler, passing each accepted code to a generated procedure found by
 * reflection. The surface callbacks and the window's resume and pause start and stop the camera.
 * In the decoding loop, demanderImage arms a one-shot preview callback, onPreviewFrame sends that
 * frame to the decoder thread, and the decoder's answer, decoded or failed, calls demanderImage
 * again. The shared CameraController owns the camera, and arreter always releases it.
 */
package fr.pcsoft.wdjava.ui.champs.camera;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.Trace;
import fr.pcsoft.wdjava.media.BarcodeDecodeHandler;
import fr.pcsoft.wdjava.media.BarcodeListener;
import fr.pcsoft.wdjava.media.BarcodeUtils;
import fr.pcsoft.wdjava.media.CameraController;
import fr.pcsoft.wdjava.media.PreviewFrame;
import fr.pcsoft.wdjava.media.WDCodeBarres;
import fr.pcsoft.wdjava.ui.utils.Dimension;
import fr.pcsoft.wdjava.ui.utils.DisplayHelper;

import java.lang.reflect.Method;

/**
 * Champ Caméra : la prévisualisation de l'appareil photo et, en mode décodage, la lecture des codes
 * barres qui passent devant. Chaque code lu est passé à la procédure désignée par
 * {@link #setCallbackPCodeDecodage(String)}.
 */
public abstract class WDChampCamera extends fr.pcsoft.wdjava.ui.champs.WDChamp
		implements SurfaceHolder.Callback, Camera.PreviewCallback, BarcodeListener
{
	/**
	 * Name of a public method of the runtime class that takes one WDObjet; while it is null, no
	 * decoding starts.
	 */
	private String procedureDecodage;
	private boolean modeDecodage;
	/**
	 * null accepts every format.
	 */
	private BarcodeFormat formatDecodage;
	private Drawable cadre;
	private SurfaceHolder holder;
	private BarcodeDecodeHandler decodeur;
	/**
	 * True while a frame has been asked for and not yet taken; arreter clears it so a late frame
	 * is dropped.
	 */
	private boolean imageDemandee;
	/**
	 * Limits the permission request to once per field, so a refusal is not asked again on every
	 * resume.
	 */
	private boolean permissionDemandee;

	@Override
	public void initialiserObjet()
	{
		super.initialiserObjet();
		decodageCodeBarres();
	}

	/**
	 * Déclare la procédure de décodage (code généré).
	 */
	public void decodageCodeBarres()
	{
	}

	protected void setCallbackPCodeDecodage(String procedure)
	{
		procedureDecodage = procedure;
	}

	/**
	 * @param mode 3 : décodage des codes barres
	 * @param format Le type de code barres lu (voir {@link BarcodeUtils#getFormatFromCode(int)})
	 * @param qualite La qualité de la prévisualisation (celle de l'appareil est gardée)
	 */
	public void setParamDecodageCodeBarres(int mode, int format, int qualite)
	{
		modeDecodage = mode == 3;
		// Stored as a ZXing format so onBarcodeDecoded can compare it with each result.
		formatDecodage = BarcodeUtils.getFormatFromCode(format);
	}

	public void setCadreExterieur(Drawable cadre, int margeGauche, int margeHaut, int margeDroite, int margeBas)
	{
		this.cadre = cadre;
	}

	// Propriétés de l'éditeur sans effet sur la prévisualisation.

	public void setEtatInitial(int etat)
	{
	}

	public void setPlan(int plan)
	{
	}

	public void setAncrageInitial(int ancrage, int tauxGauche, int tauxHaut, int tauxLargeur, int tauxHauteur, int options)
	{
	}

	public void setTauxParallaxe(int tauxX, int tauxY)
	{
	}

	public void setPresenceLibelle(boolean presence)
	{
	}

	public void setStyleLibelle(int couleur, Typeface police, int couleurFond, int cadre, int options)
	{
	}

	@Override
	protected View creerVueChamp(Context contexte)
	{
		FrameLayout conteneur = new FrameLayout(contexte);
		// A frame drawable takes precedence over the plain background color.
		if (cadre != null)
		{
			conteneur.setBackground(cadre);
		}
		else if (couleurFond >= 0)
		{
			conteneur.setBackgroundColor(couleur(couleurFond));
		}
		SurfaceView surface = new SurfaceView(contexte);
		// The surface's lifecycle drives the camera through the three callbacks below.
		surface.getHolder().addCallback(this);
		conteneur.addView(surface);
		return conteneur;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int largeur, int hauteur)
	{
		// Starting waits for the size to be known; surfaceCreated does nothing, and every size
		// change restarts the preview on the same holder.
		this.holder = holder;
		demarrer();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		arreter();
		// Cleared so reprendre does not restart the camera without a surface.
		this.holder = null;
	}

	@Override
	public void reprendre()
	{
		if (holder != null)
		{
			demarrer();
		}
	}

	@Override
	public void suspendre()
	{
		arreter();
	}

	/**
	 * Lance la prévisualisation et, en mode décodage, le décodeur. Sans la permission de la caméra,
	 * la demande une fois : Android suspend puis reprend l'activité autour de sa boîte, et
	 * {@link #reprendre()} relance alors le champ.
	 */
	private void demarrer()
	{
		if (fenetre.getActivite().checkPermission(Manifest.permission.CAMERA, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED)
		{
			if (!permissionDemandee)
			{
				permissionDemandee = true;
				fenetre.getActivite().requestPermissions(new String[] {Manifest.permission.CAMERA}, 0);
			}
			// Returns even right after asking: the camera is opened only by a later call that
			// finds the permission granted.
			return;
		}
		CameraController camera = CameraController.getInstance();
		camera.startPreview(holder);
		// Decoding runs only when the preview actually started, so a camera that failed to open
		// never gets frame requests.
		if (modeDecodage && procedureDecodage != null && camera.isPreviewing())
		{
			if (decodeur == null)
			{
				// arreter always drops the decoder, so each start after a stop builds a new one.
				decodeur = new BarcodeDecodeHandler(0);
				decodeur.setListener(this);
			}
			decodeur.startDecoding();
			demanderImage();
		}
	}

	/**
	 * Arrête le décodage et libère l'appareil photo.
	 */
	private void arreter()
	{
		if (decodeur != null)
		{
			decodeur.release();
			decodeur = null;
		}
		imageDemandee = false;
		CameraController.getInstance().release();
	}

	private void demanderImage()
	{
		Camera camera = CameraController.getInstance().getCamera();
		if (camera != null && decodeur != null)
		{
			imageDemandee = true;
			// A one-shot callback delivers a single frame, so at most one frame is being decoded
			// and the frame rate follows the decoding speed.
			camera.setOneShotPreviewCallback(this);
		}
	}

	@Override
	public void onPreviewFrame(byte[] donnees, Camera camera)
	{
		Handler handler = decodeur != null ? decodeur.getDecoderHandler() : null;
		Dimension taille = CameraController.getInstance().getPreviewSize();
		// Frames that were not asked for, or that arrive after a stop, are dropped without a new
		// request.
		if (!imageDemandee || handler == null || taille == null)
		{
			return;
		}
		// Cleared before sending, so only the next demanderImage can accept another frame.
		imageDemandee = false;
		PreviewFrame image = new PreviewFrame();
		image.frameData = donnees;
		// The crop covers the whole preview, so the decoder searches the full image.
		image.previewRect = new Rect(0, 0, taille.getWidth(), taille.getHeight());
		image.displayHelper = new DisplayHelper(taille);
		Message.obtain(handler, BarcodeDecodeHandler.MSG_FRAME, image).sendToTarget();
	}

	@Override
	public void onBarcodeDecoded(Result resultat)
	{
		// With no format chosen every code is accepted; codes of another format are dropped but
		// still lead to the next frame.
		if (formatDecodage == null || resultat.getBarcodeFormat() == formatDecodage)
		{
			WDCodeBarres codeBarres = new WDCodeBarres(BarcodeUtils.getFormatCode(resultat.getBarcodeFormat().toString()), resultat.getText());
			try
			{
				// getMethod finds only public methods, on this runtime class or its parents, with
				// a single WDObjet parameter.
				Method procedure = getClass().getMethod(procedureDecodage, WDObjet.class);
				procedure.setAccessible(true);
				procedure.invoke(this, codeBarres);
			}
			catch (ReflectiveOperationException e)
			{
				// Lookup and invocation errors, including exceptions thrown inside the procedure,
				// are logged and decoding goes on.
				Trace.logError(procedureDecodage, e);
			}
		}
		// Always asks for the next frame, so decoding continues until the field stops.
		demanderImage();
	}

	@Override
	public void onDecodingFailed()
	{
		// A failed frame simply leads to the next one.
		demanderImage();
	}
}
