/*
 * Media error carrying a message, an optional detail and an error code. The code is 0 unless the
 * int constructor sets it, and getErrorCode reports that value.
 */
package fr.pcsoft.wdjava.media;

import fr.pcsoft.wdjava.core.error.BaseException;

/**
 * Exception associée aux fonctions multimedia
 *
 */
public class MediaException extends BaseException {
	private int errorCode = 0;

	@Override
	public int getErrorCode() {
		return errorCode;
	}

	public MediaException(final String _remediation) {
		super(_remediation);
	}

	public MediaException(final String _remediation, final String _detail) {
		super(_remediation, _detail);
	}

	public MediaException(final String _remediation, final int _code) {
		super(_remediation);
		errorCode = _code;
	}

}
