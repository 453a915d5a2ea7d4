/*
 * Robolectric tests of the editor screen, which opens with one default hair sticker. Its
 * hairstyle, colour, opacity, save and back buttons are driven by clicks, and the sticker view
 * gets made-up touches. Results are read from DrawActivity's static stickers and stickerOpacities
 * lists, from AppState, from toasts and from files written under external storage. HAIR_1 and
 * HAIR_3 are the expected centre colours of the first and third hair stickers.
 */
package com.tellatix.manhairstylephotoeditor;

import static com.tellatix.manhairstylephotoeditor.TestSupport.centreColour;
import static com.tellatix.manhairstylephotoeditor.TestSupport.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.tellatix.manhairstylephotoeditor.a.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawActivityTest {

    private static final int HAIR_1 = 0xFFD7B98E;
    private static final int HAIR_3 = 0xFFF3D57A;

    /** Touches the centre of the sticker view, where a new sticker lies. */
    private static void touchCentre(DrawActivity editor) {
        View stickerView = editor.findViewById(R.id.sticker_view);
        touch(stickerView, MotionEvent.ACTION_DOWN, stickerView.getWidth() / 2f, stickerView.getHeight() / 2f);
        touch(stickerView, MotionEvent.ACTION_UP, stickerView.getWidth() / 2f, stickerView.getHeight() / 2f);
    }

    @Test
    public void opensWithFirstHairAndHairstyleRowAddsTheTappedOne() {
        DrawActivity editor = TestSupport.openEditor().get();
        assertEquals(1, DrawActivity.stickers.size());
        assertEquals(HAIR_1, centreColour(DrawActivity.stickers.get(0)));

        editor.findViewById(R.id.iv_hairstyle).performClick();
        ViewGroup row = editor.findViewById(R.id.ll_row_hair);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.hv_scroll_hair).getVisibility());
        assertEquals(3, row.getChildCount());
        row.getChildAt(2).performClick();
        // Child 2 is the third hair. It is added after the default, so it becomes the second
        // entry.
        assertEquals(2, DrawActivity.stickers.size());
        assertEquals(HAIR_3, centreColour(DrawActivity.stickers.get(1)));
    }

    @Test
    public void colourNeedsATouchedStickerThenTintsIt() {
        DrawActivity editor = TestSupport.openEditor().get();
        editor.findViewById(R.id.iv_color).performClick();
        // With no sticker touched, the colour button only shows a toast.
        assertEquals("Touch sticker to change color", ShadowToast.getTextOfLatestToast());

        touchCentre(editor);
        editor.findViewById(R.id.iv_color).performClick();
        ViewGroup colours = editor.findViewById(R.id.ll_row_color);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.hv_scroll_color).getVisibility());
        // Tapping child 4 of the colour row must apply #E53935 as a multiply filter and move the
        // tick from the first swatch to this one.
        colours.getChildAt(4).performClick();
        assertEquals(new PorterDuffColorFilter(Color.parseColor("#E53935"), PorterDuff.Mode.MULTIPLY),
                DrawActivity.stickers.get(0).getColorFilter());
        assertEquals(View.VISIBLE, colours.getChildAt(4).findViewById(R.id.iv_color_select).getVisibility());
        assertEquals(View.GONE, colours.getChildAt(0).findViewById(R.id.iv_color_select).getVisibility());
    }

    @Test
    public void opacityPanelSetsTheStickersAlphaAndCancelReturns() {
        DrawActivity editor = TestSupport.openEditor().get();
        touchCentre(editor);
        editor.findViewById(R.id.iv_opesity).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_opesity).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.ll_main_menu).getVisibility());

        ((SeekBar) editor.findViewById(R.id.sb_opesity)).setProgress(40);
        // Progress runs from 0 to 100 and alpha from 0 to 255, with integer division: 40 gives
        // 10200 / 100 = 102.
        assertEquals(40 * 255 / 100, DrawActivity.stickers.get(0).getAlpha());

        editor.findViewById(R.id.rv_cancel).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_main_menu).getVisibility());
    }

    @Test
    public void saveWritesThePictureWithoutOutlineAndOpensIt() {
        DrawActivity editor = TestSupport.openEditor().get();
        touchCentre(editor);
        editor.findViewById(R.id.iv_save).performClick();

        // No folder is made beforehand, so the save must create Man Hairstyle/Images itself. The
        // name must be eight digits, an underscore, six digits and .png.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Man Hairstyle/Images").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName(), saved[0].getName().matches("\\d{8}_\\d{6}\\.png"));
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        View main = editor.findViewById(R.id.rl_main);
        // The saved picture must be as wide as rl_main, and its centre must show the default hair.
        assertEquals(main.getWidth(), picture.getWidth());
        assertEquals(HAIR_1, picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2));
        for (int x = 0; x < picture.getWidth(); x++) {
            for (int y = 0; y < picture.getHeight(); y++) {
                // Magenta is the sticker view's outline colour, so finding none shows that the
                // selection outline was dropped before the capture.
                assertFalse("outline saved", picture.getPixel(x, y) == Color.MAGENTA);
            }
        }
        // After saving, the editor finishes and the pager opens on the only saved picture, page 0.
        ViewPager pager = TestSupport.next(editor, SaveImageActivity.class).get().findViewById(R.id.vp_photos);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void saveThatCannotWriteSaysSoAndStays() throws Exception {
        DrawActivity editor = TestSupport.openEditor().get();
        File images = new File(Environment.getExternalStorageDirectory(), "Man Hairstyle/Images");
        // A plain file where the Images folder should go makes the save fail. The failure must
        // show a toast and keep the editor open.
        assertTrue(images.getParentFile().mkdirs() && images.createNewFile());
        editor.findViewById(R.id.iv_save).performClick();
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void backClosesTheEditorAndTheNextStartsFromTheDefaultSticker() {
        DrawActivity editor = TestSupport.openEditor().get();
        editor.findViewById(R.id.iv_hairstyle).performClick();
        ((ViewGroup) editor.findViewById(R.id.ll_row_hair)).getChildAt(1).performClick();
        editor.findViewById(R.id.iv_back).performClick();
        assertTrue(editor.isFinishing());

        // The lists are static, so this checks that a new editor starts again from one default
        // sticker and one opacity instead of the two left behind.
        TestSupport.openEditor();
        assertEquals(1, DrawActivity.stickers.size());
        assertEquals(1, DrawActivity.stickerOpacities.size());
    }

    @Test
    public void stickerViewSelectsTopmostDragsAndDeselects() {
        DrawActivity editor = TestSupport.openEditor().get();
        editor.findViewById(R.id.iv_hairstyle).performClick();
        ((ViewGroup) editor.findViewById(R.id.ll_row_hair)).getChildAt(1).performClick();
        View stickerView = editor.findViewById(R.id.sticker_view);
        float x = stickerView.getWidth() / 2f, y = stickerView.getHeight() / 2f;

        // Two stickers now share the centre. The later one, index 1, is on top and gets selected.
        touch(stickerView, MotionEvent.ACTION_DOWN, x, y);
        assertEquals(1, AppState.stickerIndex);
        assertTrue(AppState.stickerSelected);
        // A 190-pixel drag moves only the selected sticker and uncovers the default one under the
        // centre.
        touch(stickerView, MotionEvent.ACTION_MOVE, x, y + 190);
        touch(stickerView, MotionEvent.ACTION_UP, x, y + 190);

        touch(stickerView, MotionEvent.ACTION_DOWN, x, y);
        assertEquals("the dragged sticker left the first one uncovered", 0, AppState.stickerIndex);
        touch(stickerView, MotionEvent.ACTION_DOWN, x, y + 190);
        assertEquals(1, AppState.stickerIndex);

        // A corner point outside both stickers clears the selection.
        touch(stickerView, MotionEvent.ACTION_DOWN, 2, 2);
        assertFalse(AppState.stickerSelected);
    }
}
