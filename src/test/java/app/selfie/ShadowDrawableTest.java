/*
 * Tests ShadowDrawable: that it becomes the speech prompt's background, the inner drawing
 * rectangle it derives from its bounds, and the order in which draw paints. The helper builds a
 * drawable with the activity's colours and corner sizes but a chosen radius, vertical offset and
 * side flags, then sets its bounds.
 */
package app.selfie;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Xfermode;

import com.accurascan.facedetection.SelfieCameraActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShadowDrawableTest {

    private static ShadowDrawable drawable(int radius, int offset, int sideFlags, int left, int top, int right, int bottom) {
        ShadowConfig config = new ShadowConfig();
        config.shadowColor = Color.GRAY;
        config.shadowRadius = radius;
        config.shadowOffsetY = offset;
        config.sideFlags = sideFlags;
        ShadowDrawable drawable = new ShadowDrawable(config, Color.WHITE, 16, 16);
        drawable.setBounds(left, top, right, bottom);
        return drawable;
    }

    private static void assertRect(float left, float top, float right, float bottom, RectF rect) {
        assertArrayEquals(new float[]{left, top, right, bottom}, new float[]{rect.left, rect.top, rect.right, rect.bottom}, 0f);
    }

    @Test
    public void activityFramesTheSpeechPrompt() {
        SelfieCameraActivity activity = SelfieCameraRun.start(false);
        assertTrue(activity.speechPromptView.getBackground() instanceof ShadowDrawable);
    }

    @Test
    public void insetFollowsRadiusAndOffset() {
        // With 4369 every side is inset. Radius 10 and offset 4 give 28 per side (200x100 becomes
        // 28..172 by 28..72), radius 0 gives no inset even with offset 4, and offset -4 gives 20.
        assertRect(28, 28, 172, 72, drawable(10, 4, 4369, 0, 0, 200, 100).drawRect);
        assertRect(0, 0, 200, 100, drawable(0, 4, 4369, 0, 0, 200, 100).drawRect);
        assertRect(20, 20, 180, 80, drawable(10, -4, 4369, 0, 0, 200, 100).drawRect);
    }

    @Test
    public void onlyFlaggedSidesAreInsetFromZero() {
        // Bounds start at 10,10, yet the rect is measured from 0,0 with width 200 and height 100.
        // Only the flagged left and right sides get the 28 inset, so top and bottom stay at 0 and
        // 100.
        assertRect(28, 0, 172, 100, drawable(10, 4, 1 | 256, 10, 10, 210, 110).drawRect);
    }

    @Test
    public void emptyBoundsKeepTheLastRect() {
        ShadowDrawable drawable = drawable(10, 4, 4369, 0, 0, 200, 100);
        // A zero-width bound and then an inverted one (left 50 past right 40) both leave the
        // previous rect unchanged.
        drawable.setBounds(0, 0, 0, 100);
        assertRect(28, 28, 172, 72, drawable.drawRect);
        drawable.setBounds(50, 50, 40, 100);
        assertRect(28, 28, 172, 72, drawable.drawRect);
    }

    @Test
    public void eachDrawPaintsThenClears() {
        ShadowDrawable drawable = drawable(10, 4, 4369, 0, 0, 200, 100);
        final List<Xfermode> modes = new ArrayList<>();
        // Records the Xfermode of the paint used in each round-rect call.
        Canvas canvas = new Canvas() {
            @Override
            public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
                modes.add(paint.getXfermode());
            }
        };
        drawable.draw(canvas);
        drawable.draw(canvas);
        // Each draw paints a plain round rect first and then one with clearMode, so two draws
        // yield four entries in that order.
        assertEquals(Arrays.asList(null, drawable.clearMode, null, drawable.clearMode), modes);
    }
}
