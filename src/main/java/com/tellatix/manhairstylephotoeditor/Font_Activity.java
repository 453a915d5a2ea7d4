/*
 * Lists each .ttf file at the top of the assets folder as a font choice and shows the choices
 * three to a row through FontAdapter, with this activity as the tap listener. A tap reloads
 * selectedTypeface and previews it in the text box. Done draws the trimmed text with that typeface
 * onto a bitmap, hands it back through AppState and closes with a custom transition. The first
 * font listed stays in use until another is tapped.
 */
package com.tellatix.manhairstylephotoeditor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.tellatix.manhairstylephotoeditor.a.AppState;
import com.tellatix.manhairstylephotoeditor.b.FontAdapter;
import com.tellatix.manhairstylephotoeditor.model.ValueHolder;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Text sticker: the typed text, drawn in the chosen font, is handed back to the editor as
 * AppState.selectedDrawable.
 */
public class Font_Activity extends AppCompatActivity implements FontAdapter.FontSelectionListener {

    private EditText textInput;
    private ArrayList<ValueHolder> fonts = new ArrayList<>();
    private Typeface selectedTypeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font);
        textInput = (EditText) findViewById(R.id.et_text);
        RecyclerView fontRecycler = (RecyclerView) findViewById(R.id.rv_fonts);
        Button doneButton = (Button) findViewById(R.id.btn_done);
        try {
            for (String name : getAssets().list("")) {
                if (name.endsWith(".ttf")) {
                    // The extension is cut off here and added back wherever a font is loaded, so
                    // for example Bold.ttf is kept as Bold.
                    fonts.add(new ValueHolder(name.substring(0, name.length() - ".ttf".length())));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        FontAdapter fontAdapter = new FontAdapter(this, fonts);
        fontAdapter.setFontClickListener(this);
        fontRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        fontRecycler.setAdapter(fontAdapter);
        selectedTypeface = Typeface.createFromAsset(getAssets(), fonts.get(0).getValue() + ".ttf");
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = textInput.getText().toString().trim();
                // Text made only of spaces trims to empty and is refused with a toast, and the
                // screen stays open.
                if (text.isEmpty()) {
                    Toast.makeText(Font_Activity.this, "Please enter text", Toast.LENGTH_SHORT).show();
                    return;
                }
                AppState.selectedDrawable = new BitmapDrawable(getResources(), drawText(text));
                AppState.hasSelectedDrawable = true;
                finish();
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
            }
        });
    }

    @Override
    public void onFontSelected(int pos) {
        selectedTypeface = Typeface.createFromAsset(getAssets(), fonts.get(pos).getValue() + ".ttf");
        textInput.setTypeface(selectedTypeface);
    }

    /** White text on a transparent bitmap just large enough, so the editor's tint colours it. */
    private Bitmap drawText(String text) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(selectedTypeface);
        // The text size is fixed at 72 pixels, so the bitmap's size depends only on the text and
        // the typeface.
        paint.setTextSize(72);
        paint.setColor(Color.WHITE);
        Rect bounds = new Rect();
        // getTextBounds measures only the ink, with top negative above the baseline. Example:
        // bounds (3,-52)-(203,14) give a 208x74 bitmap, and drawing at (4-3, 4+52) = (1,56) puts
        // the ink exactly 4 pixels in from each edge.
        paint.getTextBounds(text, 0, text.length(), bounds);
        int padding = 4;
        Bitmap bitmap = Bitmap.createBitmap(bounds.width() + 2 * padding, bounds.height() + 2 * padding, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawText(text, padding - bounds.left, padding - bounds.top, paint);
        return bitmap;
    }
}
