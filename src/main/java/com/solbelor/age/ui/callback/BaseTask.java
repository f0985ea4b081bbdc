package com.solbelor.age.ui.callback;

/**
 * Adds nothing to Task; subclasses still supply run().
 */
public abstract class BaseTask implements Task {

}
