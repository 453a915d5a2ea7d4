package com.tellatix.manhairstylephotoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.tellatix.manhairstylephotoeditor.a.AppState;
import com.tellatix.manhairstylephotoeditor.a.AppUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import promotedapps.PromotedAppsServer;

/** Runs the main looper while the libraries' background threads work, and walks the app's screens. */
final class TestSupport {

    private TestSupport() {
    }

    /** Advances the main looper in short steps until done holds, for a few seconds at most. */
    static void idleUntil(BooleanSupplier done) {
        // This allows at most 200 steps of 100 ms on the looper, about 20 s of looper time. The 25
        // ms real sleeps let background threads post back. It returns quietly if done never holds,
        // so the caller's asserts report the failure.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** True once the list under root has items and none of them still shows its progress bar. */
    static boolean loaded(View root) {
        // Each item is taken to hold a progress bar, so a list with no items never counts as
        // loaded.
        return countProgress(root, false) > 0 && countProgress(root, true) == 0;
    }

    private static int countProgress(View view, boolean visibleOnly) {
        if (view instanceof ProgressBar) {
            // When visibleOnly is false, every bar is counted, shown or not.
            return !visibleOnly || view.getVisibility() == View.VISIBLE ? 1 : 0;
        }
        int count = 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                count += countProgress(((ViewGroup) view).getChildAt(i), visibleOnly);
            }
        }
        return count;
    }

    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static PromotedAppsServer startServer(String status) throws Exception {
        PromotedAppsServer server = new PromotedAppsServer(status);
        // The app is pointed at the local server. The field is static, so activities started later
        // use it too.
        AppUtils.moreAppUrl = server.url();
        return server;
    }

    /** Starts the activity that the given one started last, as the system would, and forgets the others. */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        Intent started = shadowOf(from).getNextStartedActivity();
        // A null intent, or one with no component, means nothing was started, or only an implicit
        // intent was.
        if (started == null || started.getComponent() == null || !type.getName().equals(started.getComponent().getClassName())) {
            throw new AssertionError(type.getSimpleName() + " was not started: " + started);
        }
        // Older started intents are dropped, so a later next() on the same activity cannot pick
        // one of them up.
        shadowOf(from).clearNextStartedActivities();
        return Robolectric.buildActivity(type, started).setup();
    }

    /** A new user's state, since the app's statics outlive one test: then splash, Start, home, Start. */
    static ActivityController<DrawActivity> openEditor() {
        AppState.stickerSelected = false;
        AppState.hasSelectedDrawable = false;
        AppState.skipOpacityChange = false;
        AppState.selectedBitmap = null;
        AppState.stickerIndex = 0;
        AppState.colorIndex = 0;
        SplashAdsActivity splash = Robolectric.buildActivity(SplashAdsActivity.class).setup().get();
        splash.findViewById(R.id.start).performClick();
        HomeActivity home = next(splash, HomeActivity.class).get();
        home.findViewById(R.id.btn_start).performClick();
        return next(home, DrawActivity.class);
    }

    /** Every view under root with the given id, in layout order. */
    static List<View> findAll(View root, int id) {
        List<View> found = new ArrayList<>();
        // Root itself is included when its id matches.
        if (root.getId() == id) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(findAll(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }

    static Bitmap bitmap(Drawable drawable) {
        // Any drawable that is not a BitmapDrawable throws ClassCastException.
        return ((BitmapDrawable) drawable).getBitmap();
    }

    /** The colour at the centre of a bitmap drawable. */
    static int centreColour(Drawable drawable) {
        Bitmap bitmap = bitmap(drawable);
        // For example, a 60x80 bitmap is read at (30, 40).
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    static void touch(View view, int action, float x, float y) {
        // Down time, event time and meta state are all 0. The event is recycled after dispatch, so
        // views must not keep it.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
