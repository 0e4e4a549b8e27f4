/*
 * Exception carrying a user message and optional technical detail.
 */
package fr.pcsoft.wdjava.core.error;

/**
 * Erreur du framework : un message pour l'utilisateur, éventuellement suivi d'un détail technique.
 */
public class BaseException extends Exception
{
	public BaseException(String remediation)
	{
		super(remediation);
	}

	public BaseException(String remediation, String detail)
	{
		// A null detail keeps the remediation alone; otherwise the two are joined by a newline.
		super(detail == null ? remediation : remediation + "\n" + detail);
	}

	public int getErrorCode()
	{
		return 0;
	}
}
