/*
 * Adapts Android's legacy Camera API to CameraController: it picks which camera to open, lists
 * cameras by facing, maps facing labels back to indices, and works out preview and capture
 * rotations. The inherited cameraId, camera, orientation and orientationHint fields are the state
 * these methods share. Switching camera releases the device, resets parameters, reopens it and
 * tells frame listeners. When a preview starts, the code first tries one camera parameter and only
 * falls back to a rescheduling AutoFocusHandler if that parameter is rejected.
 */
package fr.pcsoft.wdjava.media;

import android.hardware.Camera;
import android.view.OrientationEventListener;

import fr.pcsoft.wdjava.core.types.WDChaine;

public class AndroidCamera extends CameraController {
	private static final String labels[] = {
		decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars(""))
	};
	/**
	 * Autofocus helper created only when the parameter set in onPreviewReady fails; it is
	 * cancelled and cleared before replacement and on stopPreview, so at most one stays scheduled.
	 */
	protected AutoFocusHandler previewWatcher;

	@Override
	protected Camera openCamera() {
		// With no camera chosen yet, the first back-facing camera wins; if none faces back, index
		// 0 is used as long as one camera exists.
		if(cameraId == -1) {
			int cameraCnt = getCameraCount();
			for(int i = 0; i < cameraCnt; i++) {
				android.hardware.Camera.CameraInfo cameraInfo = new android.hardware.Camera.CameraInfo();
				android.hardware.Camera.getCameraInfo(i, cameraInfo);
				if(cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
					cameraId = i;
					break;
				}
			}
			if(cameraId == -1 && cameraCnt > 0) {
				cameraId = 0;
			}
		}
		return android.hardware.Camera.open(cameraId);
	}

	private int getCameraFacing(int cameraNo) {
		android.hardware.Camera.CameraInfo cameraInfo = new android.hardware.Camera.CameraInfo();
		android.hardware.Camera.getCameraInfo(cameraNo, cameraInfo);
		return cameraInfo.facing;
	}

	@Override
	public String getSupportedValues(String paramName) throws MediaException {
		// Builds one entry per camera as a 1-based number, a tab and a facing label, with
		// labels[0] between entries. For example, back then front gives
		// "1\t"+labels[3]+labels[0]+"2\t"+labels[1].
		if(paramName.equals(labels[4])) {
			StringBuilder builder = new StringBuilder();
			int cameraCount = getCameraCount();
			int i = 0;
			while(i < cameraCount) {
				if(i > 0) {
					builder.append(labels[0]);
				}
				int role = getCameraFacing(i);
				// The pre-increment both advances the loop and yields the 1-based number shown to
				// the caller.
				builder.append(++i).append("\t");
				switch(role) {
				// An unknown facing is traced, and its entry keeps only the number and tab.
				default:
					fr.pcsoft.wdjava.core.debug.Trace.error(labels[2] + role);
					break;
				case Camera.CameraInfo.CAMERA_FACING_BACK:
					builder.append(labels[3]);
					break;
				case Camera.CameraInfo.CAMERA_FACING_FRONT:
					builder.append(labels[1]);
					break;
				}
			}
			return builder.toString();
		} else {
			return super.getSupportedValues(paramName);
		}
	}

	@Override
	protected void onPreviewReady() {
		// If the parameter is accepted, no autofocus handler is needed. A MediaException falls
		// through to the manual rescheduling below.
		try {
			setParameter(labels[6], new WDChaine(labels[7]));
			return;
		} catch(MediaException exception) {
		}
		if(previewWatcher != null) {
			previewWatcher.cancelFocus();
			previewWatcher = null;
		}
		previewWatcher = new AutoFocusHandler(camera);
		AutoFocusHandler.reschedule(previewWatcher);
	}

	@Override
	public void stopPreview() {
		if(previewWatcher != null) {
			previewWatcher.cancelFocus();
			previewWatcher = null;
		}
		super.stopPreview();
	}

	@Override
	public int getCameraCount() {
		return android.hardware.Camera.getNumberOfCameras();
	}

	@Override
	protected int computeDisplayRotation() {
		if(orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
			orientation = 0;
		}
		// Rounds the device angle to the nearest quarter turn: 100 becomes (145)/90*90 = 90, and
		// 350 becomes 360.
		orientation = (orientation + 45) / 90 * 90;
		android.hardware.Camera.CameraInfo cameraInfo = new android.hardware.Camera.CameraInfo();
		android.hardware.Camera.getCameraInfo(cameraId, cameraInfo);
		// Front sensors turn opposite to the device. With sensor 90 and device 90, front gives
		// (90-90+360)%360 = 0 and back gives (90+90)%360 = 180.
		if(cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			return (cameraInfo.orientation - orientation + 360) % 360;
		} else {
			return (cameraInfo.orientation + orientation) % 360;
		}
	}

	@Override
	protected void setCameraIndex(int indice) throws MediaException {
		// Valid indices run from 0 to getCameraCount()-1.
		if(indice < 0 || indice >= getCameraCount()) {
			throw new MediaException(fr.pcsoft.wdjava.core.text.messages.MessageCatalog.getMessage(labels[5]));
		}
		// Only an open camera on a different index is reopened; otherwise the index is just stored
		// for the next open.
		if(camera != null && cameraId != indice) {
			release();
			resetParameters();
			cameraId = indice;
			ensureCameraOpen();
			if(frameListenerList != null && !frameListenerList.isEmpty()) {
				for(FrameListener listener : frameListenerList) {
					listener.onCameraChanged();
				}
			}
		} else {
			cameraId = indice;
		}
	}

	@Override
	protected final int parseCameraIndex(String label) {
		int cameraCount = getCameraCount();
		// Returns the first camera whose facing matches the label, or -1 when none matches or the
		// label is unknown.
		for(int i = 0; i < cameraCount; i++) {
			switch(getCameraFacing(i)) {
			default:
				break;
			case Camera.CameraInfo.CAMERA_FACING_BACK:
				if(label.equals(labels[3])) {
					return i;
				}
				break;
			case Camera.CameraInfo.CAMERA_FACING_FRONT:
				if(label.equals(labels[1])) {
					return i;
				}
				break;
			}
		}
		return -1;
	}

	@Override
	protected void setDisplayOrientation() {
		if(camera != null) {
			int rotation = fr.pcsoft.wdjava.ui.utils.ScreenUtils.getDisplayRotation(fr.pcsoft.wdjava.ui.activite.ActivityTracker.getCurrentActivity());
			android.hardware.Camera.CameraInfo cameraInfo = new android.hardware.Camera.CameraInfo();
			android.hardware.Camera.getCameraInfo(cameraId, cameraInfo);
			if(cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				// For front sensor 270 at screen rotation 90: (270+90)%360 = 0, and (360-0)%360 =
				// 0. For back sensor 90 at rotation 90: (90-90+360)%360 = 0.
				orientationHint = (360 - (cameraInfo.orientation + rotation) % 360) % 360;
			} else {
				orientationHint = (cameraInfo.orientation - rotation + 360) % 360;
			}
			camera.setDisplayOrientation(orientationHint);
		}
	}

	@Override
	protected boolean lockCamera(Camera cam) {
		// Reports success whenever lock() returns; any exception it throws reaches the caller.
		cam.lock();
		return true;
	}

	@Override
	protected boolean unlockCamera(Camera cam) {
		cam.unlock();
		return true;
	}

	@Override
	protected boolean supportsAutoFocus() {
		return getCameraFacing(cameraId) == Camera.CameraInfo.CAMERA_FACING_FRONT;
	}

	// XOR-decodes an obfuscated string with a five-character repeating key
	private static String decryptString(char chars[]) {
		for(int length = chars.length; length > 0; length--) {
			chars[length - 1] ^= "Pfa/P"
			.charAt((length - 1) % 5);
		}
		return (new String(chars)).intern();
	}

	private static char[] toXorChars(String s) {
		char chars[] = s.toCharArray();
		if(chars.length == 1) {
			chars[0] ^= 0x50;
		}
		return chars;
	}
}
