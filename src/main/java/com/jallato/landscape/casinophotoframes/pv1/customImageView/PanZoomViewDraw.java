package com.jallato.landscape.casinophotoframes.pv1.customImageView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;

/**
 * A PanZoomView whose image shows only where the mask is opaque; the mask is drawn at the view's
 * top-left corner at its own size.
 */
public class PanZoomViewDraw extends PanZoomView {

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap mask;

    public PanZoomViewDraw(Context context) {
        super(context);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public PanZoomViewDraw(Context context, AttributeSet attributes) {
        super(context, attributes);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public PanZoomViewDraw(Context context, AttributeSet attributes, int defaultStyles) {
        super(context, attributes, defaultStyles);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    /**
     * A null mask shows the whole image.
     */
    public void setMask(Bitmap mask) {
        this.mask = mask;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (mask == null) {
            super.onDraw(canvas);
            return;
        }
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.onDraw(canvas);
        canvas.drawBitmap(mask, 0, 0, maskPaint);
        canvas.restoreToCount(layer);
    }
}
