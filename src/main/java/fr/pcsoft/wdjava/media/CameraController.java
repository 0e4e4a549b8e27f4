package fr.pcsoft.wdjava.media;

import android.app.Activity;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;

import fr.pcsoft.wdjava.api.media.RecorderHelper;
import fr.pcsoft.wdjava.core.Conversion;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDProcedure;
import fr.pcsoft.wdjava.core.android.AndroidVersion;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.application.PermissionException;
import fr.pcsoft.wdjava.core.debug.Trace;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.text.messages.MessageCatalog;
import fr.pcsoft.wdjava.core.types.WDTypeSimple;
import fr.pcsoft.wdjava.core.utils.CaptureHelper;
import fr.pcsoft.wdjava.core.utils.DeviceModel;
import fr.pcsoft.wdjava.core.utils.StringHelper;
import fr.pcsoft.wdjava.core.utils.SystemInfo;
import fr.pcsoft.wdjava.core.utils.WorkerTask;
import fr.pcsoft.wdjava.file.FileUtils;
import fr.pcsoft.wdjava.geo.WDGeoPosition;
import fr.pcsoft.wdjava.ui.activite.ActivityTracker;
import fr.pcsoft.wdjava.ui.media.MediaNotifier;
import fr.pcsoft.wdjava.ui.utils.Dimension;
import fr.pcsoft.wdjava.ui.utils.ScreenUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.LinkedList;

public class CameraController 
{

  	// Instance unique de notre classe
  	private static CameraController  	 	instance                      = null;
 
