/*
 * Shows the saved-picture grid three to a row, and a Start button that opens the editor with a
 * custom transition. The grid is rebuilt from disk in every onResume, so pictures saved or removed
 * while away show when this screen comes back. The button's scale animation also restarts in
 * onResume and is cleared in onPause.
 */
package com.tellatix.manhairstylephotoeditor;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.tellatix.manhairstylephotoeditor.b.SavedImageAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Home screen: the Start button and the grid of saved pictures.
 */
public class HomeActivity extends AppCompatActivity {

    private Button startButton;
    private RecyclerView savedImagesRecycler;

    /**
     * The PNG files that DrawActivity saved, newest first.
     */
    public static ArrayList<File> loadSavedImages() {
        File dir = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "Man Hairstyle" + File.separator + "Images");
        // listFiles gives null when the folder is missing or is not a folder. That case becomes an
        // empty list instead of an error.
        File[] files = dir.listFiles((folder, name) -> name.endsWith(".png"));
        ArrayList<File> images = new ArrayList<>(Arrays.asList(files == null ? new File[0] : files));
        // Files are sorted by modification time, then by name, and the whole order is reversed. So
        // the newest file comes first, and files with equal times fall in descending name order.
        images.sort(Comparator.comparingLong(File::lastModified).thenComparing(File::getName).reversed());
        return images;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        startButton = (Button) findViewById(R.id.btn_start);
        savedImagesRecycler = (RecyclerView) findViewById(R.id.rv_saved_images);
        savedImagesRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(DrawActivity.createIntent(HomeActivity.this));
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh adapter over a fresh listing replaces the old one on every return.
        savedImagesRecycler.setAdapter(new SavedImageAdapter(this, loadSavedImages()));
        Animation scaleAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale);
        scaleAnimation.setInterpolator(new DampedOscillationInterpolator(1, 10));
        startButton.startAnimation(scaleAnimation);
    }

    @Override
    protected void onPause() {
        super.onPause();
        startButton.clearAnimation();
    }
}
