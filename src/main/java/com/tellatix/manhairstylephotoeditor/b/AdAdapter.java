/*
 * Shows app entries as square tiles, each with a name and a thumbnail, and opens the store listing
 * for the entry's package when its image is tapped. onCreateViewHolder and onBindViewHolder hand
 * off to createAdViewHolder and bindAdViewHolder. The list given to the constructor is kept by
 * reference, so its size sets getItemCount.
 */
package com.tellatix.manhairstylephotoeditor.b;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.tellatix.manhairstylephotoeditor.R;
import com.tellatix.manhairstylephotoeditor.model.AdModel;

import java.util.ArrayList;

public class AdAdapter extends RecyclerView.Adapter {
    Context context;
    ArrayList<AdModel> ads = new ArrayList<>();

    public AdAdapter(Context context, ArrayList<AdModel> ads) {
        this.context = context;
        this.ads = ads;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever makes AdViewHolder instances.
        bindAdViewHolder((AdViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return ads.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAdViewHolder(parent, viewType);
    }

    public AdViewHolder createAdViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.splash_row_ad_data, parent, false);
        return new AdViewHolder(view);
    }

    public void bindAdViewHolder(final AdViewHolder holder, final int position) {
        // Turning off recycling keeps each holder tied to the position that its Glide callback and
        // click listener captured.
        holder.setIsRecyclable(false);
        // Both sides use 18% of the screen height, which gives a square tile; on a 1920 px tall
        // screen that is (int) 345.6 = 345 px per side.
        holder.itemView.getLayoutParams().height = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.18);
        holder.itemView.getLayoutParams().width = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.18);

        holder.appNameView.setText(ads.get(position).getName());
        // The thumbnail is decoded as a bitmap into a plain target, and the progress bar is hidden
        // only when it is ready; no failure callback is overridden, so on failure the bar stays
        // up.
        Glide.with(context).load(ads.get(position).getThumbImage()).asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        holder.progressBar.setVisibility(View.GONE);
                        holder.adImageView.setImageBitmap(bitmap);
                    }
                });

        holder.adImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry is read at click time from the shared list, using the captured
                // position.
                AdModel ad = ads.get(position);
                try {
                    // The store app's market scheme is tried first; if no activity handles it, the
                    // catch retries with the web store page for the same package.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ad.getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    // No store app installed: open the store page in a browser instead
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + ad.getPackageName())));
                }
            }
        });
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {
        ImageView adImageView;
        ProgressBar progressBar;
        TextView appNameView;

        public AdViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            adImageView = (ImageView) view.findViewById(R.id.iv_ad_image);
            appNameView = (TextView) view.findViewById(R.id.tv_app_name);
        }
    }
}
