/*
 * Converts between integer barcode type codes, format-name strings and ZXing BarcodeFormat values,
 * renders a BarcodeOptions into an Android Bitmap, and reads a barcode back from an image.
 * encodeBitmap runs MultiFormatWriter and paints the resulting BitMatrix into an ARGB pixel array.
 * For square DATA_MATRIX output it may scale the matrix up, and it rotates the result according to
 * the flags. decodeBarcodeImage loads a Bitmap from an ImageHolder, binary data or a path,
 * binarizes it and decodes it with MultiFormatReader, then turns the format name back into a code
 * through getFormatCode. The string constants and MESSAGES are built once in the static
 * initializer and shared by all methods, and the numeric codes used by the mapping methods must
 * stay consistent with each other.
 */
package fr.pcsoft.wdjava.media;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.debug.Trace;
import fr.pcsoft.wdjava.core.text.messages.MessageCatalog;
import fr.pcsoft.wdjava.core.utils.StringHelper;
import fr.pcsoft.wdjava.core.utils.WorkerTask;
import fr.pcsoft.wdjava.ui.activite.ActivityTracker;
import fr.pcsoft.wdjava.ui.dessin.ImageHolder;
import fr.pcsoft.wdjava.ui.dessin.peintre.ImagePainter;
import fr.pcsoft.wdjava.ui.image.BitmapDecoder;
import fr.pcsoft.wdjava.ui.utils.BitmapUtils;

import java.util.EnumMap;
import java.util.Map;

public class BarcodeUtils
{
   public static final String EXPORTED_NAME;
   public static final String EXPORTED_VALUE;
   public static final String EXPORTED_TEXT;
   /**
    * Format name constants; getFormatCode, getFormatName and getFormatNameChecked translate
    * between these strings and the integer type codes.
    */
   private static final String ITF;
   private static final String CODABAR;
   private static final String UPC_A;
   private static final String UPC_E;
   private static final String EAN_8;
   private static final String EAN_13;
   private static final String CODE_93;
   private static final String CODE_39;
   private static final String CODE_128;
   private static final String PDF_417;
   private static final String QR_CODE;
   private static final String DATA_MATRIX;
   /**
    * Prefix constants returned by getPrefix for prefix numbers 2 to 6.
    */
   private static final String PREFIX_2;
   private static final String PREFIX_3;
   private static final String PREFIX_4;
   private static final String PREFIX_5;
   private static final String PREFIX_6;
   public static final String EXPORTED_LABEL;
   private static final String DEFAULT_PREFIX;
   private static final String AZTEC;
   /**
    * Indices as used below: 0 is the character set hint in encodeBitmap, 1 to 3 are trace
    * messages, 4 to 6 are prepended by applyFormatPrefix, 7 and 9 are message catalog keys, and 8
    * is the decode error log text.
    */
   private static final String MESSAGES[];
   /**
    * Runs once at class load, so every method sees initialized constants; each value passes
    * through z(String) and then z(char[]).
    */
   static
   {
      EXPORTED_NAME = z (z (""));
      EXPORTED_VALUE = z (z (""));
      EXPORTED_TEXT = z (z (""));

      ITF = z (z (""));
      CODABAR = z (z (""));
      UPC_A = z (z (""));
      UPC_E = z (z (""));
      EAN_8 = z (z (""));
      EAN_13 = z (z (""));
      CODE_93 = z (z (""));
      CODE_39 = z (z (""));
      CODE_128 = z (z (""));
      PDF_417 = z (z (""));
      QR_CODE = z (z (""));
      DATA_MATRIX = z (z (""));
      PREFIX_2 = z (z (""));
      PREFIX_3 = z (z (""));
      PREFIX_4 = z (z (""));
      PREFIX_5 = z (z (""));
      PREFIX_6 = z (z (""));
      EXPORTED_LABEL = z (z (""));
      DEFAULT_PREFIX = z (z (""));
      AZTEC = z(z(""));
      MESSAGES = new String[] {z (z ("")),
                               z (z ("")),
                               z (z ("")),
                               z (z ("")),
                               z (z ("")),
                               z (z ("")),
                               z (z ("")),
                               z (z ("")),
                               z (z ("")),
                               z (z (""))};
   }

