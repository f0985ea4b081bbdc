/*
 * Holds an ordered list of frames with a loop mode and an optional listener. It records the size
 * of the first bitmap as the sequence's width and height. The constructor needs a non-empty array
 * whose first frame has a bitmap, since it reads frames[0].bitmap directly.
 */
package com.solbelor.age.animation;

import com.solbelor.age.animation.listener.FrameListener;

import java.util.ArrayList;

public final class FrameSequence
{
    public ArrayList<AnimFrame> frames = new ArrayList<AnimFrame>();
    public int width;
    public int height;
    public int frameIndex = 0;
    public int loopMode;
    private FrameListener listener;
    public int tick = 0;

    public FrameSequence(AnimFrame[] frames, int loopMode, FrameListener listener)
    {
        this.addFrames(frames);
        this.loopMode = loopMode;
        this.listener = listener;

        this.frameIndex = 0;
        this.tick = 0;
        this.width = frames[0].bitmap.getWidth();
        this.height = frames[0].bitmap.getHeight();
    }

    public final void notifyListener()
    {
        if (this.listener != null)
        {
            // no callback is made to the listener
        }
    }

    private void addFrames(AnimFrame[] frames)
    {
        for (AnimFrame frame : frames)
        {
            this.frames.add(frame);
        }
    }
}
