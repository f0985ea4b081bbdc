package com.solbelor.age.ui.callback;

public abstract class ActionTask implements Task {
	/**
	 * Final, so subclasses override execute() only and every run() call reaches it.
	 */
	@Override
	public final void run() {
		execute();
	}

	public abstract void execute();
}
