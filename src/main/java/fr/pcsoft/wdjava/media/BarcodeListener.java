package fr.pcsoft.wdjava.media;

import com.google.zxing.Result;

/**
 * Ecouteur de résultat de scan des codes barres
 * 
 */
public interface BarcodeListener {

	void onBarcodeDecoded(Result resultat);

	void onDecodingFailed();
}
