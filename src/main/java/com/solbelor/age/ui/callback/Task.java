/*
 * Callback with a single run(); ActionTask forwards it to execute().
 */
package com.solbelor.age.ui.callback;

public interface Task {
	public abstract void run();
}
