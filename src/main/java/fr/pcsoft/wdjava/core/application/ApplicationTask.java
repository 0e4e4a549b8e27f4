package fr.pcsoft.wdjava.core.application;

/**
 * Tâche exécutée à la fin de l'application (voir {@link AppManager#registerTask}).
 */
public abstract class ApplicationTask implements Runnable
{
}
