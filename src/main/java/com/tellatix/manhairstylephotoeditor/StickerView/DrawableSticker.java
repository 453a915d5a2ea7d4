package com.tellatix.manhairstylephotoeditor.StickerView;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A drawable laid on the StickerView; its matrix holds its position and scale in the view.
 */
public class DrawableSticker {

    private final Drawable drawable;
    /**
     * Package-private so StickerView can move, scale and copy it directly. It maps intrinsic
     * drawable coordinates to view coordinates.
     */
    final Matrix matrix = new Matrix();
    /** False until the view has centred and fitted it. */
    boolean placed;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    /** The sticker's bounds in view coordinates. */
    RectF getMappedBounds() {
        RectF bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(bounds);
        return bounds;
    }

    void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        // Bounds are reset on every draw because the matrix, not the bounds, carries position and
        // scale.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        canvas.restore();
    }
}
