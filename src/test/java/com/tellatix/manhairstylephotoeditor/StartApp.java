/*
 * Launches the activity the manifest names as launcher, with a PromotedAppsServer answering "true"
 * and storage granted, and waits for the promoted list to load. It then prints every shown text
 * and writes a PNG screenshot of the window. It runs as a test but asserts nothing, so it fails
 * only when a step throws.
 */
package com.tellatix.manhairstylephotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import promotedapps.PromotedAppsServer;

/**
 * Starts the app under Robolectric (README): the launcher activity that the manifest names, with the
 * promoted-apps stand-in running. Prints the texts on the screen and writes a screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        PromotedAppsServer server = TestSupport.startServer("true");
        TestSupport.grantStorage();
        // The launcher class comes from the package manager's launch intent, so it follows
        // whatever the manifest declares.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        View screen = activity.getWindow().getDecorView();
        // If the list never loads, idleUntil gives up after its 200 steps and the texts and
        // screenshot are taken anyway.
        TestSupport.idleUntil(() -> TestSupport.loaded(activity.findViewById(R.id.rv_ads)));
        System.out.println("Started " + launcher.getSimpleName() + "; texts on the screen:");
        printTexts(screen);
        // NATIVE graphics mode makes draw produce real pixels. The bitmap takes the decor view's
        // size from the layout that setup ran.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // The path is relative to the working directory; FileOutputStream throws if the target
        // folder does not exist.
        File file = new File("target/start-screenshot.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
        server.stop();
    }

    private static void printTexts(View view) {
        // Only shown TextViews are printed, including subclasses such as EditText. Recursion
        // enters only ViewGroups, so nothing under a TextView is visited.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
