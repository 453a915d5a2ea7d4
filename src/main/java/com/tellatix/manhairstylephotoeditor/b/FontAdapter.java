/*
 * Lists font samples, each row showing the word "Style" in a typeface loaded from an asset named
 * after the row's value plus ".ttf". Taps are passed on by position to an optional
 * FontSelectionListener set through setFontClickListener; with no listener set, taps do nothing.
 */
package com.tellatix.manhairstylephotoeditor.b;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellatix.manhairstylephotoeditor.R;
import com.tellatix.manhairstylephotoeditor.a.AppState;
import com.tellatix.manhairstylephotoeditor.model.ValueHolder;

import java.util.ArrayList;

public class FontAdapter extends RecyclerView.Adapter {


    private ArrayList<ValueHolder> fonts = new ArrayList<>();
    private Context context;
    private FontSelectionListener fontClickListener;

    public FontAdapter(Context context, ArrayList<ValueHolder> fonts) {
        this.context = context;
        this.fonts = fonts;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFontViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFontViewHolder((FontViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }

    /**
     * The null check lets the adapter work before setFontClickListener is called, or without it.
     */
    private void notifyFontSelected(int pos) {
        if (fontClickListener != null) {

            fontClickListener.onFontSelected(pos);
        }
    }

    public interface FontSelectionListener {

        void onFontSelected(int pos);
    }

    public FontViewHolder createFontViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.font_item, parent, false);
        return new FontViewHolder(view);
    }

    public void setFontClickListener(FontSelectionListener fontClickListener) {
        this.fontClickListener = fontClickListener;
    }

    public void bindFontViewHolder(FontViewHolder holder, final int position) {
        // The listener reports the position captured at bind time rather than asking the holder.
        holder.fontNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notifyFontSelected(position);
            }
        });
        // The row's value is written into the shared AppState.fontName and then read back to build
        // the asset path, so after binding the field holds the value of the row bound most
        // recently, not of a tapped one.
        AppState.fontName = fonts.get(position).getValue();

        // For a value of "arial" the asset looked up is "arial.ttf" at the root of the assets;
        // createFromAsset throws if no such asset exists.
        Typeface tf = Typeface.createFromAsset(context.getAssets(),
                AppState.fontName + ".ttf");
        holder.fontNameView.setText("Style");
        holder.fontNameView.setTypeface(tf);
    }

    public class FontViewHolder extends RecyclerView.ViewHolder {

        TextView fontNameView;

        public FontViewHolder(View itemView) {
            super(itemView);
            fontNameView = (TextView) itemView.findViewById(R.id.tv_font_name);
        }
    }
}