  	// Contient un objet de type Camera et de l'enregistreur vidéo
  	protected android.hardware.Camera 		camera                        = null;
	private   android.media.MediaRecorder 	mediaRecorder                 = null;
  	private   boolean                 		previewing                    = false;
  	private   OrientationEventListener     	orientationListener            = null;
  	protected int                     		orientation                    = android.view.OrientationEventListener.ORIENTATION_UNKNOWN;
  	private   Camera.Parameters              	cameraParameters               = null;
  	private   boolean                 		playSound                       = true; 	
  	protected int       					cameraId                         = -1;
  	protected LinkedList<FrameListener> 	frameListenerList           = null;
  	private   boolean                 		autoStart                   = false;
  	protected int                     		orientationHint					= 0;
	/*
	 * Constructeur
	 */
	protected CameraController()
	{
	    AppManager.getInstance().registerTask( new RecorderStopTask( this ) ); 

	}
	/**
	 * @return L'instance du controleur gérant l'appareil photo.
	 */
	public static final CameraController getInstance()
	{
		return instance;
	}
	/**
	 * @param pnId - L'id de l'appareil photo à utiliser à l'initialisation
	 * @throws MediaException Seule la valeur 0 est acceptée
	 */
	protected void setCameraIndex(int pnId) throws MediaException
	{
		if( pnId == 0 )
		{
			cameraId = pnId;	
		}
		else
		{
			throw new MediaException(MessageCatalog.formatMessage( stringTable[7] ));
		}
	}
	/** 
	 * Renvoie la taille du flux vidéo de la prévisualisation
	 * @return L'instance de la taille
	 */
	public final Dimension getPreviewSize()
	{
		Camera.Parameters poParam = getCameraParameters();		
		Camera.Size       loSize  = (poParam != null) ? poParam.getPreviewSize() : null; 
		return (loSize != null) ? new Dimension(loSize.width,loSize.height) : null;
	}
	/** 
	 * Ajoute un callback de prévisualisation
	 * @param impl
	 */ 
	public final void addCallback( FrameListener impl )
	{
		if( frameListenerList == null )
		{
			frameListenerList = new LinkedList<FrameListener>();			 
		}
		frameListenerList.add( impl );
	}
	/**
	 * Supprime un callback de prévisualisation
	 * @param afl
	 */
	public final void removeCallback( FrameListener afl )
	{
		if( frameListenerList != null )
			frameListenerList.remove( afl );
	}
	/**
	 * @return L'objet android.hardware.Camera courant (null s'il n'est pas ouvert)
	 */
	public final android.hardware.Camera getCamera()
	{
		return camera;
	}
	/**
	 * Démarre l'enregistrement de video dans la Surface donnée, 
	 * avec un nom de fichier donné, une durée maximale et un débit (FPS) 
	 * @param poSurfaceHolder
	 * @param psFilename
	 * @param pnMaxDuration
	 * @param pnFPS
	 * @param pbBackCamera
	 * @throws MediaException - Si l'enregistrement ne peut pas être lancé.
	 */	
	public void startVideoRecording(SurfaceHolder poSurfaceHolder, String psFilename, int pnMaxDuration , int pnFPS, boolean pbBackCamera) throws MediaException
	{
		boolean lbInPreview = false;
	
		if( AppManager.getInstance().isSuspended() )
		{
			throw new MediaException(MessageCatalog.formatMessage(stringTable[24]));
		}		 
		if (mediaRecorder != null)
		{
			stopRecording(mediaRecorder, null);
		}		
		if (!isPreviewing()){		
			//La preview demarre automatiquement si ça n'a pas encore été fait
			startPreview(poSurfaceHolder);
		}		
  		CaptureHelper.prepare();
		try {       
			android.hardware.Camera camera = getCamera();
			if(camera != null)
			{				
				if(!unlockCamera(camera)) 
				{	
					release();
					camera = null;
				}
			}

			File loFile = FileUtils.toFile(psFilename, true);				 
			mediaRecorder = new android.media.MediaRecorder();
 
			if( camera != null )
				mediaRecorder.setCamera(camera);

			mediaRecorder.setVideoSource(android.media.MediaRecorder.VideoSource.CAMERA);	
			mediaRecorder.setAudioSource(android.media.MediaRecorder.AudioSource.MIC);  

			RecorderHelper.getInstance().configure(mediaRecorder, supportsAutoFocus());
			
			if( pnFPS > 0 ) 				
				mediaRecorder.setVideoFrameRate(pnFPS);
			mediaRecorder.setMaxDuration(pnMaxDuration*1000);

			mediaRecorder.setOutputFile( loFile.getPath() );
			mediaRecorder.setPreviewDisplay( poSurfaceHolder.getSurface() );
			 
			if( orientationHint > 0 )
			{
				mediaRecorder.setOrientationHint( orientationHint );
			}
			mediaRecorder.prepare(); 
			mediaRecorder.setOnInfoListener( new RecorderInfoListener( this, poSurfaceHolder ) );
			mediaRecorder.setOnErrorListener( new VideoErrorListener( this, poSurfaceHolder ) );
			mediaRecorder.start();
		} catch (Exception e) {
	    	lbInPreview = true;
	    	if (mediaRecorder != null){
	    		mediaRecorder.reset();
	    		mediaRecorder.release();
	    		mediaRecorder = null;
	    	}
			throw new MediaException(MessageCatalog.formatMessage(stringTable[20]), e.getMessage()); 
		} finally {
			if (lbInPreview && poSurfaceHolder != null) {
				startPreview(poSurfaceHolder);
			}
		}
	}
	/**
	 * Stop un enregistrement vidéo (mais ne détruit pas la Camera)
	 * @param poMediaRecorder - L'enregistreur à arréter. Si null, utilise le MediaRecorder courant
	 * @param poSurfaceHolder - Le Surfaceholder cible pour le lancement de la prévisualisation
	 */
	public void stopRecording(MediaRecorder  poMediaRecorder, SurfaceHolder poSurfaceHolder) 
	{
		if (poMediaRecorder == null)
			poMediaRecorder = mediaRecorder;
		
		if (poMediaRecorder != null) 
		{
			try {   
				poMediaRecorder.stop();
			} catch (IllegalStateException e) {
				Trace.logError( stringTable[14], e );
			} catch (RuntimeException e) {
				Trace.logError( stringTable[15], e );
			}
			finally {
				poMediaRecorder.reset();
				poMediaRecorder.release();	
			
				// Relance la prévisualisation
				if (poSurfaceHolder != null) {
					startPreview(poSurfaceHolder);
				}	
				if (poMediaRecorder == mediaRecorder) {
					mediaRecorder = null;			
				}
			}
		}
	}

	/**
	 * Arrête l'enregistrement en cours et libère la caméra
	 */
	final synchronized void stopAndRelease()
	{
		if (mediaRecorder != null)
			stopRecording(mediaRecorder, null);
		release();
	}

