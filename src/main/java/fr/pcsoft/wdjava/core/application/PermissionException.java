/*
 * Thrown by AppManager.checkPermissions with the refused permissions in its message.
 */
package fr.pcsoft.wdjava.core.application;

/**
 * Permissions refusées à l'application.
 */
public class PermissionException extends ApplicationException
{
	public PermissionException(String message)
	{
		super(message);
	}
}
