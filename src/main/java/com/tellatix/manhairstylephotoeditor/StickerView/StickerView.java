/*
 * Keeps a list of DrawableSticker, each with its own matrix, and draws them in list order, so
 * later ones lie on top. The selected one gets a magenta outline. New stickers are centred and
 * fitted once the view has a size: right away in addSticker, or later in onSizeChanged. Touches
 * hit-test from the last sticker back, then move or scale the hit one through its matrix, and the
 * result goes out through AppState.stickerSelected and stickerIndex.
 */
package com.tellatix.manhairstylephotoeditor.StickerView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tellatix.manhairstylephotoeditor.a.AppState;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws stickers over the photo in the order added. A touch selects the topmost sticker under the
 * finger (outlined; AppState.stickerIndex is its index in add order) and drags it; two fingers
 * scale it. A touch on empty space deselects.
 */
public class StickerView extends View {

    private final List<DrawableSticker> stickers = new ArrayList<>();
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DrawableSticker selected;
    private float lastX, lastY;
    private float lastSpread;
    private boolean scaling;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(3);
        outlinePaint.setColor(Color.MAGENTA);
    }

    public void addSticker(DrawableSticker sticker) {
        stickers.add(sticker);
        // Before the first layout the size is zero, and fitting against it would scale the sticker
        // to nothing, so placing waits for onSizeChanged.
        if (getWidth() > 0 && getHeight() > 0) {
            place(sticker);
        }
        invalidate();
    }

    /** Puts the sticker in the selected one's place, keeping its position and scale. */
    public void replaceSticker(DrawableSticker sticker) {
        // With nothing selected, indexOf finds no match and the call does nothing.
        int index = stickers.indexOf(selected);
        if (index < 0) {
            return;
        }
        sticker.matrix.set(selected.matrix);
        // Marked as placed so a later size change does not centre it again and lose the copied
        // position.
        sticker.placed = true;
        stickers.set(index, sticker);
        selected = sticker;
        invalidate();
    }

    /** Drops the selection outline, so that a capture of the view shows none. */
    public void prepareForCapture() {
        selected = null;
        invalidate();
    }

    /** Centres the sticker, scaled down where it is larger than the view. */
    private void place(DrawableSticker sticker) {
        float width = sticker.getDrawable().getIntrinsicWidth();
        float height = sticker.getDrawable().getIntrinsicHeight();
        // The scale is capped at 1, so small stickers keep their size. Example: a 2000x1000
        // sticker in a 1080x1200 view gets min(1, 0.54, 1.2) = 0.54, becomes 1080x540 and is moved
        // down (1200-540)/2 = 330.
        float scale = Math.min(1f, Math.min(getWidth() / width, getHeight() / height));
        sticker.matrix.setScale(scale, scale);
        sticker.matrix.postTranslate((getWidth() - width * scale) / 2, (getHeight() - height * scale) / 2);
        sticker.placed = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        for (DrawableSticker sticker : stickers) {
            if (!sticker.placed) {
                place(sticker);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (DrawableSticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (selected != null) {
            canvas.drawRect(selected.getMappedBounds(), outlinePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                selected = null;
                // Searching from the end finds the sticker drawn last, the one on top.
                // stickerIndex is written only on a hit, so after a miss it keeps its old value
                // and only stickerSelected shows that nothing is selected.
                for (int i = stickers.size() - 1; i >= 0; i--) {
                    if (stickers.get(i).getMappedBounds().contains(event.getX(), event.getY())) {
                        selected = stickers.get(i);
                        AppState.stickerIndex = i;
                        break;
                    }
                }
                AppState.stickerSelected = selected != null;
                lastX = event.getX();
                lastY = event.getY();
                scaling = false;
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastSpread = spread(event);
                // Scaling starts only when exactly two fingers are down. It stays set until the
                // next first-finger down, so a gesture that has scaled does not drag again.
                scaling = event.getPointerCount() == 2;
                break;
            case MotionEvent.ACTION_MOVE:
                if (selected == null) {
                    break;
                }
                if (scaling && event.getPointerCount() >= 2) {
                    float spread = spread(event);
                    // The first step with a usable spread only records it, which avoids dividing
                    // by zero. Example: a spread of 100 then 150 scales by 1.5 about the fingers'
                    // midpoint.
                    if (lastSpread > 0) {
                        selected.matrix.postScale(spread / lastSpread, spread / lastSpread,
                                (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    }
                    lastSpread = spread;
                } else if (!scaling) {
                    selected.matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }

    private static float spread(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return 0;
        }
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
