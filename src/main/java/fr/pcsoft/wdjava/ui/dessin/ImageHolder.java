package fr.pcsoft.wdjava.ui.dessin;

import fr.pcsoft.wdjava.ui.dessin.peintre.ImagePainter;

/**
 * Valeur qui contient une image : par son chemin, ou dessinée par un peintre.
 */
public interface ImageHolder
{
	/**
	 * @return Le chemin de l'image, vide si elle n'est pas dans un fichier.
	 */
	String getCheminImage();

	/**
	 * @param mode Le mode d'affichage de l'image
	 * @param creer true pour créer le peintre s'il n'existe pas
	 * @return Le peintre de l'image, null s'il n'y en a pas.
	 */
	ImagePainter getImagePeintre(int mode, boolean creer);
}
