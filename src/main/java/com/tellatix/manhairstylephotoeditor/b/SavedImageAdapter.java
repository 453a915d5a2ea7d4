/*
 * Shows saved image files in a list. When a row is tapped, it publishes the list and the tapped
 * position through AppState and then starts SaveImageActivity with a slide transition. The
 * constructor casts its context to Activity to read the display size, and the click handler casts
 * it again for the transition, so the context must be an Activity.
 */
package com.tellatix.manhairstylephotoeditor.b;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.tellatix.manhairstylephotoeditor.R;
import com.tellatix.manhairstylephotoeditor.SaveImageActivity;
import com.tellatix.manhairstylephotoeditor.a.AppState;

import java.io.File;
import java.util.ArrayList;

public class SavedImageAdapter extends RecyclerView.Adapter {


    Context context;
    private ArrayList<File> imageFiles = new ArrayList<>();
    int screenWidth , screenHeight;
    private boolean flagged = false;

    public SavedImageAdapter(Context context, ArrayList<File> myPhotos) {
        this.context = context;
        this.imageFiles = myPhotos;
         screenWidth = ((Activity) this.context).getWindowManager().getDefaultDisplay().getWidth();
         screenHeight = ((Activity) this.context).getWindowManager().getDefaultDisplay().getHeight();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSavedImageViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast matches because createSavedImageViewHolder is the only place holders are
        // created.
        bindSavedImageViewHolder((SavedImageViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return imageFiles.size();
    }

    public SavedImageViewHolder createSavedImageViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_name, parent, false);
        return new SavedImageViewHolder(view);
    }

    public void bindSavedImageViewHolder(final SavedImageViewHolder holder, final int position) {
        // Turning off recycling keeps the captured position and the Picasso callback bound to this
        // row's holder.
        holder.setIsRecyclable(false);
        // The progress bar is hidden only when the file loads; on error it stays visible.
        Picasso.with(context).load(imageFiles.get(position)).into(holder.imageView, new Callback() {
            @Override
            public void onSuccess() {
                holder.progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError() {

            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag, the list reference and the index are all set before startActivity;
                // tapping the third row stores position 2 along with this adapter's own list.
                AppState.fromSaveImage = true;
                Intent intent = new Intent(context, SaveImageActivity.class);
                AppState.imageFiles = imageFiles;
                AppState.selectedPosition = position;
                // The transition is set right after startActivity, so the new screen enters with
                // right_in while the current one leaves with left_out.
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        });
    }

    public class SavedImageViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        ProgressBar progressBar;

        public SavedImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_save_image);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
        }
    }
}
