package fr.pcsoft.wdjava.core.application;

/**
 * Ensemble qui contient des éléments (le projet contient ses fenêtres et ses collections).
 */
public interface IWDEnsembleElement
{
}
