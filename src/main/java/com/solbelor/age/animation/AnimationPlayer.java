package com.solbelor.age.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.solbelor.age.graphics.BitmapDrawer;

import java.util.ArrayList;

public final class AnimationPlayer
{

    protected FrameSequence sequence;

    protected int frameScale;

    protected int frameTotal;

    protected boolean looping;

    /**
     * Maps each tick to a frame index of the sequence
     */

    protected ArrayList<Integer> frameMap;

    /**
     * Current position in the frame map
     */

    private int currentIndex;

    public AnimationPlayer()
    {
        super();
        this.frameScale = 1;
        this.frameTotal = 0;
        this.looping = true;
        this.frameMap = new ArrayList<Integer>();
        this.currentIndex = 0;
    }

    /**
     * Does not advance the animation when drawing
     */

    public AnimationPlayer(byte loop)
    {
        this();
        this.looping = false;
    }

    /**
     * Each frame is shown for twice as many ticks as normal
     * 
     * @param fast
     */

    public AnimationPlayer(char fast)
    {
        this();
        this.frameScale = 2;
    }

    /**
     * Draw the current animation frame to screen
     * 
     * @param canvas
     *            graphic device to draw to
     * @param x
     *            x location of the upper left corner of this animation
     * @param y
     *            y location of the upper left corner of this animation
     * @param paint
     */

    public final void draw(Canvas canvas, float x, float y, Paint paint)
    {
        if ((this.sequence == null) || (this.sequence.frames == null)
                || (this.sequence.frames.size() == 0))
            return;

        // frameMap is empty when every frame has 0 repeats, and this get then throws.
        int frame = this.frameMap.get(this.currentIndex).intValue();

        // Skips map entries that point beyond the current sequence.
        if (frame <= this.sequence.frames.size() - 1)
        {
            BitmapDrawer
                    .draw(canvas, this.sequence.frames.get(frame).bitmap, x, y, paint);
        }

        if (this.looping)
        {
            this.advance();
        }
    }

    /**
     * Advance animation (one time unit)
     */

    public final void advance()
    {
        this.currentIndex++;

        // At the end of the map the listener is notified. With loop mode 2 this recurs on every
        // later advance, since the index is put back one short of the end.
        if (this.currentIndex == this.frameTotal)
        {
            this.sequence.notifyListener();

            // loopMode must be 1, 2 or 3. Any other value leaves currentIndex at frameTotal, past
            // the end of frameMap.
            switch (this.sequence.loopMode)
            {
            case 1: // restart
                this.currentIndex = 0;
                break;
            case 2: // hold on the last frame
                this.currentIndex = this.frameTotal - 1;
                break;
            case 3: // restart
                this.currentIndex = 0;
                break;
            }
        }
    }

    /**
     * Assign a sequence to this animation and build the frame map from its frames; playback starts
     * again at its first frame.
     * 
     * @param seq
     *            frame sequence
     */

    public final void setSequence(FrameSequence seq)
    {
        this.sequence = seq;
        this.frameMap.clear();
        this.currentIndex = 0;

        int frameIndex = 0;

        for (AnimFrame frame : seq.frames)
        {
            // Each frame gets repeats * frameScale map entries: repeats 2 and 3 with frameScale 2
            // give four 0s then six 1s, so frameTotal is 10.
            for (int i = 0; i < frame.repeats * this.frameScale; i++)
            {
                this.frameMap.add(frameIndex);
            }

            frameIndex++;
        }

        this.frameTotal = this.frameMap.size();
    }

    /**
     * @return The width of the animation frames
     */

    public final int getWidth()
    {
        return this.sequence.width;
    }

    /**
     * @return The height of the animation frames
     */

    public final int getHeight()
    {
        return this.sequence.height;
    }

    /**
     * Convenience method for getting the first frame image of this animation.
     * 
     * @return first frame bitmap
     */

    public final Bitmap getFirstFrame()
    {
        // Throws when the sequence has no frames.
        return this.sequence.frames.get(0).bitmap;
    }

    /**
     * @return the bitmap of the frame draw shows next
     */

    public final Bitmap getCurrentBitmap()
    {
        return this.sequence.frames.get(this.frameMap.get(this.currentIndex)).bitmap;
    }

}
