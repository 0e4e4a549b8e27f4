/*
 * Receives the single broadcast answer to an IntentScanTask. A result extra of -1 builds a
 * WDCodeBarres from a format code and a string extra and delivers it; any other value delivers a
 * MediaException. The finally block always unregisters the receiver and finishes the task, even
 * when delivery throws.
 */
package fr.pcsoft.wdjava.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BarcodeScanReceiver extends BroadcastReceiver {
	private static final String extraKeys[] = {
		decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars(""))
	};
	final IntentScanTask task;

	BarcodeScanReceiver(IntentScanTask task) {
		this.task = task;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		try {
			if(intent.getIntExtra(extraKeys[0], 0) == -1) {
				WDCodeBarres barCode = new WDCodeBarres(BarcodeUtils.getFormatCode(intent.getStringExtra(extraKeys[1])), intent.getStringExtra(extraKeys[2]));
				IntentScanTask.deliverResult(task, barCode);
			} else {
				IntentScanTask.deliverError(task, new MediaException(fr.pcsoft.wdjava.core.text.messages.MessageCatalog.getMessage(extraKeys[3])));
			}
		} finally {
			task.activity.unregisterReceiver(this);
			task.finish();
		}
	}

	// XOR-decodes an obfuscated string with a five-character repeating key
	private static String decodeChars(char chars[]) {
		for(int len = chars.length; len > 0; len--) {
			chars[len - 1] ^= "IQ0#?".charAt((len - 1) % 5);
		}
		return (new String(chars)).intern();
	}

	private static char[] toXorChars(String s) {
		char chars[] = s.toCharArray();
		if(chars.length == 1) {
			chars[0] ^= 0x3f;
		}
		return chars;
	}

}
