package com.solbelor.util;

/**
 * A button of a DialogUtil dialog.
 */
public interface DialogCallback {
	void onClick();
}