   /**
    * Permet d'appliquer le préfixe du type de code barre.
    * 
    * @param code Le code barre.
    * @param formatCode Le type du code barre
    * @param prefix Le préfixe de type de code barre à appliquer.
    * @return Le code barre avec son préfixe.
    */
   public static String applyFormatPrefix(String code, BarcodeFormat formatCode, int prefix)
   {
      // A null format returns the code unchanged, which also keeps formatCode.ordinal() from
      // throwing.
      if (formatCode == null)
         return code;
      // BarcodeFormatMap.formatOrdinals maps the enum ordinal to a small case number; ordinals
      // mapped to anything other than 1 or 2 leave the code unchanged.
      switch (BarcodeFormatMap.formatOrdinals[formatCode.ordinal()])
      {
         case 1:
            // Prefix 1, 2 and 3 prepend MESSAGES[5], MESSAGES[4] and MESSAGES[6] respectively; any
            // other prefix value adds nothing.
            switch (prefix)
            {
               case 3:
                  code = MESSAGES[6] + code;
                  break;
               case 1:
                  code = MESSAGES[5] + code;
                  break;
               case 2:
                  code = MESSAGES[4] + code;
                  break;
            }
            break;
         case 2:
            int len = code.length();
            // Only codes longer than 8 characters are trimmed: trailing '0' characters are removed
            // from the end up to the first non-zero character, and index 0 is never removed.
            // Example: "123456789000" (12 chars) becomes "123456789", and "00000000000" becomes
            // "0".
            if (len > 8)
            {
               StringBuilder sb = new StringBuilder(code);
               for (int i = len - 1; i > 0; i--)
               {
                  if (sb.charAt(i) == '0')
                     sb.deleteCharAt(i);
                  else
                     break;
               }
               code = sb.toString();
            }
            break;
      }
      return code;
   }

   /**
    * Maps prefix numbers 2 to 6 to their PREFIX_ constants. Prefix 1 and any other value fall back
    * to DEFAULT_PREFIX, and values outside 1 to 6 are also reported through Trace.unexpectedCase.
    */
   private static final String getPrefix(int prefix)
   {
      switch (prefix)
      {
         case 1:
            break;
         case 2:
            return PREFIX_2;
         case 3:
            return PREFIX_3;
         case 4:
            return PREFIX_4;
         case 5:
            return PREFIX_5;
         case 6:
            return PREFIX_6;
         default:
            Trace.unexpectedCase(MESSAGES[1]);
            break;
      }
      return DEFAULT_PREFIX;
   }

