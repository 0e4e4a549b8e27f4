/*
 * Builds the app's only window. It holds a camera field that decodes barcodes and shows the
 * decoded content in an info dialog, an action bar, and a main menu whose single option closes the
 * window. creerChamps must run before initialiserObjet, because initialiserObjet configures and
 * registers each child object that creerChamps constructed. The inner classes reach this window
 * through the outer instance, and they reach the project through the GWDPLecteurQRCode singleton.
 */
package com.jalvofen.lecteurqrcode.wdgen;

import fr.pcsoft.wdjava.api.WDAPIFenetre;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDParametre;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.types.WDVoid;
import fr.pcsoft.wdjava.media.WDCodeBarres;
import fr.pcsoft.wdjava.ui.actionbar.WDActionBar;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.camera.WDChampCamera;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.dialogue.DialogManager;
import fr.pcsoft.wdjava.ui.menu.WDMenuPrincipal;
import fr.pcsoft.wdjava.ui.menu.WDOptionMenu;

public class GWDFFEN_Lecteur_de_QR_Code extends WDFenetre
{
/**
 * Null until creerChamps runs. initialiserObjet dereferences it, as it does the action bar and
 * menu fields.
 */
public GWDCAM_Lecture mWD_CAM_Lecture;

public GWDACTB_ActionBar mWD_ACTB_ActionBar;

// Déclarations des variables globales et Sessions
	@Override
	public void declarerGlobale(WDObjet[] parametres) {
		super.declarerGlobale(parametres,
				0,
				0);
// The switch has only a default branch, so any parameter count, including zero, is accepted and
// nothing is read from parametres. A null array skips the switch entirely.
if(parametres!=null)	{	switch(parametres.length)	{ default: break;}	}}

public GWDM_Menu mWD__Menu;
    // Déclaration des champs
    @Override
    protected void creerChamps() {
        // Only construction happens here. Every property and registration is deferred to
        // initialiserObjet, which fails on a null field if this step is skipped.
        mWD_CAM_Lecture = new GWDCAM_Lecture();
mWD_ACTB_ActionBar = new GWDACTB_ActionBar();
mWD__Menu = new GWDM_Menu();

    }

    /**
     * Initialisations du champ
     */
    public void initialiserObjet() {
        // Initialisations globales de la fenêtre
        // Quid
        super.setQuid(2870638201279888136L);

        // Checksum
        super.setChecksum("1109078845");

        // Identifiant
        super.setNom("FEN_Lecteur_de_QR_Code");

        // Type
        super.setType(1);
        super.setBulle("");

        // Menu contextuel
        super.setMenuContextuelSysteme();

        // Animation de la souris
        super.setCurseurSouris(0);

        // Notes associées
        super.setNote("","");

        // Couleur du texte
        super.setCouleur(0);

        // Couleur de fond
        super.setCouleurFond(16777215);

        // Position de la fenêtre par rapport à son parent
        super.setPositionInitiale(0, 0);

        // Taille de la fenêtre
        super.setTailleInitiale(320, 495);

        // Titre
        super.setTitre("Lecteur de QR Code");

        // Taille minimale de la fenêtre
        super.setTailleMin(-1, -1);

        // Taille maximale de la fenêtre
        super.setTailleMax(20000, 20000);

        // Visible
        super.setVisibleInitial(true);

        // Positionnement initial
        super.setPositionFenetre(1);

        // Fenêtre persistante
        super.setPersistant(true);

        super.setGFI(true);

        // Animation d'ouverture et de fermeture
        super.setAnimationFenetre(0);

        // Image de fond
        super.setImageFond("", 1, 0, 1);

        // Couleur du texte
        super.setCouleurTexteAutomatique(6841183);
super.setCouleurBarreSysteme(-16777215);

        // This class's activerEcoute is empty, so no window-level event handlers are attached at
        // this point.
        this.activerEcoute();

        // Création et initialisation des objets contenus par la fenêtre
        mWD_CAM_Lecture.initialiserObjet();
// Each child is initialised before it is added, so the window registers it with its properties
// already set. "CAM_Lecture" matches the name the camera gives itself.
super.ajouter("CAM_Lecture", mWD_CAM_Lecture);
mWD_ACTB_ActionBar.initialiserObjet();
super.ajouterActionBar(mWD_ACTB_ActionBar);
mWD__Menu.initialiserObjet();
ajouterMenuPrincipal(mWD__Menu);



        // Called last so that finalisation sees the window properties and all three children in
        // place.
        super.terminerInitialisation();
    }

