/*
 * Fills a list with one row per GalleryPhotoAlbum, showing its bucket name, item count and a
 * thumbnail that the shared ImageLoader loads asynchronously. Rows are recycled through a Holder
 * stored as the view tag, and they alternate between two background colours by position. When the
 * device is online and an album is flagged by getad, the row hides its content and shows a new
 * native express ad instead, with the ad unit chosen by the same position parity.
 */
package com.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnefen.slowvideomaker.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.model.GalleryPhotoAlbum;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.utils.Utils;

import java.util.ArrayList;

public class GallarylistAdapter extends BaseAdapter {
    Context context;
    ArrayList<GalleryPhotoAlbum> arrayList;
    ImageLoader imageLoader;
    final int THUMBSIZE = 128;

    LayoutInflater inflater = null;

    public GallarylistAdapter(Context context, ArrayList<GalleryPhotoAlbum> arr, ImageLoader imageLoader) {
        this.context = context;
        arrayList = arr;
        this.imageLoader = imageLoader;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed, rather than the album; code that needs the album
        // reads arrayList at that index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new Holder is built on every call, but it is replaced by the tagged one when a
        // recycled row arrives, so only the inflate branch uses it.
        Holder holder = new Holder();
        View rowView = convertView;
        // Child views are inflated and looked up only for a fresh row; the Holder saved as the tag
        // lets recycled rows skip the findViewById calls.
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.row_selectlist, null);
            holder.textViewTitle = rowView.findViewById(R.id.textViewList);
            holder.textViewTotal = rowView.findViewById(R.id.textViewTotal);
            holder.imageViewTitle = rowView.findViewById(R.id.imageViewTitle);
            holder.layList2 = rowView.findViewById(R.id.layList2);
            holder.ll_addview = rowView.findViewById(R.id.ll_add);
            holder.ll_contentview = rowView.findViewById(R.id.ll_content);
            rowView.setTag(holder);
        } else {
            holder = (Holder) rowView.getTag();
        }

        // Even positions get divider_color and odd ones get divider_color2, so rows 0, 1 and 2
        // show colour, colour2 and colour.
        if (position % 2 == 0) {
            holder.layList2.setBackgroundColor(context.getResources().getColor(R.color.divider_color));
        } else {
            holder.layList2.setBackgroundColor(context.getResources().getColor(R.color.divider_color2));
        }
        holder.textViewTitle.setText(arrayList.get(position).getbucket());
        holder.textViewTotal.setText(arrayList.get(position).getTotalCount() + "");
        // resetViewBeforeLoading clears a recycled row's old thumbnail before the new one arrives,
        // and RGB_565 uses two bytes per pixel instead of four.
        imageLoader.displayImage(arrayList.get(position).getUri(), holder.imageViewTitle, new DisplayImageOptions.Builder().displayer(new SimpleBitmapDisplayer())
                .showImageOnLoading(android.R.color.transparent).resetViewBeforeLoading(true).showImageForEmptyUri(R.drawable.videothumb_images).showImageOnFail(R.drawable.videothumb_images)
                .cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build());

        // The normal layout is restored first, because a recycled row may still be in ad mode from
        // its previous position.
        holder.ll_contentview.setVisibility(View.VISIBLE);
        holder.ll_addview.setVisibility(View.GONE);
        if (Utils.isInternetConnected(context) && arrayList.get(position).getad()) {
            holder.ll_contentview.setVisibility(View.GONE);
            holder.ll_addview.setVisibility(View.VISIBLE);
            NativeExpressAdView mNativeExpressAdView = new NativeExpressAdView(context);
            // The width is the screen width passed through Utils.pxToDp, and the height is a fixed
            // 88.
            mNativeExpressAdView.setAdSize(new AdSize(Utils.pxToDp(Utils.getScreenWidth()),88));
            if (position % 2 == 0) {
                mNativeExpressAdView.setAdUnitId(context.getResources().getString(R.string.multimedianativelistcolor));
            } else {
                mNativeExpressAdView.setAdUnitId(context.getResources().getString(R.string.multimedianativelistwhite));
            }
            AdRequest adRequest = new AdRequest.Builder().build();
            // Any ad left from an earlier binding is cleared so that a recycled row never holds
            // two ad views.
            holder.ll_addview.removeAllViews();
            holder.ll_addview.addView(mNativeExpressAdView);
            mNativeExpressAdView.loadAd(adRequest);
        }

        return rowView;
    }

    public class Holder {
        TextView textViewTitle;
        TextView textViewTotal;
        ImageView imageViewTitle;
        LinearLayout layList2, ll_addview, ll_contentview;
    }

}
