/*
 * Holds one preview frame's bytes with their rectangle and display helper; isComplete checks only
 * those three, not ready.
 */
package fr.pcsoft.wdjava.media;

import android.graphics.Rect;

public final class PreviewFrame {
	public Rect previewRect;
	public fr.pcsoft.wdjava.ui.utils.DisplayHelper displayHelper;
	public byte frameData[];
	public boolean ready;

	public boolean isComplete() {
		return previewRect != null && displayHelper != null && frameData != null;
	}
}
