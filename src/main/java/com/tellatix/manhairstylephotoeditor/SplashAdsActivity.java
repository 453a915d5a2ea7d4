/*
 * Splash screen that checks write permission for external storage, then, if a network is
 * available, fetches a JSON list of other apps and shows it in a three-column grid, switching
 * between two logo images depending on the outcome. When permission is missing, onCreate requests
 * it using the list hasStoragePermission() just filled, and onRequestPermissionsResult resumes the
 * same network check and load. The views that loadMoreApps' callbacks toggle are all looked up in
 * onCreate before any load starts. The start button opens HomeActivity, either at once or after an
 * interstitial ad closes. Back press opens an exit dialog with rate, yes and no choices.
 */
package com.tellatix.manhairstylephotoeditor;

import cz.msebera.android.httpclient.Header;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.android.gms.ads.AdListener;
import com.tellatix.manhairstylephotoeditor.a.AppState;
import com.tellatix.manhairstylephotoeditor.a.AppUtils;
import com.tellatix.manhairstylephotoeditor.a.DataConstants;
import com.tellatix.manhairstylephotoeditor.a.NetworkUtils;
import com.tellatix.manhairstylephotoeditor.b.AdAdapter;
import com.tellatix.manhairstylephotoeditor.model.AdModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main Splash Activity.
 */
public class SplashAdsActivity extends AppCompatActivity {

    // permission code to ask user to provide permission
    private int permissionRequestCode = 23;
    // permission list for storing needed permission
    private List<String> permissionsNeeded = new ArrayList<String>();
    // start button image
    private ImageView startButton;
    // layout contains more app informations
    private LinearLayout moreAppsLayout;
    // Recycler view to display ads collection
    private RecyclerView adsRecycler;
    // Logo image visible when internet is not available
    private ImageView logoImage, moreAppsLogoImage;
    // Ads collection
    private ArrayList<AdModel> moreApps = new ArrayList<AdModel>();

