/*
 * Messages are their own text, so lookup returns its input and formatting only substitutes
 * numbered placeholders.
 */
package fr.pcsoft.wdjava.core.text.messages;

/**
 * Messages du framework. Un message est son propre texte ; ses paramètres remplacent %1, %2...
 */
public final class MessageCatalog
{
	private MessageCatalog()
	{
	}

	public static String getMessage(String message)
	{
		return message;
	}

	public static String formatMessage(String message, String... parametres)
	{
		String texte = message;
		// Replaces from the highest number down so %10 is filled before %1, which would otherwise
		// turn "%10" into the first parameter followed by 0.
		for (int i = parametres.length; i > 0; i--)
		{
			texte = texte.replace("%" + i, parametres[i - 1]);
		}
		return texte;
	}

	public static String getText(String message, String[] parametres)
	{
		return formatMessage(message, parametres);
	}
}