 @Override
    public WDProjet getProjet() {
        // getProjet and getEnsemble return the same project singleton. It is null if no project
        // has been constructed yet.
        return GWDPLecteurQRCode.getInstance();
    }

    public IWDEnsembleElement getEnsemble() {
        return GWDPLecteurQRCode.getInstance();
    }

 /**
  * Gestion des évènements de la fenêtre
  */
 public void activerEcoute() {}

	// Propriétés de la fenêtre
	public int getModeActionBar() {return 1;}
	public int getModeBarreSysteme() {return 1;}
	public int getModeContexteHF() {return 1;}
	public String getNomGabarit() {return "250 PHOENIX#WM";}
	public boolean isAvecAscenseurAuto() {return true;}
	public boolean isAvecBarreDeTitre() {return true;}
	public boolean isGabaritSombre() {return false;}
	public boolean isIgnoreModeNuit() {return false;}
	public boolean isMasquageAutomatiqueActionBar() {return false;}
	public boolean isMaximisee() {return true;}
	public boolean isUniteAffichageLogique() {return false;}
	/**
	 * The activity holds no window reference of its own. It resolves the window through the
	 * project singleton's field each time, so it relies on that project instance existing.
	 */
	public static class WDActiviteFenetre extends WDActivite
	{
		@Override
		protected WDFenetre getFenetre()
		{
			return GWDPLecteurQRCode.getInstance().mWD_FEN_Lecteur_de_QR_Code;
		}
	}
	/**
	 * A non-static inner class, so it can pass the enclosing window to setFenetre through
	 * GWDFFEN_Lecteur_de_QR_Code.this.
	 */
	class GWDCAM_Lecture extends WDChampCamera
	{
		public void initialiserObjet() {
			super.initialiserObjet();

			// Fenêtre parente
			super.setFenetre(GWDFFEN_Lecteur_de_QR_Code.this.getWDFenetreThis());

			// Quid
			super.setQuid(2870741013782429493L);

			// Checksum
			super.setChecksum("679253427");

			// Identifiant
			super.setNom("CAM_Lecture");

			// Type
			super.setType(24);
			super.setBulle("");
			super.setLibelle("");
			super.setCurseurSouris(0);
			super.setNote("","");
			super.setCouleurFond(16119285);
			super.setEtatInitial(0);
			super.setPositionInitiale(0, 0);
			super.setTailleInitiale(304, 202);
			super.setPlan(0);
			super.setTailleMin(0, 0);
			super.setTailleMax(0x7fffffff, 0x7fffffff);
			super.setVisibleInitial(true);
			super.setAncrageInitial(8, 1000, 1000, 1000, 1000, 0);
			super.setParamDecodageCodeBarres(3, 23, 60);
			super.setTauxParallaxe(0, 0);
			super.setPresenceLibelle(false);
			super.setStyleLibelle(6841183, creerPolice_GEN("Roboto", -11, 0), -1, 0, 0);
			super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(2, 14736602, 6315098, 16119285, 2.0, 2.0, 1, 1), 0, 0, 0, 0);


			activerEcoute();

			super.terminerInitialisation();
		}

		