	/**
	 * Lance la capture dans un fichier de type JPEG
	 * @param psFilename
	 * @param poSurfaceHolder
	*/	
	public void takePicture(SurfaceHolder poSurfaceHolder, String psFilename) throws MediaException
	{
		//Stop video recording if still on going
		if (mediaRecorder != null)
			stopRecording(mediaRecorder, poSurfaceHolder);
		
		//Start Preview if it was not done
		ensureCameraOpen();
		if (!isPreviewing()){			
			startPreview(poSurfaceHolder);
		}		
		
		Camera.Parameters loParameters = getCameraParameters();		
		try {			
			// Rotation de l'image selon l'orientation de l'appareil
			loParameters.set(keyRotation, computeDisplayRotation());
			camera.setParameters(loParameters);
		} catch (Exception e) {
			// Si la plate-forme ne le supporte pas il y aura une exception
			Trace.logError( stringTable[4], e );
		}
		
		CaptureHelper.prepare();
		WorkerTask loTask = new PictureTask(this, psFilename, loParameters);
		try {
			loTask.execute();			  
		} catch (Exception e) {
			throw new MediaException(MessageCatalog.formatMessage(stringTable[5]), e.getMessage());
		} 
		finally
		{
			if (poSurfaceHolder != null)
				startPreview( poSurfaceHolder );
		}	
	}
	/**
	  * Renvoie une valeur de paramètre de la caméra en utilisant la propriété
	  * passée en paramètre et l'identifiant du paramètre
	  * @param psProperty - L'identifiant du paramètre
	  * @return Sa valeur sous forme d'un WDObjet
	  * @throws MediaException
	 */	
	public final WDObjet getParameter(String psProperty) throws MediaException
	{
		if( psProperty.equals(keyCameraIndex) )
	    {
	    	return( new WDEntier4( cameraId + 1 ) );
	    }
		ensureCameraOpen();
		Camera.Parameters loParam = getCameraParameters();
		if( psProperty.equals(keyIndexedSetting) )
	    {
	    	if( isBooleanSupported( loParam ) )
	    	{
	    		int           lnCurrent  = loParam.getInt(keyIndexedSetting);
	    		int           lnIndex    = 0;
	    		WDTypeSimple loRetour = null;
	    		if( lnCurrent == 0 )
					lnIndex = 100; 
				else if( lnCurrent > 0 )
				{
					String[] tsValues = StringHelper.split( getRawParameter(keyIndexedSetting, loParam) );
					Trace.checkLess( lnCurrent, tsValues.length, stringTable[17] );
					if( lnCurrent < tsValues.length )
						lnIndex = Conversion.toInt( tsValues[lnCurrent] );
				}
				else
					lnIndex = lnCurrent;
					
	    		loRetour = ( lnIndex > 0 ? new WDEntier4( lnIndex ) : new WDChaine() );
	    		return( loRetour );
	    	}
	    	else
	    	{
	    		return( new WDChaine() );  	
	    	}
	    }
		else
		if( psProperty.equals(keyGeoLocation) )
		{			
			WDGeoPosition loPosition = new WDGeoPosition();			
			// Remplit l'objet
			String lsValue = loParam.get( keyGpsLatitude );
			// latitude
			loPosition.setLatitude( (lsValue != null) ? Conversion.toDouble( lsValue ) : 0 );			
			// longitude
			lsValue = loParam.get( keyGpsLongitude );
			loPosition.setLongitude( (lsValue != null) ? Conversion.toDouble( lsValue ) : 0 );
			// altitude
			lsValue = loParam.get( keyGpsAltitude );
			loPosition.setAltitude( (lsValue != null) ? Conversion.toDouble( lsValue ) : 0 );
			// date de capture
			lsValue = loParam.get( keyGpsTimestamp );
			if( lsValue != null )
				loPosition.setDate( lsValue );
			
			return loPosition;
		}
		else
		if( psProperty.equals(keyPictureSize))
		{
			Camera.Size loSize = loParam.getPictureSize();
			return( new WDChaine(Integer.toString(loSize.width)+"\t"+Integer.toString(loSize.height)) );				  
		}
		else
		if( psProperty.equals(keyZoom))
		{
			String lsValeur = loParam.get( keyZoom );
			return (lsValeur != null)?new WDEntier4( lsValeur ):new WDChaine();
		}
		else
		if( psProperty.equals(keyPlaySound) )
			return( new WDBooleen( playSound ) );
		else
		{
			String lsValue = loParam.get( psProperty );			
			if( lsValue != null )
			{
				return( new WDChaine( lsValue ) );
			}
			else
			{
				throw (new MediaException( MessageCatalog.formatMessage(stringTable[16], psProperty )));
			}
		}
	}	
	
