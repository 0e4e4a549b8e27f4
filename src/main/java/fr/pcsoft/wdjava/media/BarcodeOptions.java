package fr.pcsoft.wdjava.media;

import android.graphics.Color;

import com.google.zxing.BarcodeFormat;

/**
 * Classe utilisée pour l'encodage d'un code-barre en image.
 */
public final class BarcodeOptions
{
   /**
    * Constructeur.
    */
   public BarcodeOptions()
   {
      super();
      format = BarcodeFormat.QR_CODE;
      content = "";
      foregroundColor = Color.BLACK;
      backgroundColor = Color.WHITE;
      width = 100;
      height = 100;
      cancelToken = null;
      flags = 0;
   }

   /**
    * Le format de code barre (les valeurs possibles sont dans {@link BarcodeFormat})
    */
   public BarcodeFormat format;
   /**
    * Le contenu du code barre vide par défaut.
    */
   public String content;
   /**
    * La couleur du code (par défaut la valeur retournée par {@link Color#BLACK})
    */
   public int foregroundColor;
   /**
    * La couleur de fond (par défaut la valeur retournée par {@link Color#WHITE})
    */
   public int backgroundColor;
   /**
    * Hauteur de la zone de code.
    */
   public int height;
   /**
    * Largeur de la zone de code barre.
    */
   public int width;
   /**
    * Le jeton d'annulation.
    */
   public Availability cancelToken;
   /**
    * Les éventuelles options supplémentaires de rotation.
    * Il s'agit des flags suivants : BarcodeUtils.FLAG_ROTATE_270,BarcodeUtils.FLAG_ROTATE_180,BarcodeUtils.FLAG_ROTATE_90.
    */
   public int flags;
}
