package com.solbelor.age.ui.callback;

/**
 * Adds nothing to Task; subclasses still supply run2().
 */
public abstract class BaseTask implements Task {

}