    /**
     * Method to check storage permission granted or not.
     *
     * @return true if the storage permission is already granted
     */
    private boolean hasStoragePermission() {
        // Cleared first so the list holds only what this check finds missing; onCreate hands this
        // same list to requestPermissions.
        permissionsNeeded.clear();
        int resultStorage = ContextCompat.checkSelfPermission(SplashAdsActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE");
        if (resultStorage != PackageManager.PERMISSION_GRANTED) {
            permissionsNeeded.add("android.permission.WRITE_EXTERNAL_STORAGE");
        }
        Log.e("TAG", "listPermissionsNeeded===>" + permissionsNeeded);
        // Only one permission is checked, so false here means exactly that storage permission is
        // missing.
        if (!permissionsNeeded.isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * Method to load more ads from json url.
     */
    private void loadMoreApps() {
        AsyncHttpClient client = new AsyncHttpClient();
        // Created here but shown only from onStart(), so nothing appears until the request
        // actually begins.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        // The URL is AppUtils.moreAppUrl followed by DataConstants.photoCollectionJsonPath; each
        // call makes a new client and dialog.
        client.get(AppUtils.moreAppUrl + DataConstants.photoCollectionJsonPath, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                // onStart() opens the blocking progress dialog and onFinish() closes it, so the two must stay
                // paired or a non-cancelable dialog stays on screen.
                super.onStart();
                progressDialog.show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Only status 0 changes the views; any other failure status leaves visibility as
                // the layout or earlier calls set it.
                if (statusCode == 0) {
                    moreAppsLayout.setVisibility(View.GONE);
                    moreAppsLogoImage.setVisibility(View.GONE);
                    logoImage.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // Any missing key below makes getString/getJSONArray throw JSONException,
                    // which skips the rest of this method, including the visibility changes.
                    JSONObject responseObject = new JSONObject(response.toString());
                    // Any status other than the string "true" takes the else branch and shows the
                    // plain logo instead of the ad grid.
                    if (responseObject.getString("status").equals("true")) {
                        JSONArray jsonArray = responseObject.getJSONArray("load_more_app");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // Entries for this app's own package are skipped; e.g. three entries,
                            // one of them with our pack_name, give two ads.
                            if (!getPackageName().equals(jsonObject.getString("pack_name"))) {
                                AdModel adModel = new AdModel();
                                adModel.setName(jsonObject.getString("name"));
                                adModel.setThumbImage(jsonObject.getString("link"));
                                adModel.setPackageName(jsonObject.getString("pack_name"));
                                moreApps.add(adModel);
                            }
                        }
                        // Shown even when every entry was filtered out, in which case the grid's
                        // adapter has no items.
                        moreAppsLayout.setVisibility(View.VISIBLE);
                        moreAppsLogoImage.setVisibility(View.VISIBLE);
                        logoImage.setVisibility(View.GONE);
                        AdAdapter adapter = new AdAdapter(SplashAdsActivity.this, moreApps);
                        adsRecycler.setAdapter(adapter);
                    } else {
                        moreAppsLayout.setVisibility(View.GONE);
                        moreAppsLogoImage.setVisibility(View.GONE);
                        logoImage.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() is not called, so back alone never closes the activity; only the
        // Yes choice finishes it.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Transparent window background so only the dlg_exit layout's own drawing shows around the
        // content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setContentView(R.layout.dlg_exit);

        TextView rateText = (TextView) dialog.findViewById(R.id.tv_rate);
        TextView yesText = (TextView) dialog.findViewById(R.id.tv_yes);
        TextView noText = (TextView) dialog.findViewById(R.id.tv_no);


        noText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }

        });

        yesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SplashAdsActivity.this.finish();

            }
        });
        rateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                String appId = getPackageName();
                try {
                    // The market: URI needs a store app to handle it; if none does, startActivity
                    // throws and the catch opens the web page instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId)));
                } catch (ActivityNotFoundException e) {
                    // no market app installed, open the store page in a browser
                    Intent webIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + appId));
                    startActivity(webIntent);
                }
            }
        });

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // Width is 90% of AppUtils.getScreenWidth(), e.g. 1080 gives (int) 972.0 = 972 px; height
        // follows the content.
        window.setLayout((int) (AppUtils.getScreenWidth() * 0.9), WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The display size is stored in AppState's static fields, where code outside this activity
        // can read it.
        final Display display = getWindow().getWindowManager()
                .getDefaultDisplay();

        AppState.screenHeight = display.getHeight();
        AppState.screenWidth = display.getWidth();
        logoImage = (ImageView) findViewById(R.id.iv_logo);
        moreAppsLogoImage = (ImageView) findViewById(R.id.iv_logo1);

        moreAppsLayout = (LinearLayout) findViewById(R.id.ll_more_app);
        startButton = (ImageView) findViewById(R.id.start);
        adsRecycler = (RecyclerView) findViewById(R.id.rv_ads);

        // Three columns per row for the ad grid.
        GridLayoutManager adsLayoutManager = new GridLayoutManager(SplashAdsActivity.this, 3);
        adsRecycler.setLayoutManager(adsLayoutManager);

        // calling permissions
        if (hasStoragePermission()) {
            // Reached only when permission is already granted; otherwise the else branch asks for
            // it and onRequestPermissionsResult continues this same network check.
            if (NetworkUtils.isNetworkAvailable(SplashAdsActivity.this)) {
                loadMoreApps();
            } else {
                // Only the more-apps layout is hidden here; both logo images keep whatever
                // visibility activity_splash gives them.
                moreAppsLayout.setVisibility(View.GONE);
            }
        } else {
            // Uses the list hasStoragePermission() filled just above; the answer returns to
            // onRequestPermissionsResult with code 23.
            ActivityCompat.requestPermissions(SplashAdsActivity.this, permissionsNeeded.toArray(new String[permissionsNeeded.size()]), permissionRequestCode);
        }

        // processing on start button click
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When showInterstitialAd() returns false, HomeActivity opens at once; otherwise
                // navigation waits for the ad's close event.
                if (!MainApplication.getInstance().showInterstitialAd()) {
                    Intent intent = new Intent(SplashAdsActivity.this, HomeActivity.class);
                    startActivity(intent);
                } else {
                    // Only onAdClosed does work; onAdLoaded and onAdFailedToLoad just call super,
                    // so nothing else here opens HomeActivity.
                    MainApplication.getInstance().interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                        }

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            // The listener is detached and the used ad and request are nulled
                            // before loadInterstitialAd(), so this listener, which starts
                            // HomeActivity, cannot fire again through the old ad object.
                            MainApplication.getInstance().interstitialAd.setAdListener(null);
                            MainApplication.getInstance().interstitialAd = null;
                            MainApplication.getInstance().adRequest = null;
                            MainApplication.getInstance().loadInterstitialAd();
                            Intent intent = new Intent(SplashAdsActivity.this, HomeActivity.class);
                            startActivity(intent);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Ignores results for any request code other than the one used in onCreate.
        if (requestCode == permissionRequestCode) {
            // Only the first result is checked, matching the single permission requested; an empty
            // array, as when the request is interrupted, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (NetworkUtils.isNetworkAvailable(SplashAdsActivity.this)) {
                    loadMoreApps();
                } else {
                    moreAppsLayout.setVisibility(View.GONE);
                }
            } else {
                // On denial no ad list is loaded, and the views keep the visibility
                // activity_splash gives them.
                Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
            }
        }
    }
}
