/*
 * Robolectric tests of the pick-and-crop path. The editor's photo button must ask for an image
 * chooser, the answer is fed back, and the crop screen is driven by made-up touches. A two-colour
 * picture lets each test tell by size and pixel colour which part was kept, checked on the
 * editor's background after it resumes.
 */
package com.tellatix.manhairstylephotoeditor;

import static com.tellatix.manhairstylephotoeditor.TestSupport.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tellatix.manhairstylephotoeditor.a.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowMediaStoreImages.class)
public class CropActivityTest {

    /** A 600x800 picture, red on its left half and blue on its right. */
    private static Uri picture() throws Exception {
        // The picture is blue everywhere, then the left 300 columns are painted red. So column 299
        // is the last red one, and a crop of exactly the left half is all red.
        Bitmap bitmap = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 800; y++) {
                bitmap.setPixel(x, y, Color.RED);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Photo, then the picker answers with the given picture. */
    private static void pick(DrawActivity editor, Uri uri) {
        editor.findViewById(R.id.iv_photo).performClick();
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("image/*", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getType());
        // receiveResult hands the editor the chooser's answer as if the user had picked this URI.
        shadowOf(editor).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** The editor's background after the crop screen finished and the editor came back. */
    private static ImageView background(ActivityController<DrawActivity> editor) {
        // Each call pauses and resumes the editor, as happens when the crop screen closes.
        editor.pause().resume();
        return editor.get().findViewById(R.id.img_frame_bg);
    }

    @Test
    public void draggedLeftHalfBecomesTheBackgroundAtScreenWidth() throws Exception {
        ActivityController<DrawActivity> editor = TestSupport.openEditor();
        pick(editor.get(), picture());
        CropActivity crop = TestSupport.next(editor.get(), CropActivity.class).get();
        ImageView shown = crop.findViewById(R.id.iv_crop);
        // The crop screen must show the picture at its own 600x800 size, so the image matrix alone
        // decides where it sits.
        assertEquals(600, shown.getDrawable().getIntrinsicWidth());
        assertEquals(800, shown.getDrawable().getIntrinsicHeight());

        RectF whole = new RectF(0, 0, 600, 800);
        // Mapping the picture's corners through the image matrix gives screen positions, so the
        // drag works whatever scale the view chose.
        shown.getImageMatrix().mapRect(whole);
        touch(shown, MotionEvent.ACTION_DOWN, whole.left, whole.top);
        // Going from the top-left corner to the middle of the bottom edge selects the left half,
        // 300x800 in picture pixels.
        touch(shown, MotionEvent.ACTION_MOVE, whole.centerX(), whole.bottom);
        touch(shown, MotionEvent.ACTION_UP, whole.centerX(), whole.bottom);
        crop.findViewById(R.id.btn_done).performClick();
        assertTrue(crop.isFinishing());

        ImageView background = background(editor);
        Bitmap cut = TestSupport.bitmap(background.getDrawable());
        assertEquals(300, cut.getWidth());
        assertEquals(800, cut.getHeight());
        assertEquals(Color.RED, cut.getPixel(299, 400));
        int screenWidth = editor.get().getWindowManager().getDefaultDisplay().getWidth();
        // The cut is expected at screen width with its shape kept, rounded up. Example: a
        // 320-pixel screen gives ceil(320 * 800 / 300) = ceil(853.3) = 854.
        assertEquals((int) Math.ceil(screenWidth * 800f / 300), background.getLayoutParams().height);
    }

    @Test
    public void doneWithoutDraggingTakesTheWholePicture() throws Exception {
        ActivityController<DrawActivity> editor = TestSupport.openEditor();
        pick(editor.get(), picture());
        CropActivity crop = TestSupport.next(editor.get(), CropActivity.class).get();
        // With no drag the selection is empty, and CropActivity answers that with the whole
        // picture.
        crop.findViewById(R.id.btn_done).performClick();

        Bitmap whole = TestSupport.bitmap(background(editor).getDrawable());
        assertEquals(600, whole.getWidth());
        assertEquals(800, whole.getHeight());
    }

    @Test
    public void unreadablePickOpensNoCropScreen() {
        ActivityController<DrawActivity> editor = TestSupport.openEditor();
        // A file URI that does not exist cannot be opened, so no crop screen may start. The
        // background keeps no image and stays at full-parent height.
        pick(editor.get(), Uri.fromFile(new File("/no/such/picture.png")));
        assertNull(shadowOf(editor.get()).getNextStartedActivity());
        assertNull(background(editor).getDrawable());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, background(editor).getLayoutParams().height);
    }
}
