/*
 * Holds what every field shares: its window, name, caption, position, size, visibility and
 * background color, and builds its Android view from them. Generated code fills these through the
 * setters. creerVue then scales the design-time geometry to the device density and places the view
 * in a FrameLayout, while subclasses supply the view itself through creerVueChamp. reprendre and
 * suspendre are hooks that the window forwards from the activity's resume and pause.
 */
package fr.pcsoft.wdjava.ui.champs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.FrameLayout;

import fr.pcsoft.wdjava.core.application.EWDInfoPlateforme;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Base des champs : nom, fenêtre, position, taille et couleur de fond tels que l'éditeur les a
 * dessinés. Les informations de l'éditeur (identifiants, notes, bulles...) ne servent pas à
 * l'exécution.
 */
public abstract class WDChamp
{
	protected WDFenetre fenetre;
	private String nom = "";
	private String libelle = "";
	/**
	 * -1 means no background color; callers only apply values of 0 or more.
	 */
	protected int couleurFond = -1;
	private int x, y, largeur, hauteur;
	private boolean visible = true;

	public void initialiserObjet()
	{
	}

	public void terminerInitialisation()
	{
	}

	public void setFenetre(WDFenetre fenetre)
	{
		this.fenetre = fenetre;
	}

	public void setNom(String nom)
	{
		this.nom = nom;
	}

	public String getNom()
	{
		return nom;
	}

	public void setLibelle(String libelle)
	{
		this.libelle = libelle;
	}

	public String getLibelle()
	{
		return libelle;
	}

	public void setCouleurFond(int couleur)
	{
		couleurFond = couleur;
	}

	public void setPositionInitiale(int x, int y)
	{
		this.x = x;
		this.y = y;
	}

	public void setTailleInitiale(int largeur, int hauteur)
	{
		this.largeur = largeur;
		this.hauteur = hauteur;
	}

	public void setVisibleInitial(boolean visible)
	{
		this.visible = visible;
	}

	public boolean isVisible()
	{
		return visible;
	}

	public void setQuid(long quid)
	{
	}

	public void setChecksum(String checksum)
	{
	}

	public void setType(int type)
	{
	}

	public void setBulle(String bulle)
	{
	}

	public void setCurseurSouris(int curseur)
	{
	}

	public void setNote(String note, String noteUtilisateur)
	{
	}

	public void setTailleMin(int largeur, int hauteur)
	{
	}

	public void setTailleMax(int largeur, int hauteur)
	{
	}

	/**
	 * @return La police du système de cette famille, dans ce style (1 gras, 2 italique).
	 */
	public Typeface creerPolice_GEN(String nom, int taille, int style)
	{
		// Only bits 1 and 2 are kept: style 7 becomes 3, bold italic.
		return Typeface.create(nom, style & Typeface.BOLD_ITALIC);
	}

	/**
	 * @return La vue du champ, placée et dimensionnée selon la densité pour laquelle la fenêtre a
	 * été dessinée ; null pour un champ sans vue.
	 */
	public View creerVue(Context contexte)
	{
		View vue = creerVueChamp(contexte);
		if (vue != null)
		{
			// The scale is the device density over the DPI the window was designed for. At 480
			// over 160 the scale is 3, so a 100 by 40 field at 10, 20 becomes 300 by 120 pixels at
			// 30, 60.
			float echelle = contexte.getResources().getDisplayMetrics().densityDpi
					/ (float) fenetre.getProjet().getInfoPlateforme(EWDInfoPlateforme.DPI_ECRAN);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(Math.round(largeur * echelle), Math.round(hauteur * echelle));
			params.leftMargin = Math.round(x * echelle);
			params.topMargin = Math.round(y * echelle);
			vue.setLayoutParams(params);
			// A hidden field takes no space, since GONE removes it from the layout.
			vue.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
		return vue;
	}

	protected View creerVueChamp(Context contexte)
	{
		// Default: no view, so creerVue returns null and sets nothing.
		return null;
	}

	/**
	 * La fenêtre revient au premier plan.
	 */
	public void reprendre()
	{
	}

	/**
	 * La fenêtre quitte le premier plan.
	 */
	public void suspendre()
	{
	}

	/**
	 * @return La couleur Android d'une couleur du projet (0xBBVVRR).
	 */
	public static int couleur(int couleurWL)
	{
		// The low byte is red and the high byte blue: 0x0000FF gives pure red and 0xFF0000 pure
		// blue; higher bits are dropped.
		return Color.rgb(couleurWL & 0xFF, (couleurWL >> 8) & 0xFF, (couleurWL >> 16) & 0xFF);
	}
}
