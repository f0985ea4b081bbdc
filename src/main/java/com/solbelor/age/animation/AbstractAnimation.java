/*
 * Draws a frame-based animation onto a canvas, one step per draw call. addFrames expands each
 * frame's repeat count into frameIndices, and draw picks the frame for the current tick by taking
 * frameCounter modulo that list's size. A queue of one-off pending frames takes priority over the
 * regular cycle. A timed pause can blank alternate stretches of ticks. The drawn rectangle is kept
 * in bounds, which getBounds hands out.
 */
package com.solbelor.age.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.solbelor.age.graphics.BitmapDrawer;

import java.util.ArrayList;
import java.util.LinkedList;

public abstract class AbstractAnimation {
    protected int offsetX;
    protected int offsetY;

    protected int frameScale = 1;
    protected ArrayList<AnimFrame> frames;
    protected ArrayList<AnimFrame> flippedFrames;
    /**
     * Holds one entry per tick of a full cycle, each an index into frames or flippedFrames;
     * addFrames builds it.
     */
    protected ArrayList<Integer> frameIndices;
    protected int frameCounter;

    protected int width;
    protected int height;

    protected float scaleX;
    protected float scaleY;

    /**
     * One-off frames drawn ahead of the regular cycle; the head is shown for its remaining count
     * of ticks before the next one.
     */
    protected LinkedList<AnimFrame> pendingFrames;
    /**
     * Selects frames when true and flippedFrames when false, at the same index, so flippedFrames
     * has to line up with frames.
     */
    protected boolean useOriginal;

    private int pauseFrame;
    private int pauseInterval;
    private long pauseStartTime;
    private long pauseDuration;
    private boolean pauseToggle;
    private boolean paused;

    protected Rect bounds;
    protected Paint paint;

    public AbstractAnimation() {
        this.offsetX = 0;
        this.offsetY = 0;

        this.frameScale = 1;
        this.frames = new ArrayList<AnimFrame>();
        this.flippedFrames = new ArrayList<AnimFrame>();
        this.frameIndices = new ArrayList<Integer>();
        this.frameCounter = 0;

        // -1 marks the size as not yet measured; draw fills it in from the first frame.
        this.width = this.height = -1;

        this.scaleX = this.scaleY = 1.0f;

        this.pauseToggle = false;
        this.paused = false;
        this.pendingFrames = new LinkedList<AnimFrame>();
        this.useOriginal = true;

        this.bounds = new Rect();

        this.paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
    }

    public final Rect getBounds() {
        return this.bounds;
    }

    public void draw(Canvas canvas) {
        int w, h;

        if (this.frames.size() == 0 && this.pendingFrames.size() == 0) {
            return;
        }

        // Once the pause time has run out, paused is cleared and this draw goes ahead normally;
        // pauseToggle keeps whatever value it had.
        if (this.paused) {
            if (System.currentTimeMillis() - this.pauseStartTime > this.pauseDuration) {
                this.paused = false;
            } else {

                // While the pause lasts, pauseToggle flips whenever the ticks since pauseFrame
                // reach a multiple of pauseInterval, and ticks with the toggle on are skipped but
                // still counted. With pauseFrame 0 and pauseInterval 3, starting with the toggle
                // off, counters 0 to 2 draw nothing, 3 to 5 draw and 6 to 8 skip. pauseInterval
                // must not be 0 here, or the modulo throws ArithmeticException.
                if ((this.frameCounter - this.pauseFrame) % this.pauseInterval == 0) {
                    this.pauseToggle = !this.pauseToggle;
                }

                if (this.pauseToggle) {
                    this.frameCounter++;
                    return;
                }
            }
        }

        // The size is the first frame's bitmap scaled and truncated, so a 64 by 32 bitmap with
        // both scales at 1.5 gives 96 by 48.
        if (this.width == -1 && this.frames.size() > 0) {
            Bitmap btm = this.frames.get(0).bitmap;
            this.width = (int) (btm.getWidth() * this.scaleX);
            this.height = (int) (btm.getHeight() * this.scaleY);
        }
        w = this.width;

        // the width used for this frame is the one read before the height is computed
        if (this.height == -1 && this.frames.size() > 0) {
            Bitmap btm = this.frames.get(0).bitmap;
            this.width = (int) (btm.getWidth() * this.scaleX);
            this.height = (int) (btm.getHeight() * this.scaleY);
        }
        h = this.height;

        // bounds is one Rect rewritten on each draw that gets this far, so the object from
        // getBounds reflects the latest such draw.
        this.bounds.left = this.offsetX;
        this.bounds.top = this.offsetY;
        this.bounds.right = this.offsetX + w;
        this.bounds.bottom = this.offsetY + h;

        // The pending queue is read and changed under its own lock, so the check, removal and
        // re-add form one step against any other code that locks this list.
        synchronized (this.pendingFrames) {
            if (this.pendingFrames.size() == 0) {
                // frameIndices must not be empty here, which needs at least one frame whose
                // repeats times frameScale is above 0. With entries [0,0,1] and frameCounter 4, 4
                // % 3 = 1 picks frame 0.
                int animIndex = this.frameCounter % this.frameIndices.size();
                int frameIndex = this.frameIndices.get(animIndex);

                if (this.useOriginal) {
                    BitmapDrawer.drawInRect(canvas, this.frames.get(frameIndex).bitmap,
                            this.bounds);
                }
                else {
                    BitmapDrawer.drawInRect(canvas,
                            this.flippedFrames.get(frameIndex).bitmap,
                            this.bounds);
                }
            } else {
                // The head frame is drawn and put back at the front until its countdown reaches 0,
                // so a frame with remaining 2 fills two ticks, and one with remaining 0 or less is
                // drawn once and dropped. The regular cycle waits until the queue is empty.
                AnimFrame frame = this.pendingFrames.removeFirst();
                BitmapDrawer.drawInRect(canvas, frame.bitmap, this.bounds);
                frame.remaining--;

                if (frame.remaining > 0) {
                    this.pendingFrames.addFirst(frame);
                }
            }
        }

        // The counter advances on pending-frame ticks too, so after 3 pending ticks the cycle
        // resumes 3 entries further on, not where it left off.
        this.frameCounter++;
    }

    protected final void addFrames(AnimFrame[] newFrames) {
        for (AnimFrame frame : newFrames) {
            this.frames.add(frame);
            // frameScale is read at add time. With frameScale 2, frames with repeats 1 and 2 yield
            // indices [0,0,1,1,1,1]. A frame with repeats 0 is stored but never picked by the
            // cycle, and flippedFrames is not touched here.
            int frameRepeat = frame.repeats * this.frameScale;

            for (int i = 0; i < frameRepeat; i++) {
                this.frameIndices.add(this.frames.size() - 1);
            }
        }
    }

    /**
     * Clears the frames with their indices and the size worked out from them, so frames added
     * later start afresh. This locks frames, not pendingFrames, so it does not exclude draw.
     */
    public final void clearFrames() {
        synchronized (this.frames) {
            if (this.frames != null)
                this.frames.clear();
            // flippedFrames, pendingFrames and frameCounter are left as they are.
            this.frameIndices.clear();
            this.width = this.height = -1;
        }
    }

}
