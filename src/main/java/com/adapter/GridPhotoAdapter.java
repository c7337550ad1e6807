/*
 * Fills a grid of square cells, each showing a thumbnail of one MediaObject that the shared
 * ImageLoader loads from its getvideouri value. Each cell is sized to a third of the screen width,
 * so three cells fit across a row.
 */
package com.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telnefen.slowvideomaker.R;
import com.model.MediaObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.utils.Utils;

import java.util.ArrayList;

public class GridPhotoAdapter extends BaseAdapter {

    Context context;
    ImageLoader imageLoader;
    ArrayList<MediaObject> arrayList;
    LayoutInflater inflater = null;
    public static String[] mediaColumns = {MediaStore.Video.Media._ID};
    public static String[] thumbColumns = {MediaStore.Video.Thumbnails.DATA};

    String[] projection = {MediaStore.Images.Thumbnails._ID};

    public GridPhotoAdapter(Context context, ArrayList<MediaObject> arr, ImageLoader imageLoader) {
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
        // Returns the boxed position, not the MediaObject.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = new Holder();
        // convertView is not reused here, so each call inflates and sizes a new cell.
        View rowView = inflater.inflate(R.layout.row_selectphoto, null);
        holder.imageViewCategory = rowView.findViewById(R.id.imageViewCategory);
        holder.fl_container = rowView.findViewById(R.id.fl_container);
        // The cell side is a third of the screen width in pixels, for example 1080 / 3 = 360, with
        // 2-pixel margins on every side. RelativeLayout.LayoutParams assumes that fl_container
        // sits inside a RelativeLayout.
        int w = Utils.getScreenWidth() / 3;
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(w, w);
        param.setMargins(2, 2, 2, 2);
        holder.fl_container.setLayoutParams(param);
        // IN_SAMPLE_POWER_OF_2 decodes the bitmap at a size reduced by a power of two, and
        // ARGB_8888 keeps full colour with alpha at four bytes per pixel. Results are cached both
        // in memory and on disk.
        imageLoader.displayImage(arrayList.get(position).getvideouri(), holder.imageViewCategory, new DisplayImageOptions.Builder().showImageForEmptyUri(0)
                .showImageOnFail(0).cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new SimpleBitmapDisplayer()).build());
        return rowView;
    }

    public class Holder {
        ImageView imageViewCategory;
        FrameLayout fl_container;
    }
}