	/**
	 * Permet de modifier une propriété de la caméra (option, zoom...)
	 * @param psParameter  nom de l'option à appliquer
	 * @param poValeur la valeur de type correct à appliquer en fonction de l'option 
	 * (numerique pour le zoom, chaine ou numerique pour la resolution, etc...)
	 * @throws MediaException
	 */
	public boolean setParameter( String psParameter , WDObjet poValeur ) throws MediaException
	{
	    boolean lbModifyDone = false;
	    if( psParameter.equals(keyCameraIndex) )
	    {
	        // Si l'on passe un mot-clé, on le convertit en index, sinon l'index passé
	        int lnIndex = ( poValeur.opEgal(keyDefault) || poValeur.opEgal(keyNone)) ? parseCameraIndex( poValeur.getString() ) : poValeur.getInt() - 1;
	        setCameraIndex( lnIndex );
	        lbModifyDone = true;
	    }
	    else
	    {
		    ensureCameraOpen();	
		    
		    Camera.Parameters loParam = getCameraParameters();
		  
		    if( psParameter.equals(keyZoom) )
			{
			    int     lnZoomValue    = poValeur.getInt();
			    boolean lbIntervalOK = ( lnZoomValue >= 1 && lnZoomValue <= 100 );
			    if( lbIntervalOK )
			    {
			        lbModifyDone = true;
			        // Affecte la valeur au paramètre
			        loParam.set( keyZoom, lnZoomValue );
			    }
			}			
			else
			if( psParameter.equals(keyGeoLocation) )
			{
				WDGeoPosition loPosition = poValeur.checkType( WDGeoPosition.class );
				if( loPosition != null )
				{
				    boolean lbPositionValid = loPosition.isValid();
					if( lbPositionValid )
						lbModifyDone = true;
					else
					{
					    throw (new MediaException(MessageCatalog.formatMessage(stringTable[1])));	
					}
					// Latitude
					loParam.set( keyGpsLatitude, loPosition.getLatitude().toString() );
					// Longitude
					loParam.set( keyGpsLongitude, loPosition.getLongitude().toString() );
					// Altitude
					loParam.set( keyGpsAltitude, loPosition.getAltitude().toString() );
					// Date
					loParam.set( keyGpsTimestamp,  Long.toString( loPosition.getDate().getTime()) );				   
				}
			}
			else
			if( psParameter.equals(keyPlaySound) )
			{
			    playSound = poValeur.getBoolean();
			    // l'opération s'est bien déroulée, on quitte de suite
			    return( true );
			}
			else
			{
				String lsValue = poValeur.getString();
		
				if( psParameter.equals(keyIndexedSetting) && lsValue.equals("") )
				{
					lsValue = stringTable[2];
				}
				else if( psParameter.equals( keyPictureSize ) )
				{		
					if( supportsAutoFocus() )
						return( true );
					//Suppression du séparateur
					lsValue = StringHelper.replace(lsValue, "\t", "");						
				}
					
				String lsValeurCorrespondante = findMatchingValue( psParameter, lsValue, loParam );			
				if( lsValeurCorrespondante != null )
				{
				    lbModifyDone = true;
				    loParam.set( psParameter, lsValeurCorrespondante );
				}
			}
		
			if( lbModifyDone )
			{
				try {
					camera.setParameters(loParam);
				}
				catch( RuntimeException e ) {
					throw( new MediaException( MessageCatalog.formatMessage( stringTable[0], psParameter )));
				}					 
			}
			else
			{
				throw (new MediaException( MessageCatalog.formatMessage( stringTable[3], poValeur.getString(), psParameter)));			    
			}
		}		
		return( true );
	}	
	
	/**
	 * Permet d'obtenir une chaine contenant à la suite toutes les valeurs possibles 
	 * pour un type de paramètre 
	 * @param psParameter le type de paramètre
	 * @return La chaine contenant les différentes valeurs
	 * @throws MediaException
	 */
	public String getSupportedValues( String psParameter ) throws MediaException
	{
		if( psParameter.equals(keyCameraIndex) )
		{
			return( stringTable[10] );
		}
		else
		{
			ensureCameraOpen();

			Camera.Parameters loParameter = getCameraParameters();
			String     lsValues = getRawParameter( psParameter, loParameter );
			String lsRes = "";
			if( psParameter.equals(keyPictureSize) )
			{
				lsValues = StringHelper.replace(lsValues, "", "\t");
				String[] tsValues = StringHelper.split(lsValues);
				// Trie le tableau de valeurs
				Arrays.sort( tsValues, new ValueComparator( this ) );
				// Construit la chaine de résultat
				StringBuffer lpResult = new StringBuffer( lsValues.length() );
				for( int i = 0 ; i < tsValues.length ; i++ )
				{
					if( i > 0 ) lpResult.append( stringTable[11] );
					lpResult.append( tsValues[i] );
				}
				lsRes = lpResult.toString();
			}
			else
				lsRes = ( lsValues != null ) ? StringHelper.replace(lsValues, "", stringTable[11]) : "";		
			
			return lsRes;
		}
	}

