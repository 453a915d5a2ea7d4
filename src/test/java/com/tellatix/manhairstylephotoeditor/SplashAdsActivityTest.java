/*
 * Tests the splash screen: the promoted-apps panel fed by a local PromotedAppsServer, the storage
 * permission the request waits on, the Start button and the back-press exit dialog. startServer
 * points AppUtils.moreAppUrl at a server that answers with the given status. grantStorage gives
 * WRITE_EXTERNAL_STORAGE before launch wherever a test expects the list to load at once. Tests
 * wait through idleUntil, either for the grid to load or, through awaitRequest, for the request's
 * progress dialog to close. stopServer shuts down any server a test left in the field.
 */
package com.tellatix.manhairstylephotoeditor;

import static com.tellatix.manhairstylephotoeditor.TestSupport.findAll;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import promotedapps.PromotedAppsServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashAdsActivityTest {

    private PromotedAppsServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    private SplashAdsActivity launch() {
        return Robolectric.buildActivity(SplashAdsActivity.class).setup().get();
    }

    /** Waits until the list request has ended and its progress dialog is gone. */
    private static void awaitRequest() {
        // The null check keeps the wait going until a dialog has appeared; without it, isShowing
        // would be called on null and throw before the request started.
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void promotedAppsShowThreeToARowWithThumbnailsButNotThisApp() throws Exception {
        server = TestSupport.startServer("true");
        // Granting before launch means the activity finds the permission already held.
        // storagePermissionIsRequestedThenDeniedOrGranted covers the case where it is not.
        TestSupport.grantStorage();
        SplashAdsActivity activity = launch();
        View grid = activity.findViewById(R.id.rv_ads);
        TestSupport.idleUntil(() -> TestSupport.loaded(grid));

        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_more_app).getVisibility());
        // With a list, the more-apps panel is shown and the logo is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.iv_logo).getVisibility());
        List<String> names = new ArrayList<>();
        for (View name : findAll(grid, R.id.tv_app_name)) {
            names.add(((TextView) name).getText().toString());
        }
        // Exact list equality checks the order, and that no other entry, this app included, is
        // shown.
        assertEquals(List.of("Beard Styles", "Hair Color Lab", "Mustache Booth"), names);
        List<View> thumbs = findAll(grid, R.id.iv_ad_image);
        int[] first = new int[2];
        thumbs.get(0).getLocationInWindow(first);
        // Items 1 and 2 are compared with item 0: the same y means one row, and a larger x means
        // the thumbnails run left to right.
        for (int i = 1; i < 3; i++) {
            int[] other = new int[2];
            thumbs.get(i).getLocationInWindow(other);
            assertEquals("same row", first[1], other[1]);
            assertTrue("left to right", other[0] > first[0]);
        }
        // An opaque blue centre on the second thumbnail shows that the server's image reached the
        // view.
        assertEquals(0xFF0000FF, TestSupport.centreColour(((ImageView) thumbs.get(1)).getDrawable()));
    }

    @Test
    public void tappingPromotedAppOpensItsStorePage() throws Exception {
        server = TestSupport.startServer("true");
        TestSupport.grantStorage();
        SplashAdsActivity activity = launch();
        TestSupport.idleUntil(() -> TestSupport.loaded(activity.findViewById(R.id.rv_ads)));

        // This clicks the third thumbnail, index 2, whose store address is checked below.
        findAll(activity.findViewById(R.id.rv_ads), R.id.iv_ad_image).get(2).performClick();

        // Robolectric records started intents instead of launching them, so the test reads the
        // recorded one.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.example.mustachebooth", intent.getDataString());
    }

    @Test
    public void panelIsHiddenWhenStatusIsNotTrueOrServerIsUnreachable() throws Exception {
        // The server answers with status "false", so the panel must stay hidden even though the
        // request succeeds.
        server = TestSupport.startServer("false");
        TestSupport.grantStorage();
        SplashAdsActivity refused = launch();
        awaitRequest();
        assertEquals(View.GONE, refused.findViewById(R.id.ll_more_app).getVisibility());
        assertEquals(View.VISIBLE, refused.findViewById(R.id.iv_logo).getVisibility());

        // moreAppUrl still points at the stopped server, so the next launch's request finds
        // nothing listening. The field is nulled so @After does not stop the server again.
        server.stop();
        server = null;
        SplashAdsActivity unreachable = launch();
        awaitRequest();
        assertEquals(View.GONE, unreachable.findViewById(R.id.ll_more_app).getVisibility());
        assertEquals(View.VISIBLE, unreachable.findViewById(R.id.iv_logo).getVisibility());
    }

    @Test
    public void storagePermissionIsRequestedThenDeniedOrGranted() throws Exception {
        server = TestSupport.startServer("true");
        // No grantStorage here, so launching asks for the permission, and the last request must be
        // exactly WRITE_EXTERNAL_STORAGE.
        SplashAdsActivity activity = launch();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(List.of(Manifest.permission.WRITE_EXTERNAL_STORAGE), List.of(request.requestedPermissions));

        // Robolectric does not answer the request itself, so the test calls the result callback
        // with the request's own code and permissions.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Oops you just denied the permission", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_more_app).getVisibility());

        // The grant is recorded before the granted result is reported, so any later permission
        // check agrees with the result.
        TestSupport.grantStorage();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        TestSupport.idleUntil(() -> TestSupport.loaded(activity.findViewById(R.id.rv_ads)));
        // After the grant, the list loads with all three promoted apps.
        assertEquals(3, findAll(activity.findViewById(R.id.rv_ads), R.id.tv_app_name).size());
    }

    @Test
    public void startButtonOpensHome() {
        // No server is started, because this test only follows the Start button.
        SplashAdsActivity activity = launch();
        activity.findViewById(R.id.start).performClick();
        assertNotNull(TestSupport.next(activity, HomeActivity.class).get());
    }

    @Test
    public void backShowsExitDialogWithNoYesAndRate() {
        SplashAdsActivity activity = launch();
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // No closes the dialog and leaves the activity running.
        dialog.findViewById(R.id.tv_no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // Rate records a view intent for this app's own store page.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_rate).performClick();
        assertEquals("market://details?id=com.tellatix.manhairstylephotoeditor",
                shadowOf(activity).getNextStartedActivity().getDataString());

        activity.onBackPressed();
        // Yes finishes the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        assertTrue(activity.isFinishing());
    }
}
