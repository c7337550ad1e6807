/*
 * Holds the views of one saved-video row for the RecyclerView adapter: the name, the thumbnail,
 * the clickable background and the delete and share buttons, each looked up once.
 */
package com.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnefen.slowvideomaker.R;

public class MainViewHolder extends RecyclerView.ViewHolder {
 TextView videoName;
 ImageView img_thumbnail;
 LinearLayout ll_background;
 ImageView btn_del,btn_share;
    public MainViewHolder(View view , final int viewType){
        super(view);
        videoName = view.findViewById(R.id.tv_videoName);
        img_thumbnail = view.findViewById(R.id.img_thumbnail);
        ll_background = view.findViewById(R.id.ll_background);
        // Both buttons are cast to ImageButton, so the layout must declare these ids as
        // ImageButton or a ClassCastException follows.
        btn_del = (ImageButton)view.findViewById(R.id.btn_del);
        btn_share = (ImageButton)view.findViewById(R.id.btn_share);
    }
}