	/**
	 * Lance la capture (photo ou vidéo) via une tâche, avec ou sans procédure de rappel
	 * @param mode - Le type de capture (2 pour une photo)
	 * @param poProcedure - La procédure de rappel (peut être null)
	 * @return Le chemin du fichier capturé, ou une chaine vide
	 * @throws MediaException
	 */
	public String executeWithCallback( int mode, WDProcedure poProcedure ) throws MediaException
	{
		if( SystemInfo.isAtLeast( AndroidVersion.MARSHMALLOW ) )
		{
			try
			{
				AppManager.getInstance().checkPermissions( stringTable[21], stringTable[19], stringTable[18] );
			}
			catch( PermissionException e )
			{
				throw new MediaException( e.getMessage(), 101795 );
			}
		}
		WDCallback loCallback = null;
		if( poProcedure != null && !StringHelper.isEmpty( poProcedure.toString() ) )
		{
			loCallback = WDCallback.create( poProcedure, -1, true );
		}
		Activity loActivity = ActivityTracker.getCurrentActivity();
		long lnStartTime = System.currentTimeMillis() / 1000L;
		WorkerTask loTask = new CallbackTask( this, loCallback, mode, loActivity, lnStartTime );
		// Relance la caméra à la fin si la prévisualisation était en cours
		boolean lbRestart = ( camera != null && isPreviewing() );
		try
		{
			release();
			if( loCallback == null )
			{
				loTask.execute();
				String lsResult = (String) loTask.getResult();
				if( lsResult != null )
				{
					if( lsResult.equals("") )
						return "";
					if( mode != 2 )
						return lsResult;
					MediaNotifier.getInstance().addFile( lsResult, 1, 0 );
					return lsResult;
				}
				return "";
			}
			loTask.start();
		}
		catch( Exception e )
		{
			String lsMessage = ( mode == 2 ) ? MessageCatalog.formatMessage( stringTable[5] ) : MessageCatalog.formatMessage( stringTable[20] );
			throw new MediaException( lsMessage, e.getMessage() );
		}
		finally
		{
			if( lbRestart )
				ensureCameraOpen();
		}
		return "";
	}
 
	/**
	 * Arréte la prévisualisation
	 */
	public void stopPreview() 
	{
		if( camera != null )
		{
			camera.setPreviewCallback( null );
			camera.stopPreview();
			previewing = false;
			if( frameListenerList != null && !frameListenerList.isEmpty() )
			{
			    for (FrameListener framelistener : frameListenerList) 
			    {
			        framelistener.onPreviewStopped();
			    }
			}
		}
	} 
	/**
	 * Libère l'utilisation de la caméra	 
	 */
	public final synchronized void release()
	{ 
		stopPreview();		
		if (camera != null)
		{
			camera.release();		
			camera = null;	
		}
		if( orientationListener != null ) 
			orientationListener.disable();
	}
	/**
	 * Lance la prévisualisation
	 * @param poSurfaceHolder
	 */
	public final synchronized void startPreview(SurfaceHolder poSurfaceHolder) 
	{
		try
		{
		  ensureCameraOpen();
		}
		catch( MediaException e )
		{
			//Pas d'erreur
		}
		if( camera != null )
		{     
            Rect poFrame = poSurfaceHolder.getSurfaceFrame();
            if (poFrame.width() == 0 || poFrame.height() == 0)
            {
            	return;
            }
            Camera.Parameters            loParam         = getCameraParameters();
            boolean                 lbChanged              = false;
            Dimension           loPreviewSize	  = findClosestSize(poFrame.width(), poFrame.height());			
			
			if( previewing )
				stopPreview();
			
			// Sur un Galaxy S4, la taille de prévisualisation n'est pas modifiée
			if( !SystemInfo.isModel( DeviceModel.GALAXY_S4 ))
				loParam.setPreviewSize( loPreviewSize.getWidth(), loPreviewSize.getHeight() );
			loParam.setPictureFormat( android.graphics.ImageFormat.JPEG );
			
			boolean lbBooleanSupported = isBooleanSupported( loParam );		
						
			int lnIndexedSetting = 0;
			if( lbBooleanSupported )
			{
				String lsValue		 = loParam.get(keyIndexedSetting);
				lnIndexedSetting	 = Conversion.toInt( (lsValue != null) ? lsValue : "" );
				if( lnIndexedSetting > 0 ) 
				{
				  	loParam.set(keyIndexedSetting, 0);
				}
			}
			String lsFlashValue = loParam.get( keyFlashMode );
			if( lsFlashValue != null )
			{
			    if( !lsFlashValue.equals( valueOff ) )
			    {
				    // On force la désactivation du flash
	                loParam.set(keyFlashMode, valueOff );
			    }
			}
			camera.setParameters(loParam);
			if( autoStart )
			{
			  onPreviewReady();
			}			
			
			setDisplayOrientation();
			try {
				camera.setPreviewDisplay(poSurfaceHolder);
			} catch (IOException e) {
				Trace.logError( e.getMessage(), e );
			}
			try {
				camera.startPreview();
			} catch (Exception e) {
				Trace.logError( stringTable[13], e );
				return;
			}
			if( lnIndexedSetting != 0 ) 
			{
			  	loParam.set(keyIndexedSetting, lnIndexedSetting );
			  	lbChanged = true;
			}	
			if( lsFlashValue != null && !lsFlashValue.equals( valueOff ) )
	        {
                loParam.set(keyFlashMode, lsFlashValue );
                lbChanged = true;              
	        }		   
			// Applique les parametres
			if( lbChanged )
				camera.setParameters(loParam);				
			// On indique que la Camera est active
			previewing = true;				  
		}	
	}
	/**
	 * Détermine la dimension de prévisualisation la plus proche pour l'affichage selon les 
	 * caractéristiques du Materiel. Ou renvoie la même si jamais cela est impossible
	 * @param width
	 * @param height
	 */
	private Dimension findClosestSize(int width, int height) {
		Dimension loptimalSize = new Dimension(width, height);
		
		boolean                   lbPortrait		    = (width < height);
		
		int nMinDelta = Integer.MAX_VALUE;
		Camera.Parameters         loParam				= getCameraParameters(); 		
		String                    lsTmpValue			= loParam.get(stringTable[9]);
		
		if( lsTmpValue == null )
		  lsTmpValue		=	loParam.get(stringTable[8]);
			
		if( lsTmpValue != null )
		{
			int         nW		    = 0;
			int         nH			= 0;
			String[] tsList		= StringHelper.split(lsTmpValue);
			int         nLen        = tsList.length;
			for( int i=0 ; i < nLen ; i++ )
			{
				lsTmpValue = tsList[i].trim();
			
				int nIndex  = lsTmpValue.indexOf( 'x' );
				if( nIndex < 0 )
					continue;
				
				try
				{  
					nW = Integer.parseInt( lsTmpValue.substring(0 , nIndex) );
					nH = Integer.parseInt( lsTmpValue.substring(nIndex + 1) );
					
					boolean lbSizePortrait = ( nH > nW );
					int       nDelta;
					
					if( lbPortrait != lbSizePortrait )
						nDelta = Math.abs(nW - height) + Math.abs(nH - width);					
					else
						nDelta = Math.abs(nW - width) + Math.abs(nH - height);
														
					if( nDelta == 0 )
					{
						loptimalSize.width = lbPortrait?height:width;
						loptimalSize.height = lbPortrait?width:height;
						break;
					}
					if( nDelta < nMinDelta )
					{
					  nMinDelta = nDelta;
					  loptimalSize.width = nW;
					  loptimalSize.height = nH;
					}
				}
				catch( NumberFormatException e ) {}
			}	
	    }
				
		return( loptimalSize );
	}

