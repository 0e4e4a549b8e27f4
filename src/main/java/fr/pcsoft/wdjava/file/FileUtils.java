/*
 * Builds File objects, creating parent directories on request, and splits path strings into root,
 * directory, name and extension by bit flags.
 */
package fr.pcsoft.wdjava.file;

import java.io.File;
import java.io.IOException;

/**
 * Chemins et fichiers.
 */
public final class FileUtils
{
	private FileUtils()
	{
	}

	public static File toFile(String chemin)
	{
		return toFile(chemin, false);
	}

	/**
	 * @param creerRepertoire true pour créer le répertoire du fichier s'il n'existe pas
	 */
	public static File toFile(String chemin, boolean creerRepertoire)
	{
		File fichier = new File(chemin);
		// The parent comes from the absolute path, so a bare "a.txt" still has a directory instead
		// of null.
		File repertoire = fichier.getAbsoluteFile().getParentFile();
		if (creerRepertoire && repertoire != null)
		{
			// mkdirs' result is ignored; a failure shows only when the file is used.
			repertoire.mkdirs();
		}
		return fichier;
	}

	/**
	 * Crée le fichier (vide s'il n'existait pas).
	 */
	public static File createFile(String chemin, boolean creerRepertoire) throws IOException
	{
		File fichier = toFile(chemin, creerRepertoire);
		// createNewFile leaves an existing file untouched and reports that by false, which is
		// ignored.
		fichier.createNewFile();
		return fichier;
	}

	/**
	 * @param parties Les parties du chemin à garder : 1 la racine, 2 le répertoire, 4 le nom sans
	 * extension, 8 l'extension (avec son point)
	 */
	public static String getPathParts(String chemin, int parties)
	{
		int finRepertoire = Math.max(chemin.lastIndexOf('/'), chemin.lastIndexOf('\\')) + 1;
		int point = chemin.lastIndexOf('.');
		int finNom = point >= finRepertoire ? point : chemin.length();
		// For "C:\dir\a.b.txt", finRepertoire is 7, finNom 10 and finRacine 3, giving "C:\",
		// "dir\", "a.b" and ".txt"; a dot before the last separator means no extension.
		int finRacine = chemin.startsWith("/") || chemin.startsWith("\\") ? 1 : chemin.indexOf(':') == 1 ? 3 : 0;
		// Keeps the root inside the directory part: for "C:" alone finRacine would be 3, beyond
		// the length, and becomes 0.
		finRacine = Math.min(finRacine, finRepertoire);
		StringBuilder resultat = new StringBuilder();
		if ((parties & 1) != 0)
		{
			resultat.append(chemin, 0, finRacine);
		}
		if ((parties & 2) != 0)
		{
			resultat.append(chemin, finRacine, finRepertoire);
		}
		if ((parties & 4) != 0)
		{
			resultat.append(chemin, finRepertoire, finNom);
		}
		if ((parties & 8) != 0)
		{
			resultat.append(chemin, finNom, chemin.length());
		}
		// Parts are appended in path order whatever the bits, so 12 (4 plus 8) gives the file name
		// with its extension.
		return resultat.toString();
	}
}
