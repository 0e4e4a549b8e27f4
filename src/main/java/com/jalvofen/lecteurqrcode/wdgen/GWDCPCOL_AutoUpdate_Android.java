/*
 * Holds the procedure that tells the user no update exists. Once the project registers this
 * collection, WDProcedure.appeler reaches it as pasdemiseajour or
 * COL_AutoUpdate_Android.pasdemiseajour with no parameters. It matches on a class named GWDCP plus
 * the collection and a method named fWD_ plus the procedure.
 */
package com.jalvofen.lecteurqrcode.wdgen;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDVoid;
import fr.pcsoft.wdjava.ui.dialogue.DialogManager;

/**
 * Collection de procédures COL_AutoUpdate_Android : les réponses de la vérification de mise à jour.
 */
public class GWDCPCOL_AutoUpdate_Android
{
private static GWDCPCOL_AutoUpdate_Android ms_instance = null;

public static synchronized GWDCPCOL_AutoUpdate_Android getInstance()
{
 if (ms_instance == null) ms_instance = new GWDCPCOL_AutoUpdate_Android();
 return ms_instance;
}

// Code d'initialisation de la collection
public static void init()
{
}

// Code de terminaison de la collection
public static synchronized void term()
{
 // The next getInstance after term creates a new instance.
 ms_instance = null;
}

/**
 * Pas de mise à jour disponible : l'utilisateur en est informé.
 */
public static WDObjet fWD_pasdemiseajour()
{
 DialogManager.getInstance().info("Aucune mise à jour n'est disponible.");
 return new WDVoid("fWD_pasdemiseajour");
}
}