	/**
	 * Vérifie l'existence de la caméra et que l'initialisation soit faite.
	 * @throws MediaException si l'initialisation de la camera ne s'est pas déroulée correctement.
	 */
	public final synchronized void ensureCameraOpen() throws MediaException
	{		
		if( camera == null )
		{
			try
			{
                camera = openCamera();
                if( cameraParameters != null )
                    camera.setParameters( cameraParameters );
			}
			catch( Exception e1 )
			{
			  // Erreur sur l'ouverture de la caméra
			  throw new MediaException(MessageCatalog.formatMessage(stringTable[24]));				
			}
		}
		if( orientationListener == null ) 
		    orientationListener = new OrientationListener(this, AppManager.getInstance().getActivity());
		orientationListener.enable();
	}
	/**
	 * @param poParam
	 * @return true si les paramètres ont un support Boolean, false sinon. 
	 */
	private final boolean isBooleanSupported(Camera.Parameters poParam)
	{
		String lsValue = poParam.get(keyBooleanSupported);
		return( (lsValue != null) ? lsValue.equals(Boolean.TRUE.toString()) : false );
	}
	/**
	 * @return true si l'autofocus est supporté, false sinon 
	 */
	protected boolean supportsAutoFocus() 
	{
	  return( false );
	}
	private final boolean isFlagOn(Camera.Parameters poParameters)
	{
		String lsValue = poParameters.get(keyVideoStabilization);
		if( lsValue != null )
			return( lsValue.equals(valueOn) );
		return( false );
	}
	/**
	 * Accès à isFlagOn depuis les autres classes du package
	 */
	static boolean isFlagEnabled(CameraController poController, Camera.Parameters poParameters)
	{
		return poController.isFlagOn(poParameters);
	}
	/**
	 * En fonction de la valeur passé en paramètre, récupère la valeur "raw" (et non "friendly")
	 * du paramètre
	 * @param psValue
	 * @return la valeur "raw" obtenu
	 * @throws MediaException
	 */
	private final String getRawParameter( String psValue, Camera.Parameters poParam ) throws MediaException
	{
		String lsSupportedValues = null;
		
		if( psValue.equals(keyIndexedSetting) )
		{
			lsSupportedValues = isBooleanSupported( poParam ) ? poParam.get(keyDefaultSetting) : "";
		}
		else
		{
			lsSupportedValues = poParam.get( psValue + suffixValues );
			if( lsSupportedValues == null )
				lsSupportedValues = poParam.get( psValue + suffixValue );
		}
		if( lsSupportedValues != null )
		   return( lsSupportedValues );

		throw (new MediaException( MessageCatalog.formatMessage(stringTable[16], psValue )));
	}
	/**
	 * On cherche, pour le paramètre donné, la valeur que l'on veut appliquer dans les paramètres 
	 * @param psParameter nom du paramètre dont on veut la valeur.
	 * @param psValeurRecherchee la valeur recherchée (pour les valeurs indexées, c'est l'index 
	 * qui est renvoyé).
	 * @param param Les paramètres de la caméra
	 * @return null si la valeur passée en paramètre n'a pas d'écho, une String contenant la 
     * valeur exacte "raw" sinon. 
	 * @throws MediaException
	 */
	private final String findMatchingValue(String psParameter, String psValeurRecherchee, Camera.Parameters param) throws MediaException
	{
		String lsSupportedValues = getRawParameter( psParameter, param );
		
		if( !lsSupportedValues.equals("") )
		{
			String[] loTabValeurs = StringHelper.split(lsSupportedValues);
			String lsValue = null;
			for( int i = 0, nLen=loTabValeurs.length ; i < nLen ; i++ )
			{
				lsValue = loTabValeurs[i];				
				if( lsValue.equalsIgnoreCase( psValeurRecherchee ) ) 
				{					
					if( psParameter.equals( keyIndexedSetting ) )
					{
						lsValue = Integer.toString( i );
					}					
					return( lsValue );
				}
			}
		}
		return( null );
	}
	/**
	 * Determine le numéro de l'appareil photo à partir d'un intitulé.
	 * @param psCameraDesc - L'intitulé à utiliser
	 * @return Le numéro de l'appareil photo à utiliser. -1 s'il n'est pas valide. 
	 */
	protected int parseCameraIndex( String psCameraDesc )
	{
		return psCameraDesc.equals(keyNone) ? 0 : -1;
	}
	/**
	 * Calcule la rotation de la prise de photo selon l'orientation de l'appareil.
	 * @return L'orientation à utiliser lors de la capture
	 */
	protected int computeDisplayRotation() 
	{
		int nRotation = ( orientation != OrientationEventListener.ORIENTATION_UNKNOWN ? orientation + 90 : 0) % 360;

		if( nRotation < 45 )
		{
			nRotation = 0;
		}
		else if( nRotation < 135 )
		{
			nRotation = 90;
		}
		else if( nRotation < 225 )
		{
			nRotation = 180;
		}
		else if( nRotation < 315 )
		{
			nRotation = 270;
		}
		else
		{
		  nRotation = 0;
		}
		return( nRotation );
	}

