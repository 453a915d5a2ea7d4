/*
 * Checks the home screen's grid of saved pictures, its Start button and the picture viewer the
 * grid opens. savePicture writes one-colour PNGs with set modification times into the folder the
 * grid reads, so tests can tell pictures apart and check their order by centre colour. openHome
 * builds HomeActivity and runs the main looper until the grid has loaded. The viewer test taps a
 * grid cell and starts SaveImageActivity from the intent that tap recorded. shownColour then finds
 * the visible pager page by the pager's scroll position.
 */
package com.tellatix.manhairstylephotoeditor;

import static com.tellatix.manhairstylephotoeditor.TestSupport.findAll;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeActivityTest {

    /** Saves a one-colour PNG in the folder that DrawActivity saves to. */
    private static void savePicture(String name, int colour, long modified) throws Exception {
        // mkdirs creates the folder for the first picture and does nothing once it exists.
        File dir = new File(Environment.getExternalStorageDirectory(), "Man Hairstyle/Images");
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Both name and time make the blue picture the later one, at 2,000,000 ms against
        // 1,000,000 ms, so newest-first puts it at index 0.
        file.setLastModified(modified);
    }

    private static HomeActivity openHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // loaded holds once the grid has at least one progress bar and none of them is visible;
        // idleUntil advances the looper until then.
        TestSupport.idleUntil(() -> TestSupport.loaded(home.findViewById(R.id.rv_saved_images)));
        return home;
    }

    @Test
    public void gridShowsSavedPicturesNewestFirst() throws Exception {
        savePicture("20260101_100000.png", Color.RED, 1_000_000L);
        savePicture("20260102_100000.png", Color.BLUE, 2_000_000L);
        HomeActivity home = openHome();

        List<View> pictures = findAll(home.findViewById(R.id.rv_saved_images), R.id.iv_save_image);
        assertEquals(2, pictures.size());
        assertEquals(Color.BLUE, TestSupport.centreColour(((ImageView) pictures.get(0)).getDrawable()));
        assertEquals(Color.RED, TestSupport.centreColour(((ImageView) pictures.get(1)).getDrawable()));
    }

    @Test
    public void gridIsEmptyWithoutSavedPictures() {
        // With no pictures there is no progress bar, so loaded never holds and openHome returns
        // only after idleUntil's 200 steps run out.
        HomeActivity home = openHome();
        assertEquals(0, findAll(home.findViewById(R.id.rv_saved_images), R.id.iv_save_image).size());
    }

    @Test
    public void startOpensEditorWithDefaultStickerAloneAfterAnEarlierEdit() {
        // These leftover entries act as an earlier edit in the shared statics; after Start,
        // exactly one sticker and one opacity must remain.
        DrawActivity.stickers.add(new ColorDrawable(Color.RED));
        DrawActivity.stickerOpacities.add(40);
        HomeActivity home = openHome();
        home.findViewById(R.id.btn_start).performClick();

        TestSupport.next(home, DrawActivity.class);
        assertEquals(1, DrawActivity.stickers.size());
        assertEquals(1, DrawActivity.stickerOpacities.size());
    }

    @Test
    public void tappingSecondPictureShowsItAndPagingReachesTheOther() throws Exception {
        savePicture("20260101_100000.png", Color.RED, 1_000_000L);
        savePicture("20260102_100000.png", Color.BLUE, 2_000_000L);
        HomeActivity home = openHome();
        View second = findAll(home.findViewById(R.id.rv_saved_images), R.id.iv_save_image).get(1);
        ((View) second.getParent()).performClick();

        ViewPager pager = (ViewPager) TestSupport.next(home, SaveImageActivity.class).get().findViewById(R.id.vp_photos);
        // The second grid entry is the older red picture, so the pager opens at index 1, in the
        // same newest-first order as the grid.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(Color.RED, shownColour(pager));
        // Passing false turns off smooth scrolling, so the scroll position is already on page 0
        // when shownColour reads it.
        pager.setCurrentItem(0, false);
        assertEquals(Color.BLUE, shownColour(pager));
    }

    /** The colour of the page that the pager shows, once its picture has loaded. */
    private static int shownColour(ViewPager pager) {
        TestSupport.idleUntil(() -> TestSupport.loaded(pager));
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // ViewPager lays pages side by side, so the shown page is the one whose left edge
            // equals scrollX. For example, with page 1 at one page width, a scrollX of that width
            // picks page 1.
            if (page.getLeft() == pager.getScrollX()) {
                return TestSupport.centreColour(((ImageView) page.findViewById(R.id.iv_my_photos)).getDrawable());
            }
        }
        // This is reached when no child lines up with the scroll position, for example while a
        // scroll is still in progress.
        throw new AssertionError("no page shown");
    }
}
