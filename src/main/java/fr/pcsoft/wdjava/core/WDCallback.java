/*
 * Wraps a project procedure so it can be called later, either directly in the caller's thread or
 * posted to ThreadManager's handler.
 */
package fr.pcsoft.wdjava.core;

import fr.pcsoft.wdjava.thread.ThreadManager;

/**
 * Rappel d'une procédure du projet, dans le thread principal ou dans le thread appelant.
 */
public class WDCallback
{
	private final WDProcedure procedure;
	private final boolean threadPrincipal;

	private WDCallback(WDProcedure procedure, boolean threadPrincipal)
	{
		this.procedure = procedure;
		this.threadPrincipal = threadPrincipal;
	}

	/**
	 * @param procedure La procédure à rappeler
	 * @param nbParametres Le nombre de paramètres attendus (-1 : ceux passés à l'appel)
	 * @param threadPrincipal true pour rappeler la procédure dans le thread principal
	 */
	public static WDCallback create(WDProcedure procedure, int nbParametres, boolean threadPrincipal)
	{
		return new WDCallback(procedure, threadPrincipal);
	}

	/**
	 * When posted, execute returns before the procedure runs and its result is dropped; otherwise
	 * an exception from appeler reaches the caller.
	 */
	public void execute(final WDObjet... parametres)
	{
		if (threadPrincipal)
		{
			ThreadManager.getHandler().post(() -> procedure.appeler(parametres));
		}
		else
		{
			procedure.appeler(parametres);
		}
	}
}