	/**
	 * Applique la rotation d'affichage de la caméra selon la rotation de l'écran.
	 * Uniquement à partir de FROYO.
	 */
    protected void setDisplayOrientation() 
	{
            // Evite de charger les classes systèmes si le materièl n'est pas concerné.
    	if (SystemInfo.getSdkVersion() < AndroidVersion.FROYO.getNumero()) 
    	{
    		return;
    	}		

    	if( camera != null )
    	{
        	try
        	{
    			// Méthode récente, donc utilise la reflection.
                Method method = android.hardware.Camera.class.getMethod( stringTable[22], int.class);
				orientationHint = (90 - ScreenUtils.getDisplayRotation( ActivityTracker.getCurrentActivity() ) + 360) % 360;
				method.invoke( camera, orientationHint );
        	}
            catch ( Exception e ) 
            {
            	Trace.logError( stringTable[23], e );
            }
    	}
    }	  
	/** 
	 * @return Les paramètres de la caméra
	 */
	public final Camera.Parameters getCameraParameters()
	{
		try
		{
			if( cameraParameters == null )
			{
			    ensureCameraOpen();
			    
		        cameraParameters = camera.getParameters();
			}
		}
		catch (MediaException e)
		{
		  Trace.logError( stringTable[12], e );
		}

		return( cameraParameters );
	}
	/**
	 * Retourne si la prévisualisation est actuellement en cours.
	 */
	public boolean isPreviewing()
	{
		return( previewing );
	}
	
	public boolean isRecording()
	{
		return( (mediaRecorder != null) );
	}
	public final void setAutoStart(boolean pbStart)
	{
		autoStart = pbStart;
	}
	protected void resetParameters()
	{
	    cameraParameters = null;
	    playSound         = true;
	}	
	
	protected boolean unlockCamera(Camera camera)
	{
	    return false;
	}
	
