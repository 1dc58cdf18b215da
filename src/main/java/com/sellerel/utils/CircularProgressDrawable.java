/*
 * Draws a pie-style progress indicator: an outlined oval plus a filled wedge whose sweep follows
 * the drawable level, starting at twelve o'clock. The level is read as a percentage, so it should
 * be 0 to 100. Bounds must be set before the first draw, because both rectangles are created only
 * in onBoundsChange.
 */
package com.sellerel.utils;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class CircularProgressDrawable extends Drawable {

    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    RectF ovalBounds, arcBounds;
    float sweepAngle;

    public void setColor(int color) {
        this.paint.setColor(color);
    }


    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        // Rotating by -90 degrees about the centre moves the arc's 0-degree start from three
        // o'clock to twelve.
        canvas.rotate(-90, getBounds().centerX(), getBounds().centerY());

        this.paint.setStyle(Paint.Style.STROKE);
        canvas.drawOval(this.ovalBounds, this.paint);

        this.paint.setStyle(Paint.Style.FILL);
        // Passing true for useCenter closes the arc to the centre, so it fills as a wedge.
        canvas.drawArc(this.arcBounds, 0.0F, this.sweepAngle, true, this.paint);
        canvas.restore();
    }

    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

        // Half the stroke width, rounded to the nearest pixel, keeps the stroke inside the bounds;
        // a 5px stroke gives an inset of 3.
        int storkeHalf = (int) (this.paint.getStrokeWidth() / 2.0F + 0.5F);
        // both bounds share one rect, so the inset applies to the oval as well
        this.ovalBounds = this.arcBounds = new RectF(bounds);
        this.arcBounds.inset((float) storkeHalf, (float) storkeHalf);
    }

    protected boolean onLevelChange(int level) {
        // Level 25 gives 90 degrees and level 100 a full circle. Returning whether the angle
        // changed tells the caller whether the appearance needs redrawing.
        float newSweepAngle = 0.0F + 360.0F * ((float) level) / 100.0F;
        boolean update = newSweepAngle != this.sweepAngle;

        this.sweepAngle = newSweepAngle;
        return update;
    }

    public void setAlpha(int alpha) {
        this.paint.setAlpha(alpha);
    }

    public void setColorFilter(ColorFilter cf) {
        this.paint.setColorFilter(cf);
    }
}
