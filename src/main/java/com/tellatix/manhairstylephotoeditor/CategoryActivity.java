package com.tellatix.manhairstylephotoeditor;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.tellatix.manhairstylephotoeditor.a.AppState;
import com.tellatix.manhairstylephotoeditor.b.StickerAdapter;
import com.tellatix.manhairstylephotoeditor.model.TextHolder;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Sticker picker over the images in the assets folder named by AppState.styleName.
 */
public class CategoryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        RecyclerView stickerRecycler = (RecyclerView) findViewById(R.id.rv_stickers);
        ArrayList<TextHolder> stickers = new ArrayList<>();
        try {
            // If listing the folder throws, the trace is printed and the grid stays empty, because
            // nothing has been added yet.
            for (String file : getAssets().list(AppState.styleName)) {
                stickers.add(new TextHolder("file:///android_asset/" + AppState.styleName + "/" + file));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        stickerRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        stickerRecycler.setAdapter(new StickerAdapter(this, stickers));
    }
}