    protected boolean lockCamera(Camera camera)
    {
        return false;
    }
	/**
	 * Permet, en fonction du materiel d'executer un traitement à la suite de l'application
	 * des paramètres de la Camera.
	 */
	protected void onPreviewReady()
	{
		
	}
	/**
	 * @return Le nombre d'appareils photo
	 */	
	public int getCameraCount()
	{
		return( 1 );
	}
	/**
	 * Ouverture de la camera
	 * @return caméra
	 */
	protected Camera openCamera()
	{
		Trace.checkEqual( cameraId, 0L, stringTable[6] );
		cameraId = 0;
		return( android.hardware.Camera.open() );
	}
	
    protected static final String keyNone = decryptString(toXorChars(""));
    private static final String keyDefaultSetting = decryptString(toXorChars(""));
    private static final String suffixValue = decryptString(toXorChars(""));
    public static final String keyCameraSetting = decryptString(toXorChars(""));
    private static final String keyFlashMode = decryptString(toXorChars(""));
    private static final String keyGpsLatitude = decryptString(toXorChars(""));
    private static final String keyGpsAltitude = decryptString(toXorChars(""));
    private static final String keyPlaySound = decryptString(toXorChars(""));
    private static final String valueOn = decryptString(toXorChars(""));
    private static final String valueOff = decryptString(toXorChars(""));
    public static final String keyVideoStabilization = decryptString(toXorChars(""));
    private static final String keyBooleanSupported = decryptString(toXorChars(""));
    private static final String suffixValues = decryptString(toXorChars(""));
    private static final String keyRotation = decryptString(toXorChars(""));
    private static final String keyPictureSize = decryptString(toXorChars(""));
    private static final String keyGpsLongitude = decryptString(toXorChars(""));
    protected static final String keyDefault = decryptString(toXorChars(""));
    private static final String keyGeoLocation = decryptString(toXorChars(""));
    public static final String keyCameraOption = decryptString(toXorChars(""));
    protected static final String keyCameraIndex = decryptString(toXorChars(""));
    private static final String keyZoom = decryptString(toXorChars(""));
    private static final String keyIndexedSetting = decryptString(toXorChars(""));
    private static final String keyGpsTimestamp = decryptString(toXorChars(""));
    private static final String[] stringTable = new String[25];
    private static void initStringTable() {
      stringTable[  0] = decryptString(toXorChars("" ));
      stringTable[  1] = decryptString(toXorChars("" ));
      stringTable[  2] = decryptString(toXorChars("" ));
      stringTable[  3] = decryptString(toXorChars("" ));
      stringTable[  4] = decryptString(toXorChars("" ));
      stringTable[  5] = decryptString(toXorChars("" ));
      stringTable[  6] = decryptString(toXorChars("" ));
      stringTable[  7] = decryptString(toXorChars("" ));
      stringTable[  8] = decryptString(toXorChars("" ));
      stringTable[  9] = decryptString(toXorChars("" ));
      stringTable[ 10] = decryptString(toXorChars("" ));
      stringTable[ 11] = decryptString(toXorChars("" ));
      stringTable[ 12] = decryptString(toXorChars("" ));
      stringTable[ 13] = decryptString(toXorChars("" ));
      stringTable[ 14] = decryptString(toXorChars("" ));
      stringTable[ 15] = decryptString(toXorChars("" ));
      stringTable[ 16] = decryptString(toXorChars("" ));
      stringTable[ 17] = decryptString(toXorChars("" ));
      stringTable[ 18] = decryptString(toXorChars("" ));
      stringTable[ 19] = decryptString(toXorChars("" ));
      stringTable[ 20] = decryptString(toXorChars("" ));
      stringTable[ 21] = decryptString(toXorChars("" ));
      stringTable[ 22] = decryptString(toXorChars("" ));
      stringTable[ 23] = decryptString(toXorChars("" ));
      stringTable[ 24] = decryptString(toXorChars("" ));
    }

    static {
      initStringTable();
      // Implémentation dédiée à partir de GINGERBREAD
      if( SystemInfo.getSdkVersion() >= AndroidVersion.GINGERBREAD.getNumero())
    	  instance = new AndroidCamera();
      else
    	  instance = new CameraController();	 
    }
    
    private static String decryptString(char[] chars) {
        int i = 0;
        int length = chars.length;
        while (length > i) {
            char c = chars[i];
            int d;
            switch (i % 5) {
            
                case 0:
                case 1:
                    d = 'P';
                    break;
                    
                case 2:
                    d = ':';
                    break;
                    
                case 3:
                    d = 'H';
                    break;
                    
                default:
                    d = '{';
                    break;
                    
            }
            
            chars[i] = (char) (c ^ d);
            i++;
        }
        return (new String(chars)).intern();
    }

    private static char[] toXorChars(String value) {
        char[] loString = value.toCharArray();
        
        if( loString.length == 1 ) {
            
            loString[0] ^= '{';
        }
        return loString;
    }
    
}