   /**
    * Returns null when no format is set, or when the cancel token reports unavailable at one of
    * its checkpoints; a WriterException from ZXing propagates to the caller.
    */
   public static final Bitmap encodeBitmap(BarcodeOptions options) throws WriterException
   {
      // Option de configuration pour le générateur
      if (options.format == null)
         return null;

      MultiFormatWriter writer = new MultiFormatWriter();
      Map<EncodeHintType, String> hintMap = new EnumMap<EncodeHintType, String>(EncodeHintType.class);
      // The character set hint taken from MESSAGES[0] is passed with every encoding.
      hintMap.put(EncodeHintType.CHARACTER_SET,
                  MESSAGES[0]);

      // The FLAG_ROTATE_270 bit is also part of FLAG_ROTATE_90, so for both of these quarter turns
      // the requested width and height are swapped before encoding, in view of the rotation
      // applied at the end. Example: width 300 and height 100 with FLAG_ROTATE_90 encode a 100 x
      // 300 matrix.
      final int width = ((options.flags & BarcodeUtils.FLAG_ROTATE_270) > 0) ? options.height
                  : options.width;
      final int height = ((options.flags & BarcodeUtils.FLAG_ROTATE_270) > 0) ? options.width
                  : options.height;

      boolean isSquare = false;
      Bitmap result;
      int realWidth;
      int realHeight;
      // DATA_MATRIX is forced into a square whose side is the smaller requested side, e.g. 120 x
      // 80 gives 80 x 80.
      if (options.format == BarcodeFormat.DATA_MATRIX)
      {
         if (width <= height)
            realWidth = realHeight = width;
         else
            realWidth = realHeight = height;
         isSquare = true;
      }
      else
      {
         realWidth = width;
         realHeight = height;
      }
      BitMatrix bitMatrix = writer.encode(options.content,
                                     options.format,
                                     realWidth,
                                     realHeight,
                                     hintMap);

      // First cancellation checkpoint, between encoding and painting.
      if ((options.cancelToken != null) && !options.cancelToken.isAvailable())
         return null;

      final int w = bitMatrix.getWidth();
      final int h = bitMatrix.getHeight();

      long cpt = 0;
      int pixels[];
      // Upscaling path, taken only for the square DATA_MATRIX case when the matrix differs from
      // the requested size on both axes. Each module is drawn as a step x step block, where step
      // is the smaller of realWidth/w and realHeight/h. Example: an 18 x 18 matrix in 80 x 80
      // gives step 4 and fills the top-left 72 x 72 pixels, while the rest of the array keeps its
      // initial 0 value.
      if (isSquare && ((w != realWidth) && (h != realHeight)))
      {
         int step = realWidth / w;
         final int tmp = realHeight / h;
         if (step > tmp)
            step = tmp;
         pixels = new int[realWidth * realHeight];
         for (int y = 0; y < h; y++)
         {
            // Each module row starts step image rows further down. offset then advances one image
            // row per vStep, so the same module row is repeated step times vertically.
            int offset = (y * realWidth * step);
            for (int vStep = 0; vStep < step; vStep++)
            {
               for (int x = 0; x < w; x++)
               {
                  int color;
                  if (bitMatrix.get(x,
                                  y))
                     color = options.foregroundColor;
                  else
                     color = options.backgroundColor;
                  for (int hStep = 0; hStep < step; hStep++)
                  {
                     final int pos = offset + x * step + hStep;
                     pixels[pos] = color;
                  }
                  // Cancellation is polled when cpt is a multiple of 1000, and cpt counts modules
                  // here. The break ends only the current x loop; the check after painting then
                  // returns null.
                  if (((cpt % 1000) == 0) && (options.cancelToken != null) && !options.cancelToken.isAvailable())
                     break;
                  cpt++;
               }
               offset += realWidth;
            }
         }
         result = Bitmap.createBitmap(realWidth,
                                      realHeight,
                                      Bitmap.Config.ARGB_8888);
         result.setPixels(pixels,
                          0,
                          realWidth,
                          0,
                          0,
                          realWidth,
                          realHeight);
      }
      else
      {
         // One pixel per module: the bitmap has exactly the matrix dimensions, which may differ
         // from the requested size.
         pixels = new int[w * h];
         for (int y = 0; y < h; y++)
         {
            final int offset = (y * w);
            for (int x = 0; x < w; x++)
            {
               if (bitMatrix.get(x,
                               y))
                  pixels[offset + x] = options.foregroundColor;
               else
                  pixels[offset + x] = options.backgroundColor;
               // In this path cpt advances once per row, so the poll happens on rows 0, 1000, 2000
               // and so on.
               if (((cpt % 1000) == 0) && (options.cancelToken != null) && !options.cancelToken.isAvailable())
                  break;
            }
            cpt++;
         }
         result = Bitmap.createBitmap(w,
                                      h,
                                      Bitmap.Config.ARGB_8888);
         result.setPixels(pixels,
                          0,
                          w,
                          0,
                          0,
                          w,
                          h);
      }
      // Final cancellation checkpoint; a partly painted bitmap is discarded by returning null.
      if ((options.cancelToken != null) && !options.cancelToken.isAvailable())
         return null;

      // On va faire la rotation si nécessaire.
      int rotation = 0;
      // FLAG_ROTATE_90 is 1536 * 1024, the union of the FLAG_ROTATE_270 (1024 * 1024) and
      // FLAG_ROTATE_180 (512 * 1024) bits. It must therefore be tested first with an exact mask
      // compare, or a 90 request would also match the 180 or 270 test. When several bits are set,
      // the first matching branch wins.
      if (((options.flags & FLAG_ROTATE_90) == FLAG_ROTATE_90))
      {
         rotation = 90;
      }
      else if (((options.flags & BarcodeUtils.FLAG_ROTATE_180) == BarcodeUtils.FLAG_ROTATE_180))
      {
         rotation = 180;
      }
      else if (((options.flags & BarcodeUtils.FLAG_ROTATE_270) == BarcodeUtils.FLAG_ROTATE_270))
      {
         rotation = 270;
      }
      // Si l'angle est à zéro, il n'y a pas de traitement.
      if (rotation != 0)
         result = BitmapUtils.rotate(result,
                                     rotation,
                                     Integer.MIN_VALUE,
                                     Integer.MIN_VALUE,
                                     1);
      return result;
   }

   /**
    * Resolves the type code to a format name, which is empty for unknown codes, and runs an
    * IntentScanTask on the current activity. Any exception from execute is rethrown as
    * MediaException with catalog message MESSAGES[9], and a null task result becomes an empty
    * WDCodeBarres, so callers never receive null.
    */
   public static WDCodeBarres generateBarcode(int typeCodeBarre) throws MediaException
   {
      String name = getFormatName(typeCodeBarre);
      WorkerTask task = new IntentScanTask(name,
                                             ActivityTracker.getCurrentActivity());
      try
      {
         task.execute();
      }
      catch (Exception e)
      {
         throw new MediaException(MessageCatalog.getMessage(MESSAGES[9]),
                                  e.getMessage());
      }
      WDCodeBarres result = (WDCodeBarres) task.getResult();
      if (result == null)
         result = new WDCodeBarres();
      return result;
   }

