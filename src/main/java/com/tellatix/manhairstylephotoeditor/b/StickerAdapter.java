/*
 * Shows sticker images in a list. When a sticker whose image has loaded is tapped, its drawable is
 * stored in AppState and the hosting Activity finishes. Before handing the sticker back, the click
 * asks MainApplication to show an interstitial ad. If that reports false, the sticker is returned
 * at once; otherwise the return waits for the ad's close callback. Both paths cast the context to
 * Activity in order to call finish, so the context must be an Activity.
 */
package com.tellatix.manhairstylephotoeditor.b;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdListener;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.tellatix.manhairstylephotoeditor.MainApplication;
import com.tellatix.manhairstylephotoeditor.R;
import com.tellatix.manhairstylephotoeditor.a.AppState;
import com.tellatix.manhairstylephotoeditor.model.TextHolder;

import java.util.ArrayList;

public class StickerAdapter extends RecyclerView.Adapter {


    private ArrayList<TextHolder> stickers = new ArrayList<>();
    private Context context;

    public StickerAdapter(Context context, ArrayList<TextHolder> stickers) {

        this.context = context;
        this.stickers = stickers;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createStickerViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        bindStickerViewHolder((StickerViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return stickers.size();
    }


    public StickerViewHolder createStickerViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_item, parent, false);
        return new StickerViewHolder(view);
    }

    public void bindStickerViewHolder(final StickerViewHolder holder, final int position) {

        // Rows are 18% of the screen height tall, for example (int) 345.6 = 345 px on a 1920 px
        // screen; the width comes from the layout.
        holder.itemView.getLayoutParams().height = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.18);

        // The value at this position is passed to Picasso as the load source; the spinner is
        // hidden only on success.
        Picasso.with(context)
                .load(stickers.get(position).getValue())
                .into(holder.stickerImageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        holder.progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {

                    }
                });

        holder.stickerImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {


                    // Taps on a row whose image view has no drawable yet are ignored.
                    if (holder.stickerImageView.getDrawable() != null) {
                        // When showInterstitialAd() returns false, the sticker is returned at
                        // once: the drawable is published, hasSelectedDrawable is raised and the
                        // Activity finishes.
                        if (!MainApplication.getInstance().showInterstitialAd()) {
                            AppState.selectedDrawable = (BitmapDrawable) holder.stickerImageView.getDrawable();
                            AppState.hasSelectedDrawable = true;
                            ((Activity) context).finish();
                        } else {
                            // The sticker is handed back only after the interstitial ad callback fires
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
                                    // Work happens only when AppState.adShown is true; otherwise
                                    // closing the ad leaves the selection unset and the Activity
                                    // open.
                                    if (AppState.adShown) {

                                        // The listener is detached from the old ad object first,
                                        // so this closure gets no more callbacks from it; the ad
                                        // and request fields are then nulled and
                                        // loadInterstitialAd() is called.
                                        MainApplication.getInstance().interstitialAd.setAdListener(null);
                                        MainApplication.getInstance().interstitialAd = null;
                                        MainApplication.getInstance().adRequest = null;
                                        MainApplication.getInstance().loadInterstitialAd();

                                        // The drawable is read again at close time, after the ad,
                                        // from the same image view.
                                        AppState.selectedDrawable = (BitmapDrawable) holder.stickerImageView.getDrawable();
                                        AppState.hasSelectedDrawable = true;
                                        ((Activity) context).finish();

                                    }

                                }
                            });

                        }
                    }
                } catch (ClassCastException ce) {
                    // A ClassCastException comes up when the drawable is not a BitmapDrawable; it
                    // is printed and the tap has no effect. This catch covers only the immediate
                    // path, because the casts inside onAdClosed run later, outside this try.
                    ce.printStackTrace();
                } catch (NullPointerException npe) {

                    // A NullPointerException, for example when MainApplication's interstitialAd is
                    // null on the ad path, is also printed and ignored.
                    npe.printStackTrace();
                }


            }
        });

    }

    public class StickerViewHolder extends RecyclerView.ViewHolder {


        ImageView stickerImageView;
        ProgressBar progressBar;

        public StickerViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
            stickerImageView = (ImageView) itemView.findViewById(R.id.iv_sticker);
        }
    }
}
