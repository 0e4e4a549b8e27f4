/*
 * Copies every orientation reading from the sensor listener into the controller's orientation
 * field, so the controller always holds the latest value; nothing else is kept here.
 */
package fr.pcsoft.wdjava.media;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Listener mémorisant l'orientation courante dans le contrôleur de caméra
 * 
 */
class OrientationListener extends OrientationEventListener {

	final CameraController controller;

	OrientationListener(CameraController camera, Context context) {
		super(context);
		controller = camera;
	}

	@Override
	public void onOrientationChanged(int orientation) {
		this.controller.orientation = orientation;
	}
}
