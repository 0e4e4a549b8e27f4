/*
 * Application-level error with only a message and BaseException's error code of 0.
 */
package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.core.error.BaseException;

/**
 * Erreur de l'application.
 */
public class ApplicationException extends BaseException
{
	public ApplicationException(String message)
	{
		super(message);
	}
}
