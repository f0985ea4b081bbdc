package com.solbelor.age.animation.listener;

/**
 * Marks the object a FrameSequence is told of; FrameSequence.notifyListener makes no call to it.
 */
public interface FrameListener {
}
