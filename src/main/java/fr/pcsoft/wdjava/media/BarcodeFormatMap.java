/*
 * Table from zxing BarcodeFormat ordinals to switch indices: QR_CODE gives 1, UPC_E gives 2, and
 * every other format stays 0.
 */
package fr.pcsoft.wdjava.media;

import com.google.zxing.BarcodeFormat;

class BarcodeFormatMap {
	static final int[] formatOrdinals = new int[BarcodeFormat
			.values().length];

	static {
		try {
			formatOrdinals[BarcodeFormat.QR_CODE.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			formatOrdinals[BarcodeFormat.UPC_E.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
	}
}
