/*
 * Picks the list and the start page once, in onCreate. They come either from the list and position
 * the caller left in AppState, or from a fresh newest-first listing starting at page 0, which is
 * the newest picture.
 */
package com.tellatix.manhairstylephotoeditor;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.tellatix.manhairstylephotoeditor.a.AppState;
import com.tellatix.manhairstylephotoeditor.b.PhotoPagerAdapter;

import java.io.File;
import java.util.ArrayList;

/**
 * Pages through the saved pictures: from the one tapped in the home grid, or from the newest one
 * after a save.
 */
public class SaveImageActivity extends AppCompatActivity {

    private ViewPager photoPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_image);
        photoPager = (ViewPager) findViewById(R.id.vp_photos);
        ArrayList<File> imageFiles;
        int position;
        if (AppState.fromSaveImage) {
            imageFiles = AppState.imageFiles;
            position = AppState.selectedPosition;
            // The flag is cleared once read, so an opening without it lists the folder again
            // instead of reusing the old list.
            AppState.fromSaveImage = false;
        } else {
            imageFiles = HomeActivity.loadSavedImages();
            position = 0;
        }
        photoPager.setAdapter(new PhotoPagerAdapter(this, imageFiles));
        photoPager.setCurrentItem(position);
    }
}
