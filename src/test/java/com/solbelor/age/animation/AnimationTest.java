package com.solbelor.age.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.solbelor.age.animation.listener.FrameListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnimationTest {
    private final Bitmap a = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
    private final Bitmap b = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
    private final List<Bitmap> drawn = new ArrayList<Bitmap>();
    private final Canvas canvas = new Canvas() {
        @Override
        public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
            drawn.add(bitmap);
        }

        @Override
        public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
            drawn.add(bitmap);
        }
    };

    @Test
    public void slowPlayerShowsEachFrameTwiceThenHoldsTheLast() {
        AnimationPlayer player = new AnimationPlayer('\0');
        player.setSequence(new FrameSequence(FrameUtils.createUniformFrames(new Bitmap[] { a, b }, 1), 2,
                new FrameListener() {}));
        for (int i = 0; i < 6; i++) {
            player.draw(canvas, 0, 0, null);
        }
        assertEquals(Arrays.asList(a, a, b, b, b, b), drawn);
        assertSame(b, player.getCurrentBitmap());
    }

    @Test
    public void pendingFramesComeBeforeTheCycle() {
        AbstractAnimation anim = new AbstractAnimation() {};
        anim.addFrames(FrameUtils.createFrames(new Bitmap[] { a, b }, new int[] { 1, 2 }));
        Bitmap p = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        AnimFrame pending = new AnimFrame(p, 0);
        pending.remaining = 2;
        anim.pendingFrames.add(pending);
        for (int i = 0; i < 5; i++) {
            anim.draw(canvas);
        }
        // the pending draws count as ticks too, so the cycle (a, b, b) resumes at tick 2
        assertEquals(Arrays.asList(p, p, b, a, b), drawn);
        assertEquals(new Rect(0, 0, 4, 2), anim.getBounds());
    }

    @Test
    public void newFramesReplaceTheOldOnes() {
        // a player switched to another sequence plays only that one, from its start
        AnimationPlayer player = new AnimationPlayer();
        player.setSequence(new FrameSequence(FrameUtils.createUniformFrames(new Bitmap[] { a, a, a }, 1), 1,
                new FrameListener() {}));
        player.draw(canvas, 0, 0, null);
        player.setSequence(new FrameSequence(FrameUtils.createUniformFrames(new Bitmap[] { b }, 1), 1,
                new FrameListener() {}));
        player.draw(canvas, 0, 0, null);
        player.draw(canvas, 0, 0, null);
        assertEquals(Arrays.asList(a, b, b), drawn);

        // an animation whose frames were cleared cycles through the new ones, at their size
        drawn.clear();
        AbstractAnimation anim = new AbstractAnimation() {};
        anim.addFrames(FrameUtils.createFrames(new Bitmap[] { a, b }, new int[] { 1, 2 }));
        anim.draw(canvas);
        anim.clearFrames();
        Bitmap c = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        anim.addFrames(FrameUtils.createFrames(new Bitmap[] { c }, new int[] { 1 }));
        anim.draw(canvas);
        anim.draw(canvas);
        assertEquals(Arrays.asList(a, c, c), drawn);
        assertEquals(new Rect(0, 0, 2, 2), anim.getBounds());
    }
}
