/*
 * Builds the hairstyle editing screen: a background photo with hairstyle stickers laid over it,
 * which can be recoloured, faded and saved as a PNG. onCreate empties the static sticker lists and
 * binds the views, and bindViews adds the first image under assets/img as a default sticker.
 * onClick switches on the tapped view: it either opens a sub-menu (hair thumbnails, colour
 * swatches, or the opacity seek bar) or starts another activity. onResume picks up a background
 * bitmap and a new sticker drawable left in AppState by other screens. The static lists stickers
 * and stickerOpacities, indexed by AppState.stickerIndex, hold the state that the colour, opacity
 * and add paths share.
 */
package com.tellatix.manhairstylephotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.tellatix.manhairstylephotoeditor.StickerView.DrawableSticker;
import com.tellatix.manhairstylephotoeditor.StickerView.StickerView;
import com.tellatix.manhairstylephotoeditor.a.AppState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Registers itself as the single click listener for every button in bindViews; onClick tells them
 * apart by comparing view identity, not ids.
 */
public class DrawActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static, and reassigned by each bindViews call. Its progress is read as a percent: the
     * opacity listener maps it to alpha with progress*255/100, and programmatic resets set it to
     * 100.
     */
    public static SeekBar opacitySeekBar;
    /**
     * Shows the same number as displayProgressText; both are written together in the opacity
     * branch and its listener.
     */
    public static TextView progressText;
    public static TextView displayProgressText;
    private ImageView fontEffectButton;
    private ImageView hairstyleButton;
    private ImageView photoButton;
    private ImageView colorButton;
    private ImageView moreButton;
    private ImageView saveButton;
    private ImageView backButton;
    private ImageView opacityButton;
    private ImageView frameBg;
    private ImageView thumbView;
    private LinearLayout hairRow;
    private LinearLayout colorRow;
    private LinearLayout mainMenu;
    private HorizontalScrollView colorScroll;
    private HorizontalScrollView hairScroll;
    private LinearLayout opacityMenu;
    private RelativeLayout cancelLayout;
    /**
     * Hex strings from R.array.all_color, each parsed with Color.parseColor. A swatch's position
     * in this array is the colorIndex stored in AppState and used to highlight it.
     */
    public String colors[];
    private RelativeLayout backgroundMenu;
    private RelativeLayout mainLayout;
    private StickerView stickerView;
    private Animation animation;
    Animation scaleAnimation;
    private AssetManager assets;
    /**
     * Static lists outlive this activity, so onCreate clears them before the default sticker is
     * added.
     */
    public static List<Drawable> stickers = new ArrayList();
    /**
     * Parallel to stickers: every site that adds a drawable also adds one progress value, so index
     * i holds the last opacity percent for sticker i.
     */
    public static List<Integer> stickerOpacities = new ArrayList();
    /**
     * Stays null until the first onResume that has a selected drawable; after that, its non-null
     * value stops later resumes from adding another pre-draw listener.
     */
    private ViewTreeObserver treeObserver;
    /**
     * True from onResume until onStop or onDestroy. The interstitial close handler in saveBitmap
     * navigates only while this is true.
     */
    private boolean resumed;
    /**
     * Passed to startActivityForResult for the image picker and checked again in onActivityResult
     * to recognise that result.
     */
    private int pickRequestCode = 1;

    private String numberLabels[] = new String[]{
            "1",
            "2",
            "3",
            "4",
            "5",
            "6",
            "7",
            "8",
            "9",
    };

    /**
     * Attaches no extras, so this screen gets its input only through AppState fields and the
     * static lists.
     */
    public static Intent createIntent(Activity activity) {
        return new Intent(activity, DrawActivity.class);
    }

    /**
     * Writes into "Man Hairstyle/Images" under external storage, creating the folder if needed.
     * The file is named by a timestamp to the second, so two saves in the same second share a name
     * and FileOutputStream truncates the earlier file. On success it continues to
     * SaveImageActivity and finishes this screen.
     */
    private void saveBitmap(Bitmap bitmap) {
        try {
            File myDir = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "Man Hairstyle" + File.separator + "Images");
            if (!myDir.exists())
                myDir.mkdirs();
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            if (bitmap != null) {
                File file = new File(myDir, timeStamp + ".png");
                if (!file.exists()) {
                    file.createNewFile();
                }
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(file);
                    // PNG is lossless, so Android ignores the quality argument of 50. A false
                    // return is turned into an IOException so it reaches the same "Image not
                    // saved" toast as other failures.
                    if (!bitmap.compress(Bitmap.CompressFormat.PNG, 50, out)) {
                        throw new IOException("PNG not written");
                    }
                    // Closed before scanning so the media scanner reads a fully written file.
                    out.close();
                    // Registers the new file with the media store so gallery apps can list it;
                    // both callbacks do nothing.
                    MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getAbsolutePath()}, null, new
                            MediaScannerConnection.MediaScannerConnectionClient() {
                                @Override
                                public void onMediaScannerConnected() {

                                }

                                @Override
                                public void onScanCompleted(String s, Uri uri) {
                                }
                            });

                    // When this returns true, moving to SaveImageActivity waits for the ad's
                    // onAdClosed; otherwise it happens at once in the else branch.
                    if (MainApplication.getInstance().showInterstitialAd()) {
                        // open the saved image screen once the ad is closed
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
                                // If the screen has already stopped, closing the ad does nothing
                                // and the listener stays attached. Otherwise it detaches the
                                // listener, drops the used ad and request from MainApplication,
                                // asks for a new load, and then navigates.
                                if (resumed) {
                                    MainApplication.getInstance().interstitialAd.setAdListener(null);
                                    MainApplication.getInstance().interstitialAd = null;
                                    MainApplication.getInstance().adRequest = null;
                                    MainApplication.getInstance().loadInterstitialAd();
                                    Intent intent = new Intent(DrawActivity.this, SaveImageActivity.class);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.right_in, R.anim.left_out);
                                    // Finishing removes the editor from the back stack, so Back on
                                    // the saved-image screen does not return here.
                                    finish();
                                }
                            }
                        });
                    } else {
                        Intent intent = new Intent(this, SaveImageActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.right_in, R.anim.left_out);
                        finish();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Image not saved", Toast.LENGTH_SHORT).show();
                } finally {
                    try {
                        if (out != null) {
                            out.flush();
                            out.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // A null bitmap is only logged; the user gets no toast and no navigation.
                Log.e("TAG", "Not Saved Image");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Image not saved", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Inflates one swatch, colours its circle by calling setColor on the GradientDrawable behind
     * custom_circle, and appends it to colorRow. If the hex fails to parse, the exception is
     * swallowed and the swatch is still added, unstyled. A stored AppState.colorIndex of 0 is
     * never marked here because the check needs a value above 0.
     */
    private void addColorRow(final String colorHex, final int colorIndex) {
        ImageView colorCircle;
        ImageView colorSelect;
        View v;
        Drawable drawable;
        GradientDrawable gradientDrawable;
        v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.background_color_row, null);
        try {
            colorSelect = (ImageView) v.findViewById(R.id.iv_color_select);
            colorCircle = (ImageView) v.findViewById(R.id.iv_color_circle);
            colorCircle.setBackgroundColor(Color.parseColor(colorHex));
            colorCircle.setBackgroundResource(R.drawable.custom_circle);
            drawable = colorCircle.getBackground();
            gradientDrawable = (GradientDrawable) drawable.getCurrent();
            gradientDrawable.setColor(Color.parseColor(colorHex));
            if (AppState.colorIndex > 0) {
                if (AppState.colorIndex == colorIndex) {
                    colorSelect.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {

        }

        // Tapping applies a MULTIPLY filter to the current sticker. Each channel is multiplied by
        // the swatch colour, so a grey pixel (200,200,200) under #FF0000 becomes (200,0,0), white
        // takes the full colour, and black stays black. It then rewraps the edited drawable in a
        // new DrawableSticker for stickerView.replaceSticker and moves the highlight.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppState.stickerColor = colorHex;
                Log.e("TAG", "stickerColor : " + AppState.stickerColor);
                if (stickers.size() != 0) {
                    stickers.get(AppState.stickerIndex).setColorFilter(new
                            PorterDuffColorFilter(Color.parseColor(AppState.stickerColor), PorterDuff.Mode.MULTIPLY));
                    stickerView.replaceSticker(new DrawableSticker(stickers.get(AppState.stickerIndex)));
                    AppState.colorIndex = colorIndex;
                    highlightColorRow(colorIndex);
                } else {
                    Toast.makeText(DrawActivity.this, "First select sticker.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        colorRow.addView(v);
    }

    /**
     * Assumes child i belongs to colour i. That holds because populateColorRow clears the row and
     * adds swatches in array order.
     */
    private void highlightColorRow(int colorIndex) {
        for (int i = 0; i < colorRow.getChildCount(); i++) {
            View v = colorRow.getChildAt(i);
            ImageView colorSelect = (ImageView) v.findViewById(R.id.iv_color_select);
            if (colorIndex == i) {
                colorSelect.setVisibility(View.VISIBLE);
            } else {
                colorSelect.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The finds must come before loadDefaultSticker, because that method reads opacitySeekBar and
     * adds to stickerView. loadDefaultSticker in turn needs the assets field that onCreate sets
     * before calling this method.
     */
    private void bindViews() {
        frameBg = (ImageView) findViewById(R.id.img_frame_bg);
        stickerView = (StickerView) findViewById(R.id.sticker_view);
        photoButton = (ImageView) findViewById(R.id.iv_photo);
        hairstyleButton = (ImageView) findViewById(R.id.iv_hairstyle);
        cancelLayout = (RelativeLayout) findViewById(R.id.rv_cancel);
        colorButton = (ImageView) findViewById(R.id.iv_color);
        fontEffectButton = (ImageView) findViewById(R.id.iv_font_effect);
        moreButton = (ImageView) findViewById(R.id.iv_more);
        opacityButton = (ImageView) findViewById(R.id.iv_opesity);
        saveButton = (ImageView) findViewById(R.id.iv_save);
        backButton = (ImageView) findViewById(R.id.iv_back);
        hairRow = (LinearLayout) findViewById(R.id.ll_row_hair);
        colorRow = (LinearLayout) findViewById(R.id.ll_row_color);
        mainMenu = (LinearLayout) findViewById(R.id.ll_main_menu);
        opacityMenu = (LinearLayout) findViewById(R.id.ll_opesity);
        backgroundMenu = (RelativeLayout) findViewById(R.id.rl_background_menu);
        mainLayout = (RelativeLayout) findViewById(R.id.rl_main);
        progressText = (TextView) findViewById(R.id.tv_progress);
        displayProgressText = (TextView) findViewById(R.id.tv_display_progress);
        hairScroll = (HorizontalScrollView) findViewById(R.id.hv_scroll_hair);
        colorScroll = (HorizontalScrollView) findViewById(R.id.hv_scroll_color);
        opacitySeekBar = (SeekBar) findViewById(R.id.sb_opesity);
        hairstyleButton.setOnClickListener(this);
        photoButton.setOnClickListener(this);
        colorButton.setOnClickListener(this);
        fontEffectButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);
        opacityButton.setOnClickListener(this);
        loadDefaultSticker();
        colors = getApplicationContext().getResources().getStringArray(R.array.all_color);
    }

    /**
     * Adds one thumbnail per file in assets/img. Each is sized to 8% of screen height, so a
     * 1920-pixel-tall screen gives 153 pixels. The outer try wraps the whole loop, so one
     * unreadable file stops all the thumbnails after it.
     */
    private void loadHairImages() {
        hairRow.removeAllViews();
        try {
            String[] imgPath = assets.list("img");
            Log.e("TAG", "imgPath :" + imgPath);
            for (int i = 0; i < imgPath.length; i++) {
                int width = (int) (getApplicationContext().getResources().getDisplayMetrics().heightPixels * 0.08);
                InputStream istr = assets.open("img/" + imgPath[i]);
                Bitmap bitmap = BitmapFactory.decodeStream(istr);
                istr.close();
                thumbView = new ImageView(this);
                thumbView.setImageBitmap(bitmap);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                params.setMargins(5, 0, 5, 0);
                thumbView.setLayoutParams(params);
                final int j = i;
                // Each tap reopens the asset and creates a new Drawable, so adding the same style
                // twice gives two stickers whose colour and alpha change independently. The new
                // sticker starts at full opacity, and its entries go at the end of both lists.
                thumbView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            InputStream ims = getAssets().open("img/" + imgPath[j]);
                            if (ims != null) {
                                Drawable d = Drawable.createFromStream(ims, null);
                                ims.close();
                                stickers.add(d);
                                // Marks the following setProgress(100) as programmatic so the
                                // opacity listener ignores it; must come before that call, and is
                                // set only when that call fires a change event.
                                AppState.skipOpacityChange = opacitySeekBar.getProgress() != 100;
                                opacitySeekBar.setProgress(100);
                                stickerOpacities.add(opacitySeekBar.getProgress());
                                stickerView.addSticker(new DrawableSticker(d));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                hairRow.addView(thumbView);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The bitmap is taken from the drawing cache before caching is turned off, because
     * setDrawingCacheEnabled(false) destroys that cache. The capture covers the whole of
     * mainLayout, background and stickers together.
     */
    private void captureAndSave() {
        mainLayout.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(mainLayout.getDrawingCache());
        mainLayout.setDrawingCacheEnabled(false);
        saveBitmap(bitmap);
    }

    /**
     * Adds the first entry that assets.list("img") returns as sticker 0, so it stays in step with
     * the cleared lists. An empty folder throws inside the outer try, which leaves the screen with
     * no sticker and no message. Its opacity entry records whatever progress the seek bar shows.
     */
    private void loadDefaultSticker() {
        try {
            String[] imgPath = assets.list("img");
            InputStream istr = assets.open("img/" + imgPath[0]);
            Bitmap bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
            thumbView = new ImageView(this);
            thumbView.setImageBitmap(bitmap);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(150, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            params.setMargins(10, 0, 0, 0);
            thumbView.setLayoutParams(params);

            try {
                InputStream ims = getAssets().open("img/" + imgPath[0]);
                if (ims != null) {
                    Drawable d = Drawable.createFromStream(ims, null);
                    ims.close();
                    stickers.add(d);
                    stickerOpacities.add(opacitySeekBar.getProgress());
                    stickerView.addSticker(new DrawableSticker(d));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
        }
    }

    /**
     * Clearing first means the row's child index always equals the colour's index in colors, which
     * highlightColorRow relies on.
     */
    private void populateColorRow() {
        colorRow.removeAllViews();
        for (int i = 0; i < colors.length; i++) {
            String hexCode = colors[i];
            addColorRow(hexCode, i);
        }
    }

    /**
     * Acts only on an OK result for the picker request. The chosen URI and the hasCustomImage flag
     * go through AppState to CropActivity. This screen is not finished, so its onResume runs again
     * when the user comes back.
     */
    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("TAG", "resultCode :" + resultCode);
        if (resultCode == RESULT_OK && requestCode == pickRequestCode) {
            Uri selectedImageUri = data.getData();
            Bitmap selectedImageBitmap;
            try {
                // The bitmap is decoded only to check the image can be read; an IOException skips
                // cropping with a message.
                selectedImageBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImageUri);
                AppState.imageUri = selectedImageUri;
                AppState.hasCustomImage = true;
                Intent intent = new Intent(this, CropActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            } catch (IOException e) {
                Toast.makeText(this, "Image not readable", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * With an ad showing, finish is called from onAdClosed after the used ad is dropped and a new
     * one is requested; otherwise finish is called directly.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (MainApplication.getInstance().showInterstitialAd()) {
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
                    MainApplication.getInstance().interstitialAd.setAdListener(null);
                    MainApplication.getInstance().interstitialAd = null;
                    MainApplication.getInstance().adRequest = null;
                    MainApplication.getInstance().loadInterstitialAd();
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    /**
     * Branches that return skip the shared sub-menu slide at the end. Only the hairstyle branch,
     * and the colour branch when a sticker is selected, fall through to it; the opacity branch
     * runs its own copy of the slide before returning.
     */
    @Override
    public void onClick(View view) {
        if (view == photoButton) {
            Intent photoIntent = new Intent();
            photoIntent.setType("image/*");
            photoIntent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(photoIntent, "Select Picture"), pickRequestCode);
            return;
        } else if (view == hairstyleButton) {
            hairScroll.setVisibility(View.VISIBLE);
            colorScroll.setVisibility(View.GONE);
            opacityMenu.setVisibility(View.GONE);
            if (hairRow.getChildCount() == 0) {
                loadHairImages();
            }
        } else if (view == opacityButton) {
            if (AppState.stickerSelected) {
                opacityMenu.setVisibility(View.VISIBLE);
                hairScroll.setVisibility(View.GONE);
                colorScroll.setVisibility(View.GONE);
                backgroundMenu.setVisibility(View.VISIBLE);
                animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right_in);
                backgroundMenu.startAnimation(animation);
                animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left_out);
                mainMenu.startAnimation(animation);
                mainMenu.setVisibility(View.GONE);
                cancelLayout.setVisibility(View.VISIBLE);
                animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right_in);
                cancelLayout.startAnimation(animation);
                progressText.setText("" + opacitySeekBar.getProgress());
                displayProgressText.setText("" + opacitySeekBar.getProgress());
                // A new listener replaces the previous one each time the opacity menu opens. It
                // reads AppState.stickerIndex on every change, so it follows whichever sticker is
                // current at that moment.
                opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // a programmatic reset sets this flag so the change is not applied to the sticker
                        if (AppState.skipOpacityChange) {
                            AppState.skipOpacityChange = false;
                            return;
                        }
                        progressText.setText("" + progress);
                        displayProgressText.setText("" + progress);
                        if (stickers.size() != 0) {
                            // Integer maths maps the percent to 0–255: 40 gives 40*255/100 = 102,
                            // and 100 gives 255.
                            int alpha = progress * 255 / 100;
                            stickers.get(AppState.stickerIndex).setAlpha(alpha);
                            stickerView.replaceSticker(new DrawableSticker(stickers.get(AppState.stickerIndex)));
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // Stores the percent only when a drag ends, so programmatic setProgress
                        // calls never change the saved per-sticker opacity.
                        if (stickerOpacities.size() != 0) {
                            stickerOpacities.set(AppState.stickerIndex, seekBar.getProgress());
                        }
                    }
                });
                return;
            } else if (AppState.hasCustomSticker) {
                // Setting the flag before setProgress(100) keeps that reset from altering the
                // alpha of the current sticker; at 100 already no change event would clear it.
                AppState.skipOpacityChange = opacitySeekBar.getProgress() != 100;
                opacitySeekBar.setProgress(100);
                Toast.makeText(this, "Add sticker to change opacity", Toast.LENGTH_SHORT).show();
                return;
            } else {
                AppState.skipOpacityChange = opacitySeekBar.getProgress() != 100;
                opacitySeekBar.setProgress(100);
                Toast.makeText(this, "Touch sticker to change opacity", Toast.LENGTH_SHORT).show();
                return;
            }
        } else if (view == colorButton) {
            if (AppState.stickerSelected) {
                colorScroll.setVisibility(View.VISIBLE);
                hairScroll.setVisibility(View.GONE);
                opacityMenu.setVisibility(View.GONE);
                if (colorRow.getChildCount() == 0) {
                    populateColorRow();
                }
            } else if (AppState.hasCustomSticker) {
                Toast.makeText(this, "Add sticker to change color", Toast.LENGTH_SHORT).show();
                return;
            } else {
                Toast.makeText(this, "Touch sticker to change color", Toast.LENGTH_SHORT).show();
                return;
            }
        } else if (view == fontEffectButton) {
            Intent intent = new Intent(this, Font_Activity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
            return;
        } else if (view == moreButton) {
            Intent categoryIntent = new Intent(this, CategoryActivity.class);
            startActivity(categoryIntent);
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
            return;
        } else if (view == saveButton) {
            // prepareForCapture runs on stickerView before the layout is rendered into the bitmap.
            stickerView.prepareForCapture();
            captureAndSave();
            return;
        } else if (view == cancelLayout) {
            // Reverses the sub-menu slide. cancelLayout becomes INVISIBLE rather than GONE, so it
            // keeps its space in the layout.
            mainMenu.setVisibility(View.VISIBLE);
            animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left_in);
            mainMenu.startAnimation(animation);
            animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right_out);
            backgroundMenu.startAnimation(animation);
            backgroundMenu.setVisibility(View.GONE);
            animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right_out);
            cancelLayout.startAnimation(animation);
            cancelLayout.setVisibility(View.INVISIBLE);
            return;
        } else {
            if (view == backButton) {
                // Goes through onBackPressed so the back button takes the same interstitial path
                // as the system Back key.
                onBackPressed();
            }
            return;
        }

        // slide the sub menu in and the main menu out
        backgroundMenu.setVisibility(View.VISIBLE);
        animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right_in);
        backgroundMenu.startAnimation(animation);

        animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left_out);
        mainMenu.startAnimation(animation);
        mainMenu.setVisibility(View.GONE);

        cancelLayout.setVisibility(View.VISIBLE);
        animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right_in);
        cancelLayout.startAnimation(animation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draw);
        assets = getAssets();
        // Clearing before bindViews ensures the default sticker lands at index 0 of both lists.
        // Without it, entries left in the static lists from an earlier instance would shift every
        // index.
        stickers.clear();
        stickerOpacities.clear();
        bindViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the animation that onResume loaded and started on the hairstyle and more
        // buttons.
        scaleAnimation.cancel();
        resumed = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume loads a new scale animation each time, so the one cancelled here is not reused.
        scaleAnimation.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Asks MainApplication for an ad load in advance, so that saveBitmap or onBackPressed may
        // find one ready to show.
        if (!MainApplication.getInstance().isInterstitialLoaded()) {
            MainApplication.getInstance().loadInterstitialAd();
        }
        scaleAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale);
        // One Animation instance drives both buttons, so they scale in step, and a single cancel
        // stops both.
        hairstyleButton.startAnimation(scaleAnimation);
        moreButton.startAnimation(scaleAnimation);

        // The background is reapplied on every resume, so a bitmap that CropActivity or another
        // screen left in AppState shows as soon as the user returns.
        if (AppState.selectedBitmap != null) {
            frameBg.setImageBitmap(AppState.selectedBitmap);
            // Scales the frame height to keep the bitmap's aspect ratio at a width of
            // AppState.screenWidth, e.g. 1080 with a 600x800 image gives ceil(1080*800/600) =
            // 1440; a zero intrinsic width would divide by zero.
            int newHeight = (int) Math.ceil((float) AppState.screenWidth * frameBg.getDrawable().getIntrinsicHeight() / frameBg.getDrawable().getIntrinsicWidth());
            frameBg.getLayoutParams().height = newHeight;
        }

        if (AppState.hasSelectedDrawable) {
            // match the sticker area to the measured height of the background image
            // Added once per screen. Runs before every draw, not just once, so the sticker area
            // keeps following the background height whenever it is remeasured, relaying out only
            // when that height changed; returning true lets the draw proceed.
            if (treeObserver == null) {
                treeObserver = frameBg.getViewTreeObserver();
                treeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        int height = frameBg.getMeasuredHeight();
                        if (stickerView.getLayoutParams().height != height) {
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
                            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                            stickerView.setLayoutParams(layoutParams);
                        }
                        return true;
                    }
                });
            }
            // Clearing the flag stops a later resume from adding the same drawable again.
            AppState.hasSelectedDrawable = false;
            // Set before setProgress so the listener skips this reset instead of applying full
            // opacity to the previously selected sticker; left unset when no change event fires.
            AppState.skipOpacityChange = opacitySeekBar.getProgress() != 100;
            opacitySeekBar.setProgress(100);
            // The opacity entry and the sticker are appended together, keeping the two lists the
            // same length, and the new sticker starts at 100.
            stickerOpacities.add(opacitySeekBar.getProgress());
            stickers.add(AppState.selectedDrawable);
            stickerView.addSticker(new DrawableSticker(AppState.selectedDrawable));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // From here on, a closing ad in saveBitmap no longer moves to SaveImageActivity.
        resumed = false;
    }

}
