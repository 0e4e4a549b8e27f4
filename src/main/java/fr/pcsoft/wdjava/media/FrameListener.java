package fr.pcsoft.wdjava.media;

/**
 * Ecouteur de la prévisualisation de l'appareil photo.
 */
public interface FrameListener
{
	/**
	 * La prévisualisation s'est arrêtée.
	 */
	void onPreviewStopped();

	/**
	 * Un autre appareil photo a été choisi.
	 */
	void onCameraChanged();
}
