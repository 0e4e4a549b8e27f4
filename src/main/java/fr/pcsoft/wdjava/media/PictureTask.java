/*
 * Takes one still picture with the shared camera and saves its JPEG bytes to fileName, ending the
 * task with the file path or failing it. perform applies the parameters, then either hands
 * focusing to PictureAfterFocusCallback or shoots at once. In both cases onPictureTaken receives
 * the data.
 */
package fr.pcsoft.wdjava.media;

import android.hardware.Camera;

import fr.pcsoft.wdjava.core.utils.WorkerTask;
import fr.pcsoft.wdjava.file.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Prise d'une photo : les données JPEG de l'appareil sont écrites dans le fichier, après la mise au
 * point si l'appareil la fait.
 */
class PictureTask extends WorkerTask implements Camera.PictureCallback
{
	final CameraController controller;
	private final String fileName;
	private final Camera.Parameters parameters;

	PictureTask(CameraController controller, String fileName, Camera.Parameters parameters)
	{
		this.controller = controller;
		this.fileName = fileName;
		this.parameters = parameters;
	}

	@Override
	protected void perform()
	{
		try
		{
			controller.camera.setParameters(parameters);
			if (controller.supportsAutoFocus())
			{
				controller.camera.autoFocus(new PictureAfterFocusCallback(this, this));
			}
			else
			{
				// The third argument is the JPEG callback, so this object receives the compressed
				// image.
				controller.camera.takePicture(null, null, this);
			}
		}
		catch (RuntimeException e)
		{
			// Camera calls report errors as runtime exceptions; they fail the task instead of
			// leaving perform.
			fail(e);
		}
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera)
	{
		File file = FileUtils.toFile(fileName, true);
		try (FileOutputStream out = new FileOutputStream(file))
		{
			out.write(data);
			// The result is set only after all bytes are written.
			setResult(file.getPath());
			finish();
		}
		catch (IOException e)
		{
			fail(e);
		}
	}
}
