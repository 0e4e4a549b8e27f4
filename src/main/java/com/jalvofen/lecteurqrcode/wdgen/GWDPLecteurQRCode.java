/*
 * Defines the application object. Its constructor publishes a static singleton, builds the one
 * window, and registers languages, two procedure collections, a colour palette and the window by
 * name. trtInitProjet starts an update check at startup. getInfoPlateforme answers screen and bar
 * metrics with fixed numbers. Collections are initialised in one order and terminated in the
 * reverse order.
 */
package com.jalvofen.lecteurqrcode.wdgen;

import com.jalvofen.lecteurqrcode.R;

import fr.pcsoft.wdjava.core.application.EWDInfoPlateforme;
import fr.pcsoft.wdjava.core.application.WDAbstractLanceur;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.WDProcedure;

/**
 * Classe de l'application.
 */
public class GWDPLecteurQRCode extends WDProjet
{
/**
 * Assigned only in the constructor. getInstance returns null before any construction, and the most
 * recently constructed project otherwise.
 */
private static GWDPLecteurQRCode ms_instance;

public static GWDPLecteurQRCode getInstance()
{
 return ms_instance;
}

/**
 * Field initialisers run before the constructor body. The window is therefore built before
 * ms_instance is assigned, so its constructor must not rely on getInstance.
 */
public GWDFFEN_Lecteur_de_QR_Code mWD_FEN_Lecteur_de_QR_Code = new GWDFFEN_Lecteur_de_QR_Code();
public GWDFFEN_Lecteur_de_QR_Code getFEN_Lecteur_de_QR_Code()
{
 // The window is returned only after checkOuverture has been called on it.
 mWD_FEN_Lecteur_de_QR_Code.checkOuverture();
 return mWD_FEN_Lecteur_de_QR_Code;
}


public GWDPLecteurQRCode()
{
 ms_instance = this;

 // Définition des langues du projet
 setLangueProjet(new int[]{ 0x1 }, new int[]{  0x0 }, 1, false);
 // Déclaration des collections associées au projet
 	ajouterCollectionProcedures(GWDCPCOL_AutoUpdate_Android.getInstance());
	ajouterCollectionProcedures(GWDCPCOL_AutoUpdate.getInstance());

 setPaletteCouleurGabarit(new int[] {
	 0xF48542,
 0x313FD2,
 0xA6F2,
 0x4F900D,
 0xA95CF8,
 0xB86592,
 0xB74A5E,
 0xA5A595,
 0x654E44,
 0x383838,
 0x000000
 });

	 // The name matches the one the window sets on itself in initialiserObjet.
	 ajouterFenetre("FEN_Lecteur_de_QR_Code", mWD_FEN_Lecteur_de_QR_Code);
 
 
}

	@Override
	public void trtInitProjet()
	{
		// The fallback procedure is passed as a name string, so renaming it in the Android
		// collection requires changing this literal.
		GWDCPCOL_AutoUpdate.fWD_autoUpdateVerifieUpdate(new WDChaineU("https://updates.example/lecteurqrcode/version.json"), new WDProcedure(new WDChaineU("COL_AutoUpdate_Android.Pasdemiseajour")));
	}


	@Override
	public int getInfoPlateforme(EWDInfoPlateforme pInfo)
	{
		// Enum values with no case return 0. For example, DPI_ECRAN gives 160, while
		// HAUTEUR_BARRE_SYSTEME falls through to share 25 with HAUTEUR_BARRE_TITRE.
		int vResultat = 0;
		switch (pInfo)
		{
			case DPI_ECRAN :
			{
				vResultat = 160;
				break;
			}
			case HAUTEUR_BARRE_SYSTEME :
			case HAUTEUR_BARRE_TITRE :
			{
vResultat = 25 ;
break;
			}
			case HAUTEUR_ACTION_BAR :
			{
vResultat = 48 ;
break;
			}
			case HAUTEUR_BARRE_BAS :
			{
vResultat = 0 ;
break;
			}
			case HAUTEUR_ECRAN :
			{
vResultat = 568 ;
break;
			}
			case LARGEUR_ECRAN :
			{
vResultat = 320 ;
break;
			}
		}
		return vResultat;
	}
	protected void declarerRessources()
	{
		// Maps the design-time image path to the packaged drawable resource.
		super.ajouterFichierAssocie("C:\\MES PROJETS MOBILE\\LECTEURQRCODE\\SORTIE.PNG",R.drawable.sortie_1,"");
	}

public void initCollections()
 {
GWDCPCOL_AutoUpdate_Android.init();
GWDCPCOL_AutoUpdate.init();
 }

 public void terminaisonCollections()
 {
 // Terminates the collections in the reverse order of initCollections.
 GWDCPCOL_AutoUpdate.term();
GWDCPCOL_AutoUpdate_Android.term();
 }

 public String getAdresseEmail(){
 return "contact@editeur.example";
 }

 public String getFichierWDM(){
 return null;
 }


 public int getIdIconeApplication(){
 return R.drawable.i_c_o_n_e________0;
 }

 public int getIdNomApplication(){
 return R.string.app_name;
 }

 public String getMotDePasseAnalyse(){
 return "";
 }

 public String getNomAPK(){
 return "LecteurQRCode";
 }

 public String getNomAnalyse(){
 return "";
 }

 public String getNomConfiguration(){
 return "Application Android";
 }

 public String getNomProjet(){
 return "LecteurQRCode";
 }

 public String getNomSociete(){
 return "Editeur Exemple";
 }

 public String getPackageRacine(){
 return "com.exemple.lecteurqrcode";
 }

 public String getVersionApplication(){
 return "0.0.3.0";
 }

 public boolean isActiveThemeMaterialDesign(){
 return true;
 }

 public boolean isAffectationTableauParCopie(){
 return true;
 }

 public boolean isAssistanceAutoHFActive(){
 return true;
 }

 public boolean isCreationAutoFichierDonnees(){
 return true;
 }

 public boolean isIgnoreErreurCertificatHTTPS(){
 return false;
 }

 public boolean isModeAnsi(){
 return false;
 }

 public boolean isModeGestionFichierMultiUtilisateur(){
 return true;
 }

 public boolean isUniteAffichageLogique(){
 return false;
 }


/**
 * Gives the launcher GWDPLecteurQRCode as the project class.
 */
public static class WDLanceur extends WDAbstractLanceur
{
	@Override
	public Class<? extends WDProjet> getClasseProjet()
	{
		return GWDPLecteurQRCode.class;
	}
}

}
