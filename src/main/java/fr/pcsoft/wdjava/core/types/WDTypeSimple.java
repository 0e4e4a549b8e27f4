package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Valeur d'un type simple (chaîne, entier, booléen).
 */
public abstract class WDTypeSimple extends WDObjet
{
}
