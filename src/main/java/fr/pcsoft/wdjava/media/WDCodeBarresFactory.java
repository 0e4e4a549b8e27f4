/*
 * Factory that returns a new WDCodeBarres on each create call.
 */
package fr.pcsoft.wdjava.media;

import fr.pcsoft.wdjava.core.allocation.InstanceFactory;

final class WDCodeBarresFactory implements InstanceFactory<WDCodeBarres> {
	@Override
	public WDCodeBarres create() {
		return new WDCodeBarres();
	}
}