   /**
    * Same code-to-name table as getFormatName, but unknown codes are traced and fall back to the
    * QR_CODE name instead of an empty string.
    */
   private static final String getFormatNameChecked(int format)
   {
      switch (format)
      {
         case 23:
            return BarcodeUtils.QR_CODE;
         case 5:
            return BarcodeUtils.CODE_128;
         case 21:
            return BarcodeUtils.DATA_MATRIX;
         case 6:
            return BarcodeUtils.CODE_39;
         case 10:
            return BarcodeUtils.CODE_93;
         case 4:
            return BarcodeUtils.EAN_8;
         case 3:
            return BarcodeUtils.EAN_13;
         case 2:
            return BarcodeUtils.UPC_E;
         case 1:
            return BarcodeUtils.UPC_A;
         case 17:
            return BarcodeUtils.CODABAR;
         case 15:
            return BarcodeUtils.ITF;
         case 22:
            return BarcodeUtils.PDF_417;
         case 25:
            return BarcodeUtils.AZTEC;
      }
      Trace.unexpectedCase(MESSAGES[3]);
      return BarcodeUtils.QR_CODE;
   }

   /**
    * Turns an integer type code into the ZXing enum, using the same numeric codes as the name
    * methods. Unknown codes are traced and give null, and encodeBitmap returns null for a null
    * format.
    */
   public static final BarcodeFormat getFormatFromCode(int format)
   {
      switch (format)
      {
         case 23:
            return BarcodeFormat.QR_CODE;
         case 5:
            return BarcodeFormat.CODE_128;
         case 21:
            return BarcodeFormat.DATA_MATRIX;
         case 6:
            return BarcodeFormat.CODE_39;
         case 10:
            return BarcodeFormat.CODE_93;
         case 4:
            return BarcodeFormat.EAN_8;
         case 3:
            return BarcodeFormat.EAN_13;
         case 2:
            return BarcodeFormat.UPC_E;
         case 1:
            return BarcodeFormat.UPC_A;
         case 17:
            return BarcodeFormat.CODABAR;
         case 15:
            return BarcodeFormat.ITF;
         case 22:
            return BarcodeFormat.PDF_417;
         case 25:
            return BarcodeFormat.AZTEC;
      }
      Trace.unexpectedCase(MESSAGES[2]);
      return null;
   }

   /**
    * Reverse of getFormatName: compares the name against each format constant. A null name throws
    * NullPointerException, and an unmatched name is traced and returns -1. decodeBarcodeImage
    * passes ZXing's enum name here, so a decoded format whose name matches none of the constants
    * yields code -1.
    */
   public static final int getFormatCode(String format)
   {
      if (format.equals(BarcodeUtils.QR_CODE))
         return 23;
      else if (format.equals(BarcodeUtils.EAN_8))
         return 4;
      else if (format.equals(BarcodeUtils.EAN_13))
         return 3;
      else if (format.equals(BarcodeUtils.CODE_39))
         return 6;
      else if (format.equals(BarcodeUtils.CODE_93))
         return 10;
      else if (format.equals(BarcodeUtils.CODE_128))
         return 5;
      else if (format.equals(BarcodeUtils.UPC_A))
         return 1;
      else if (format.equals(BarcodeUtils.UPC_E))
         return 2;
      else if (format.equals(BarcodeUtils.DATA_MATRIX))
         return 21;
      else if (format.equals(BarcodeUtils.AZTEC))
         return 25;
      else if (format.equals(BarcodeUtils.PDF_417))
         return 22;
      else if (format.equals(BarcodeUtils.ITF))
         return 15;
      else if (format.equals(BarcodeUtils.CODABAR))
         return 17;
      Trace.unexpectedValue(MESSAGES[3]);
      return -1;
   }

   /**
    * Untraced variant of getFormatNameChecked: unknown codes return an empty string.
    */
   private static final String getFormatName(int format)
   {
      if (format == 23)
         return BarcodeUtils.QR_CODE;
      else if (format == 5)
         return BarcodeUtils.CODE_128;
      else if (format == 21)
         return BarcodeUtils.DATA_MATRIX;
      else if (format == 6)
         return BarcodeUtils.CODE_39;
      else if (format == 10)
         return BarcodeUtils.CODE_93;
      else if (format == 4)
         return BarcodeUtils.EAN_8;
      else if (format == 3)
         return BarcodeUtils.EAN_13;
      else if (format == 1)
         return BarcodeUtils.UPC_A;
      else if (format == 2)
         return BarcodeUtils.UPC_E;
      else if (format == 25)
         return BarcodeUtils.AZTEC;
      else if (format == 22)
         return BarcodeUtils.PDF_417;
      else if (format == 15)
         return BarcodeUtils.ITF;
      else if (format == 17)
         return BarcodeUtils.CODABAR;
      return "";
   }

