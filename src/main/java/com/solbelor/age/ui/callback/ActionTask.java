package com.solbelor.age.ui.callback;

public abstract class ActionTask implements Task {
	/**
	 * Final, so subclasses override execute() only and every run2() call reaches it.
	 */
	@Override
	public final void run2() {
		execute();
	}

	public abstract void execute();
}
