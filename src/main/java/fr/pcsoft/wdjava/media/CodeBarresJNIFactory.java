/*
 * Allocator that builds WDCodeBarresJNI objects, either new or from a given long handle.
 */
package fr.pcsoft.wdjava.media;

final class CodeBarresJNIFactory implements fr.pcsoft.wdjava.core.allocation.Allocator<WDCodeBarresJNI> {
	CodeBarresJNIFactory() {
	}

	@Override
	public WDCodeBarresJNI create() {
		return new WDCodeBarresJNI();
	}

	@Override
	public WDCodeBarresJNI create(long handle) {
		return new WDCodeBarresJNI(handle);
	}
}