   /**
    * Accepts either an ImageHolder or a value holding binary image data or a file path. Failing to
    * obtain a bitmap or to find a barcode ends in MediaException with catalog message MESSAGES[7].
    */
   public static final WDCodeBarres decodeBarcodeImage(WDObjet picture) throws MediaException
   {
      Bitmap bitmap = null;
      // A null result sends the value to the binary-or-path branch below.
      final ImageHolder image = picture.checkType(ImageHolder.class);
      if (image != null)
      {
         final String path = image.getCheminImage();
         if (!StringHelper.isEmpty(path))
         {
            bitmap = BitmapDecoder.decodeFile(path,
                                              null,
                                              AppManager.getInstance().getImageLoadOptions());
         }
         else
         {
            // Without a path, the image is taken from its painter's native image; a missing
            // painter leaves bitmap null and leads to the exception at the end.
            final ImagePainter peintre = image.getImagePeintre(4,
                                                               false);

            if (null != peintre)
            {
               bitmap = (Bitmap) peintre.getNativeImage();
            }
         }
      }
      else
      {
         if (picture.isMemoBinaire())
            bitmap = BitmapDecoder.decodeBytes(picture.getDonneeBinaire(),
                                               null);
         else
            bitmap = BitmapDecoder.decodeFile(picture.getString(),
                                              null,
                                              AppManager.getInstance().getImageLoadOptions());
      }
      if (bitmap != null)
      {
         int width = bitmap.getWidth();
         int height = bitmap.getHeight();
         // The pixels are copied out before recycle frees the bitmap's memory; the bitmap must not
         // be used after that call.
         int[] pixels = new int[width * height];
         bitmap.getPixels(pixels,
                          0,
                          width,
                          0,
                          0,
                          width,
                          height);
         bitmap.recycle();
         RGBLuminanceSource source = new RGBLuminanceSource(width,
                                        height,
                                        pixels);

         // HybridBinarizer turns the luminance source into black and white for MultiFormatReader,
         // which, given no hints, tries every format it supports.
         BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
         try
         {
            MultiFormatReader reader = new MultiFormatReader();
            // ZXing signals that no barcode was found by throwing. A failed decode therefore
            // reaches the catch, is logged with MESSAGES[8] and falls through to the exception
            // below.
            Result result = reader.decode(binaryBitmap);
            if (result != null)
               return new WDCodeBarres(getFormatCode(result.getBarcodeFormat().toString()),
                                       result.getText());
         }
         catch (Exception e)
         {
            Trace.logError(MESSAGES[8],
                                    e);
         }
      }
      throw new MediaException(MessageCatalog.getMessage(MESSAGES[7]));
   }

   /**
    * XORs each character in place with one of five values chosen by its index modulo 5, then
    * returns the interned String, so equal results share one instance.
    */
   private static String z(char[] passAry)
   {
      final int len = passAry.length;
      for (int i = 0; i < len; i++)
      {
         switch (i % 5)
         {
            case 1:
               passAry[i] = (char) (passAry[i] ^ 21);
               break;
            case 0:
               passAry[i] = (char) (passAry[i] ^ 78);
               break;
            case 2:
               passAry[i] = (char) (passAry[i] ^ 107);
               break;
            case 3:
               passAry[i] = (char) (passAry[i] ^ 24);
               break;
            default:
               passAry[i] = (char) (passAry[i] ^ 46);
               break;
         }
      }
      return new String(passAry).intern();
   }

   /**
    * Copies the string into a new char array; a one-character string also has that character XORed
    * with 46 before the array goes to z(char[]).
    */
   private static char[] z(String passAry)
   {
      char[] passCh = passAry.toCharArray();
      if (passCh.length == 1)
         passCh[0] = (char) (passCh[0] ^ 46);
      return passCh;
   }

   /**
    * Option de rotation de 270° du code barre généré.
    */
   public static final int FLAG_ROTATE_270 = 1024 * 1024;

   /**
    * Option de rotation de 180° du code barre généré.
    */
   public static final int FLAG_ROTATE_180 = 512 * 1024;

   /**
    * Option de rotation de 90° du code barre généré.
    */
   public static final int FLAG_ROTATE_90 = 1536 * 1024;
}
