/*
 * Declares a no-argument action that a dialog runs when the player confirms.
 */
package com.solbelor.empire.ui.dialog;

public interface Callback
{
	public void execute();
}
