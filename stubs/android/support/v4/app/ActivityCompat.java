package android.support.v4.app;

import android.app.Activity;

/**
 * Stand-in for the newer support-v4 ActivityCompat, which no registry reached here serves; it hands
 * on to the framework's own permission request. Called members only.
 */
public class ActivityCompat {

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
