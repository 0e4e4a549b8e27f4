/*
 * Keys passed to WDProjet.getInfoPlateforme to read the design platform's screen density, bar
 * heights and screen size.
 */
package fr.pcsoft.wdjava.core.application;

/**
 * Caractéristiques de la plate-forme pour laquelle les fenêtres ont été dessinées.
 */
public enum EWDInfoPlateforme
{
	DPI_ECRAN,
	HAUTEUR_BARRE_SYSTEME,
	HAUTEUR_BARRE_TITRE,
	HAUTEUR_ACTION_BAR,
	HAUTEUR_BARRE_BAS,
	HAUTEUR_ECRAN,
	LARGEUR_ECRAN
}
