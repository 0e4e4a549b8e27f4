/*
 * Checks for a newer release of the application. A background thread downloads a JSON version
 * file, and compareVersions orders its "version" against the running application's version. The
 * outcome is posted to ThreadManager's handler, which either opens the download address in Android
 * or calls the procedure the caller supplied.
 */
package com.jalvofen.lecteurqrcode.wdgen;

import android.content.Intent;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDProcedure;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.application.WDParametre;
import fr.pcsoft.wdjava.core.types.WDVoid;
import fr.pcsoft.wdjava.thread.ThreadManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Collection de procédures COL_AutoUpdate : vérification de la mise à jour de l'application.
 * Le fichier de version est un JSON : {"version": "0.0.4.0", "url": "adresse du téléchargement"}.
 */
public class GWDCPCOL_AutoUpdate
{
private static GWDCPCOL_AutoUpdate ms_instance = null;

public static synchronized GWDCPCOL_AutoUpdate getInstance()
{
 // The instance is created on first use; term sets it back to null, so the next call builds a
 // fresh one.
 if (ms_instance == null) ms_instance = new GWDCPCOL_AutoUpdate();
 return ms_instance;
}

// Code d'initialisation de la collection
public static void init()
{
}

// Code de terminaison de la collection
public static synchronized void term()
{
 ms_instance = null;
}

/**
 * Lit le fichier de version à l'adresse donnée (la propriété système autoupdate.url la remplace si
 * elle est définie) et le compare à la version de l'application. Plus récente : Android ouvre son
 * téléchargement. Sinon, ou sans fichier lisible : la procédure passée est appelée.
 */
public static WDObjet fWD_autoUpdateVerifieUpdate(WDObjet vWD_url, WDObjet vWD_procedure)
{
 // A non-null autoupdate.url system property takes precedence over the address passed in.
 final String sURL = System.getProperty("autoupdate.url", vWD_url.getString());
 // The procedure is checked here, in the caller's thread, so a parameter of the wrong type throws
 // IllegalArgumentException at once rather than inside the worker thread.
 final WDProcedure procedure = WDParametre.traiterParametreClasse(vWD_procedure, 2, false, WDProcedure.class, 0);
 // Android refuses network access on the main thread, so the download runs on its own thread and
 // this procedure returns before the check ends.
 new Thread(() -> {
  final String sTelechargement = lireTelechargement(sURL);
  // Starting the activity and calling the procedure go back through the same handler WDCallback
  // uses for main-thread calls.
  ThreadManager.getHandler().post(() -> {
   if (sTelechargement != null)
   {
    // The application context is not an Activity, so Android requires FLAG_ACTIVITY_NEW_TASK to
    // start the viewer from it.
    AppManager.getInstance().getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(sTelechargement)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
   }
   else
   {
    // Called both when the file's version is not newer and when the file could not be read or
    // parsed.
    procedure.appeler();
   }
  });
 }).start();
 return new WDVoid("fWD_autoUpdateVerifieUpdate");
}

/**
 * @return L'adresse du téléchargement si la version du fichier est plus récente, null sinon.
 */
private static String lireTelechargement(String sURL)
{
 try
 {
  HttpURLConnection connexion = (HttpURLConnection) new URL(sURL).openConnection();
  // Each timeout is 10000 ms, so a silent server holds the worker thread for about ten seconds per
  // phase at most.
  connexion.setConnectTimeout(10000);
  connexion.setReadTimeout(10000);
  ByteArrayOutputStream contenu = new ByteArrayOutputStream();
  try (InputStream flux = connexion.getInputStream())
  {
   byte[] tampon = new byte[4096];
   // read returns -1 at the end of the stream, which ends the loop; with a 4096-byte buffer it
   // never returns 0.
   for (int n; (n = flux.read(tampon)) > 0; ) contenu.write(tampon, 0, n);
  }
  finally
  {
   // disconnect runs even when reading fails, before the exception reaches the catch below.
   connexion.disconnect();
  }
  // The whole body is decoded as UTF-8 and must be one JSON object; a missing "version" or "url"
  // key throws JSONException and ends as null.
  JSONObject version = new JSONObject(new String(contenu.toByteArray(), StandardCharsets.UTF_8));
  if (compareVersions(version.getString("version"), GWDPLecteurQRCode.getInstance().getVersionApplication()) > 0)
  {
   return version.getString("url");
  }
 }
 catch (IOException | JSONException | RuntimeException e)
 {
  // Pas de fichier de version lisible
 }
 // Reached on an equal or older version and on any failure, including a non-numeric version part
 // whose NumberFormatException is caught as a RuntimeException.
 return null;
}

/**
 * Compare deux versions "a.b.c.d" nombre par nombre (un nombre absent vaut 0).
 */
static int compareVersions(String sVersion1, String sVersion2)
{
 String[] t1 = sVersion1.trim().split("\\.");
 String[] t2 = sVersion2.trim().split("\\.");
 // Runs over the longer version, reading 0 past the end of the shorter: "1.2" equals "1.2.0", and
 // "1.10" beats "1.9" because parts compare as numbers.
 for (int i = 0; i < Math.max(t1.length, t2.length); i++)
 {
  int n = Integer.compare(i < t1.length ? Integer.parseInt(t1[i]) : 0, i < t2.length ? Integer.parseInt(t2[i]) : 0);
  if (n != 0) return n;
 }
 return 0;
}
}
