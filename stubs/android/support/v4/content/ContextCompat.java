package android.support.v4.content;

import android.content.Context;
import android.os.Process;

/**
 * Stand-in for the newer support-v4 ContextCompat, which no registry reached here serves; it hands
 * on to the framework's own permission check. Called members only.
 */
public class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
