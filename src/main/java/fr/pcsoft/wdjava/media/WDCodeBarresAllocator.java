/*
 * Allocator declaring that the barcode type is backed by WDCodeBarresJNI. It builds a new instance
 * on each request, returns 111 as its type code and reports itself as not dynamic.
 */
package fr.pcsoft.wdjava.media;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;

/**
 * Instancie les codes barres.
 */
public class WDCodeBarresAllocator implements IWDAllocateur {

	@Override
	public Class getClasseWD() {
		return WDCodeBarresJNI.class;
	}

	@Override
	public WDObjet creerInstance() {
		return new WDCodeBarresJNI();
	}

	@Override
	public int getTypeWL() {
		return (111);
	}

	@Override
	public boolean isDynamique() {
		return false;
	}
}
