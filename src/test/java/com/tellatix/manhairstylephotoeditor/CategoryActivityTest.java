/*
 * Robolectric tests with native graphics that open the editor, press its more button and work in
 * the sticker picker that opens next. One checks that a tapped beard lands on top of the editor's
 * stickers. The other checks that a tap on a sticker whose image has not loaded is ignored.
 */
package com.tellatix.manhairstylephotoeditor;

import static com.tellatix.manhairstylephotoeditor.TestSupport.findAll;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.squareup.picasso.Picasso;
import com.tellatix.manhairstylephotoeditor.a.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CategoryActivityTest {

    private static CategoryActivity openStickers(DrawActivity editor) {
        editor.findViewById(R.id.iv_more).performClick();
        return TestSupport.next(editor, CategoryActivity.class).get();
    }

    @Test
    public void tappedBeardIsAddedOnTop() {
        ActivityController<DrawActivity> editor = TestSupport.openEditor();
        CategoryActivity stickers = openStickers(editor.get());
        View grid = stickers.findViewById(R.id.rv_stickers);
        // Picasso loads the images off the main thread, so idleUntil runs until the grid counts as
        // loaded before any tap.
        TestSupport.idleUntil(() -> TestSupport.loaded(grid));
        List<View> beards = findAll(grid, R.id.iv_sticker);
        assertEquals(3, beards.size());
        beards.get(1).performClick();
        assertTrue(stickers.isFinishing());

        // The pause and resume match the editor coming back to the front, after which the tapped
        // beard is the second sticker, above the default one.
        editor.pause().resume();
        assertEquals(2, DrawActivity.stickers.size());
        assertEquals(0xFFFFCC80, TestSupport.centreColour(DrawActivity.stickers.get(1)));
    }

    @Test
    public void stickerTappedBeforeItLoadedDoesNothing() {
        // A first use: no beard in Picasso's memory yet.
        for (int i = 1; i <= 3; i++) {
            // Removing the three beard addresses from Picasso's memory means the first image is
            // still unloaded when it is tapped.
            Picasso.with(RuntimeEnvironment.getApplication()).invalidate("file:///android_asset/beard/beard_" + i + ".png");
        }
        CategoryActivity stickers = openStickers(TestSupport.openEditor().get());
        findAll(stickers.findViewById(R.id.rv_stickers), R.id.iv_sticker).get(0).performClick();
        assertFalse(stickers.isFinishing());
        assertFalse(AppState.hasSelectedDrawable);
    }
}
