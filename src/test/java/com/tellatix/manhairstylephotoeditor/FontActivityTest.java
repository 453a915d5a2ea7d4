/*
 * Drives the editor's font screen under Robolectric and checks what its Done button produces.
 * openFonts taps the editor's font icon and builds the activity that tap started. One test picks
 * the second of three listed styles, types text, and expects a new white-text sticker in
 * DrawActivity.stickers once the editor pauses and resumes. The other expects Done with no text to
 * show a toast and leave AppState without a selected drawable. DrawActivity and AppState keep
 * their values in statics shared with the app, and TestSupport.openEditor resets AppState's fields
 * before each run.
 */
package com.tellatix.manhairstylephotoeditor;

import static com.tellatix.manhairstylephotoeditor.TestSupport.findAll;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tellatix.manhairstylephotoeditor.a.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FontActivityTest {

    /**
     * TestSupport.next throws unless this click started Font_Activity, and then builds it through
     * setup.
     */
    private static Font_Activity openFonts(DrawActivity editor) {
        editor.findViewById(R.id.iv_font_effect).performClick();
        return TestSupport.next(editor, Font_Activity.class).get();
    }

    /** The text as Done draws it: how many of its pixels are opaque white. */
    private static int whitePixels(Bitmap bitmap) {
        // Only exact opaque white counts, so anti-aliased edge pixels in other shades or with
        // partial alpha are left out.
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                count += bitmap.getPixel(x, y) == Color.WHITE ? 1 : 0;
            }
        }
        return count;
    }

    @Test
    public void textInTheSecondFontBecomesANewSticker() {
        ActivityController<DrawActivity> editor = TestSupport.openEditor();
        Font_Activity fonts = openFonts(editor.get());
        List<View> styles = findAll(fonts.findViewById(R.id.rv_fonts), R.id.tv_font_name);
        // Three style entries are expected, and index 1 is the one labelled "Style".
        assertEquals(3, styles.size());
        assertEquals("Style", ((TextView) styles.get(1)).getText().toString());
        EditText text = fonts.findViewById(R.id.et_text);
        text.setText("Hello");
        // The text is set before a style is tapped, and the next line checks that the field then
        // takes the tapped entry's typeface.
        styles.get(1).performClick();
        assertEquals(((TextView) styles.get(1)).getTypeface(), text.getTypeface());
        fonts.findViewById(R.id.btn_done).performClick();
        // isFinishing shows that Done accepted the non-empty text and closed the screen.
        assertTrue(fonts.isFinishing());

        // Stickers is read only after the editor pauses and resumes. The editor starts with one
        // sticker, so a count of two puts "Hello" at index 1.
        editor.pause().resume();
        assertEquals(2, DrawActivity.stickers.size());
        Bitmap hello = TestSupport.bitmap(DrawActivity.stickers.get(1));
        // Five letters on one line should give a bitmap wider than it is tall, and more than 100
        // white pixels shows the letters were drawn.
        assertTrue(hello.getWidth() > hello.getHeight());
        assertTrue(whitePixels(hello) > 100);

        // The same text in the first font draws otherwise.
        Font_Activity firstFont = openFonts(editor.get());
        ((EditText) firstFont.findViewById(R.id.et_text)).setText("Hello");
        // No style is tapped and the editor is not resumed, so the new bitmap is read from
        // AppState.selectedDrawable rather than stickers. Differing pixels show the default font
        // draws the same text otherwise.
        firstFont.findViewById(R.id.btn_done).performClick();
        assertFalse(hello.sameAs(TestSupport.bitmap(AppState.selectedDrawable)));
    }

    @Test
    public void doneWithoutTextAsksForItAndStays() {
        Font_Activity fonts = openFonts(TestSupport.openEditor().get());
        fonts.findViewById(R.id.btn_done).performClick();
        // The toast text must match exactly, the screen stays open, and hasSelectedDrawable keeps
        // the false that openEditor set.
        assertEquals("Please enter text", ShadowToast.getTextOfLatestToast());
        assertFalse(fonts.isFinishing());
        assertFalse(AppState.hasSelectedDrawable);
    }
}
