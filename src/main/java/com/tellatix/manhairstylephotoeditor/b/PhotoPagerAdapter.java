/*
 * Pages through a list of image files. Each position gets one inflated page, and Picasso loads the
 * file into it scaled to fit inside the view. Pages are added to the container in instantiateItem
 * and removed in destroyItem, and the inflated root view itself is the key object the pager hands
 * back.
 */
package com.tellatix.manhairstylephotoeditor.b;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.tellatix.manhairstylephotoeditor.R;

import java.io.File;
import java.util.ArrayList;

public class PhotoPagerAdapter extends PagerAdapter {
    private ArrayList<File> imageFiles;
    private Context context;

    LayoutInflater inflater;


    public PhotoPagerAdapter(Context context, ArrayList<File> imageFiles) {
        this.imageFiles = imageFiles;
        this.context = context;
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return imageFiles.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the page's root view, so comparing identity is
        // enough; the cast requires the root of pager_item to be a LinearLayout.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        View itemView = inflater.inflate(R.layout.pager_item, container,
                false);

        final ImageView imageView = (ImageView) itemView.findViewById(R.id.iv_my_photos);
        final ProgressBar progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);

        // The transparent placeholder shows while loading. On success the spinner is hidden and
        // the image shown; on error both are left as they are.
        Picasso.with(context)
                .load(imageFiles.get(position)).
                fit().centerInside().
                placeholder(R.drawable.transparent_background)
                .into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        progressBar.setVisibility(View.INVISIBLE);
                        imageView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError() {

                    }
                });

        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the view given as the key undoes the addView done in instantiateItem.
        container.removeView((LinearLayout) object);
    }
}
