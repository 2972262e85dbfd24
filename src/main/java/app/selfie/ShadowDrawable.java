/*
 * Drawable that paints a filled rounded rectangle with a shadow layer taken from a ShadowConfig,
 * shrinking the rectangle on each side whose flag is set so the shadow has room inside the bounds.
 * onBoundsChange computes drawRect, and draw paints it twice with the same Paint. The first pass
 * draws normally. The second uses SRC_OUT, which keeps the source only where the destination is
 * empty, so it clears pixels the first pass made fully opaque, such as the rectangle body.
 */
package app.selfie;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ShadowDrawable extends Drawable {
    public ShadowConfig config;

    public Paint paint;

    public RectF drawRect;

    public RectF bounds = new RectF();

    public float cornerRadiusX;
    public float cornerRadiusY;
    public PorterDuffXfermode clearMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);

    public int shadowInset;

    public int width;
    public int height;

    public ShadowDrawable(ShadowConfig config, @ColorInt int color, float cornerRadiusX, float cornerRadiusY) {
        super();
        this.config = config;
        // The inset is fixed here. For example, radius 8 and offsetY 4 give (8 + 4) * 2 = 24,
        // while a radius of 0 or less gives 0.
        this.shadowInset = config.getShadowSize();
        this.cornerRadiusX = cornerRadiusX;
        this.cornerRadiusY = cornerRadiusY;
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setFilterBitmap(true);
        this.paint.setDither(true);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(color);
        this.paint.setShadowLayer(config.getShadowRadius(), 0, config.getShadowOffsetY(), config.getShadowColor());
        this.drawRect = new RectF();
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        int bw = bounds.right - bounds.left;
        int bh = bounds.bottom - bounds.top;
        // Zero or negative sizes are ignored, and the previous drawRect is kept.
        if (bw > 0 && bh > 0) {
            this.bounds.left = bounds.left;
            this.bounds.right = bounds.right;
            this.bounds.top = bounds.top;
            this.bounds.bottom = bounds.bottom;
            // drawRect is built from 0,0 with these sizes, not from bounds.left and bounds.top.
            width = (int) (this.bounds.right - this.bounds.left);
            height = (int) (this.bounds.bottom - this.bounds.top);
            this.drawRect = new RectF(this.shadowInset, this.shadowInset, this.width - shadowInset, this.height - this.shadowInset);
            this.drawRect = new RectF(0.0F, 0.0F, this.width, this.height - this.shadowInset);
            // inset only the sides enabled in sideFlags
            this.drawRect = new RectF((this.config.sideFlags & 1) == 1 ? this.shadowInset : 0, (this.config.sideFlags & 16) == 16 ? this.shadowInset : 0, this.width - ((this.config.sideFlags & 256) == 256 ? this.shadowInset : 0), this.height - ((this.config.sideFlags & 4096) == 4096 ? this.shadowInset : 0));

            // Example: 200 by 100 bounds, inset 24 and the default flags for all four sides give
            // drawRect (24, 24, 176, 76).
            this.invalidateSelf();
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // The Paint is left in SRC_OUT after each draw, so the mode is reset before the first
        // pass.
        this.paint.setXfermode(null);
        canvas.drawRoundRect(this.drawRect, this.cornerRadiusX, this.cornerRadiusY, this.paint);
        this.paint.setXfermode(this.clearMode);
        canvas.drawRoundRect(this.drawRect, this.cornerRadiusX, this.cornerRadiusY, this.paint);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