		/**
		 * Empty. Unlike the menu option, the camera registers no listener here.
		 */
		public void activerEcoute() {
}

/**
 * Decoding callback. It checks that the argument is a WDCodeBarres and shows the code's content
 * to the user.
 */
public WDObjet fWD_decodageCodeBarres(WDObjet	codeBarres) {
				// The argument is converted to a WDCodeBarres. Its PROP_CONTENU property is then
				// read as a string and shown in an info dialog. The returned WDVoid carries the
				// procedure's name and gives no value back to the caller.
				WDCodeBarres vWD_codeBarres = WDParametre.traiterParametreClasse(codeBarres, 1, false, WDCodeBarres.class, 111);
DialogManager.getInstance().info(vWD_codeBarres.getProp(EWDPropriete.PROP_CONTENU).getString());
return new WDVoid("fWD_decodageCodeBarres");
}
		/**
		 * The callback is registered by its name as a string. Renaming fWD_decodageCodeBarres
		 * without updating this literal breaks the link silently, since the compiler cannot check
		 * it.
		 */
		public void decodageCodeBarres() {
setCallbackPCodeDecodage("fWD_decodageCodeBarres");
}
		}
	/**
	 * Configures only appearance and parent. It has no listener and no handler methods.
	 */
	class GWDACTB_ActionBar extends WDActionBar
	{
		public void initialiserObjet() {
			super.initialiserObjet();

			// Fenêtre parente
			super.setFenetre(GWDFFEN_Lecteur_de_QR_Code.this.getWDFenetreThis());

			// Nom
			super.setNom("ACTB_ActionBar");

			// Note
			super.setNote("","");

			// Le bouton de la barre de navigation
			super.setParamBoutonGauche(false, 1, "","");

			// Le bouton droit de la barre de navigation
			super.setParamBoutonDroit(false, 0, "","");

			// Les différents styles
			super.setStyleActionBar(16777215, 6381921, true);

			// Image de fond
			super.setImageFond("");

			// Les différents styles de la barre de navigation
			super.setStyleBarreNavigation(-16777215, 8421504);

			super.terminerInitialisation();
		}




		}
	class GWDM_Menu extends WDMenuPrincipal {
/**
 * Created eagerly as a field, passing true through to WDOptionMenu along with a second true. Its
 * configuration still waits for initialiserSousObjets.
 */
public GWDMOPT_Quitter mWD_OPT_Quitter = new GWDMOPT_Quitter(true);
 public void initialiserSousObjets(){
  mWD_OPT_Quitter.initialiserObjet();
  super.ajouterMenu(mWD_OPT_Quitter);
 }
 
 
 /**
  * The one menu option. It is shown in the action bar and closes the window when selected.
  */
 class GWDMOPT_Quitter extends WDOptionMenu {
public GWDMOPT_Quitter(boolean binitialiser) {
  super(binitialiser,true);
}
 public void initialiserObjet() {
  super.initialiserObjet();
  super.setFenetre(GWDFFEN_Lecteur_de_QR_Code.this.getWDFenetreThis());
  // Links the option back to its containing menu, in addition to the window set just above.
  super.setConteneurMenu(GWDM_Menu.this);
  super.setQuid(2870740614349984812L);
  super.setNom("OPT_Quitter");
  super.setType(40001);
  super.setLibelle("Quitter");
  super.setEtat(0);
  super.setImage("C:\\Mes Projets Mobile\\LecteurQRCode\\sortie@dpi1x.png");
  super.setVisible(true);
 super.setCochee(false);
  super.setNumero(1);
  super.setAffichageDansActionBar(true);
  super.setIconePredefinie(-1);
  
  activerEcoute();
 }
 /**
  * The base handling runs first. The window is then closed through the project singleton's field
  * rather than through the enclosing instance.
  */
 public void selectionOptionMenu() {
super.selectionOptionMenu();
WDAPIFenetre.ferme(GWDPLecteurQRCode.getInstance().mWD_FEN_Lecteur_de_QR_Code);
}
  public void activerEcoute() {
 	 // This is the only listener registered in the file; the window's and the camera's
 	 // activerEcoute bodies are empty.
 	 activerEcouteurSelectionMenu();
  }
  	
 }
  public void initialiserObjet() {
  super.initialiserObjet();
  super.setFenetre(GWDFFEN_Lecteur_de_QR_Code.this.getWDFenetreThis());
  super.setQuid(3024189436375393722L);
  super.setNom("_Menu");
  super.setType(40001);
  super.setStyleOptionRepos(-150994944,-16777215,GWDFFEN_Lecteur_de_QR_Code.this.creerPolice_GEN("Tahoma",-11,0));
  super.setStyleOptionSurvol(-150994944,-16777215,GWDFFEN_Lecteur_de_QR_Code.this.creerPolice_GEN("Tahoma",-11,0));
  
  // Calls the window's empty activerEcoute, then initialiserSousObjets. The Quitter option is
  // therefore configured and added only after the menu's own styles are set.
  GWDFFEN_Lecteur_de_QR_Code.this.activerEcoute();
  initialiserSousObjets();
 }
 
 }
	}
