/*
 * Decodes the picture at AppState.imageUri and lets a finger drag a rectangle over it. On Done the
 * cut goes into AppState.selectedBitmap and the screen closes with a custom transition.
 * dragSelection keeps the rectangle in view coordinates, clamped to where the image matrix draws
 * the picture, and copies it into the selection view's margins and size. cropPicture maps the same
 * rectangle back through the inverted image matrix into picture pixels.
 */
package com.tellatix.manhairstylephotoeditor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tellatix.manhairstylephotoeditor.a.AppState;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the picked picture whole; a rectangle dragged over it is cut out at the picture's own
 * resolution into AppState.selectedBitmap on Done, or the whole picture when none was dragged.
 */
public class CropActivity extends AppCompatActivity {

    private ImageView cropImage;
    private View selectionView;
    private Bitmap picture;
    private final RectF selection = new RectF();
    private float startX, startY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        cropImage = (ImageView) findViewById(R.id.iv_crop);
        selectionView = findViewById(R.id.v_selection);
        Button doneButton = (Button) findViewById(R.id.btn_done);
        // If the stream cannot be opened, the screen closes before any listener is attached.
        try (InputStream in = getContentResolver().openInputStream(AppState.imageUri)) {
            picture = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            finish();
            return;
        }
        cropImage.setImageBitmap(picture);
        cropImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                dragSelection(event);
                return true;
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppState.selectedBitmap = cropPicture();
                finish();
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
            }
        });
    }

    private void dragSelection(MotionEvent event) {
        // The selection is kept inside the shown picture.
        RectF shown = new RectF(0, 0, picture.getWidth(), picture.getHeight());
        cropImage.getImageMatrix().mapRect(shown);
        // Each touch is clamped to the drawn picture, so a drag that leaves the picture stops at
        // its edge and never covers the empty space around it.
        float x = Math.max(shown.left, Math.min(shown.right, event.getX()));
        float y = Math.max(shown.top, Math.min(shown.bottom, event.getY()));
        // Only the first touch sets the anchor. Later moves and the lift span the rectangle from
        // it, and the min and max calls let a drag go up or left.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startX = x;
            startY = y;
        }
        selection.set(Math.min(startX, x), Math.min(startY, y), Math.max(startX, x), Math.max(startY, y));
        // The selection view sits in a FrameLayout, so its left and top margins put it at the
        // rectangle's corner.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) selectionView.getLayoutParams();
        params.width = Math.round(selection.width());
        params.height = Math.round(selection.height());
        params.leftMargin = Math.round(selection.left);
        params.topMargin = Math.round(selection.top);
        selectionView.setLayoutParams(params);
        selectionView.setVisibility(View.VISIBLE);
    }

    private Bitmap cropPicture() {
        Matrix toPicture = new Matrix();
        cropImage.getImageMatrix().invert(toPicture);
        RectF area = new RectF(selection);
        toPicture.mapRect(area);
        int left = Math.round(area.left);
        int top = Math.round(area.top);
        // Example: a 600x800 picture drawn at scale 0.5 with offset (20,0), and a selection from
        // (20,0) to (170,400), maps to (0,0)-(300,800). That gives left 0, width min(600, 300) =
        // 300 and height 800. The min with the picture's size keeps a rounding overshoot inside
        // the last column or row.
        int width = Math.min(picture.getWidth() - left, Math.round(area.right) - left);
        int height = Math.min(picture.getHeight() - top, Math.round(area.bottom) - top);
        // Before any drag the selection is empty and maps to a zero width, so the whole picture is
        // kept.
        if (width <= 0 || height <= 0) {
            return picture;
        }
        return Bitmap.createBitmap(picture, left, top, width, height);
    }
}
