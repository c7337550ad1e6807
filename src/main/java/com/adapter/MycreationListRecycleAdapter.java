/*
 * Shows the user's saved videos in a RecyclerView, keeping the full list in videoList and the rows
 * currently shown in searchList. filter rebuilds searchList from videoList by a case-insensitive
 * name match. The positions used by getItem, delete and the row listeners all index searchList, so
 * they refer to the filtered view. Each bound row opens its video through MyCreationActivity,
 * deletes it from storage and the MediaStore after a confirmation dialog, or shares its file
 * through a chooser.
 */
package com.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telnefen.slowvideomaker.MyCreationActivity;
import com.telnefen.slowvideomaker.R;
import com.model.VideoData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class MycreationListRecycleAdapter extends RecyclerView.Adapter<MainViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Holds the rows currently shown: a subset of videoList after filter, or all of it.
     */
    ArrayList<VideoData> searchList = new ArrayList<VideoData>();
    ArrayList<VideoData> videoList = new ArrayList<VideoData>();
    ImageLoader imgLoader;

    public MycreationListRecycleAdapter(Context context, ArrayList<VideoData> list, ImageLoader imageLoader) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Both lists are new lists filled with the passed list's references, so later adds or
        // removes on the caller's list do not reach the adapter.
        this.videoList.addAll(list);
        this.searchList.addAll(list);
        imgLoader = imageLoader;
    }

    /**
     * Removes the row only from searchList; videoList keeps the entry, so a later filter call can
     * show it again.
     */
    public void delete(int position) { //removes the row
        searchList.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_my_video_recycle, parent, false);
        return new MainViewHolder(view, viewType);
    }

    /** The video shown at this position. */
    public VideoData getItem(int position) {
        return searchList.get(position);
    }

    @Override
    public int getItemCount() {
        return searchList.size();
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, final int position) {
        holder.videoName.setText(searchList.get(position).getVideoName());
        // RoundedBitmapDisplayer(25) rounds the thumbnail corners with radius 25, and the 100 ms
        // delay postpones each load slightly.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .delayBeforeLoading(100)
                .displayer(new RoundedBitmapDisplayer(25))
                .build();
        imgLoader.displayImage(searchList.get(position).getVideoThumbUri(), holder.img_thumbnail, options);
        // The cast requires context to be a MyCreationActivity, or a click throws
        // ClassCastException; the bound position is passed to callIntent.
        holder.ll_background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MyCreationActivity) context).callIntent(position);
            }
        });

        holder.btn_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int i = position;
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                try {
                                    // Failures while deleting the file or the MediaStore entry are
                                    // swallowed, so the row below is still removed even if the
                                    // file remains.
                                    new File(searchList.get(i).getvideoPath()).delete();
                                    // The MediaStore row is matched by its DATA column being equal
                                    // to the video path.
                                    context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                            MediaStore.MediaColumns.DATA + " =?",
                                            new String[]{searchList.get(i).getvideoPath()}
                                    );
                                } catch (Exception e) {

                                }

                                // searchList.remove(int) returns the removed VideoData, and
                                // videoList.remove(Object) then removes that same entry by equals,
                                // which keeps both lists in step.
                                videoList.remove(searchList.remove(i));

                                // A full refresh rebinds every row, so the positions captured by
                                // the listeners are updated after the shift.
                                notifyDataSetChanged();
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                //No button clicked
                                break;
                        }
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                builder.setMessage("Delete this video?").setPositiveButton("Yes", dialogClickListener)
                        .setNegativeButton("No", dialogClickListener).show();
            }
        });

        holder.btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "MultiPartVideo");
                sharingIntent.setType("video/*");
                // The stream is a file Uri built from the stored path.
                sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(searchList.get(position).getvideoPath())));
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "video");
                context.startActivity(Intent.createChooser(sharingIntent, "Where to Share?"));
            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public void filter(String charText) {
        // Both the query and the names are lower-cased with the default locale, which makes the
        // match case-insensitive: the query "Trip" becomes "trip" and matches a video named "My
        // TRIP".
        charText = charText.toLowerCase(Locale.getDefault());
        searchList.clear();
        // An empty query restores every video.
        if (charText.length() == 0) {
            searchList.addAll(videoList);
        } else {
            for (VideoData wp : videoList) {
                if (wp.getVideoName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    searchList.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }
}
