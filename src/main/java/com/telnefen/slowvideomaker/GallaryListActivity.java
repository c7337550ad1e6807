/*
 * Lists the device's video folders (MediaStore buckets), newest first, and opens the videos of the
 * tapped folder. A background task queries MediaStore into the static album list, counting each
 * bucket's videos and, when online, adding a flagged extra entry after every tenth album. It then
 * binds that list to the ListView through GallarylistAdapter. On tap, the bucket's videos are
 * loaded into Utils.cursorData before GallaryPhotosActivity starts with the bucket name.
 */
package com.telnefen.slowvideomaker;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.adapter.GallarylistAdapter;
import com.model.GalleryPhotoAlbum;
import com.model.MediaType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.utils.Utils;

import java.util.ArrayList;

@SuppressLint("NewApi") public class GallaryListActivity extends AppCompatActivity {

	/**
	 * Static, so it outlives the activity. Each load clears it first, after any earlier load ended.
	 */
	public static ArrayList<GalleryPhotoAlbum> arrayListAlbums = new ArrayList<GalleryPhotoAlbum>();
	public static ImageLoader imgLoader = null;
	GallarylistAdapter adapter;
	ListView listView;
	/**
	 * Set in onCreate and returned by gallary(), giving other code the most recently created
	 * instance.
	 */
	public static GallaryListActivity gallaryList;

	private Toolbar toolbar;

	@Override
	public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
		return super.onCreateView(parent, name, context, attrs);
	}

	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		return super.onCreateView(name, context, attrs);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallary_list);
		toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		initImageLoader();
		listView = findViewById(R.id.listView);
		gallaryList = this;

		// Loading runs off the UI thread behind a non-cancelable "Loading..." dialog that
		// onPostExecute dismisses.
		new loadVideo().execute();
	}

	ProgressDialog pd = null;

	private class loadVideo extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(GallaryListActivity.this);
			pd.setMessage("Loading...");
			pd.setCancelable(false);
			pd.setCanceledOnTouchOutside(false);
			pd.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			getPhotoList();
			// The result is ignored by onPostExecute, which reads the filled static list instead.
			return null;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			pd.dismiss();

			adapter = new GallarylistAdapter(getApplicationContext(), arrayListAlbums, imgLoader);
			listView.setAdapter(adapter);

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
				{
					// Cleared first so the next screen sees only the tapped bucket's videos;
					// initPhotoImages runs synchronously, so the list is filled before the
					// activity starts.
					Utils.cursorData.clear();

					initPhotoImages(arrayListAlbums.get(position).getbucket());

					Intent in = new Intent(getApplicationContext(),GallaryPhotosActivity.class);
					in.putExtra("AlubumName", arrayListAlbums.get(position).getbucket());
					startActivity(in);
				}
			});
		}
	}

	public static GallaryListActivity gallary() {
		return gallaryList;
	}

	private void initImageLoader()
	{
		imgLoader =ImageLoader.getInstance();
		imgLoader.init(new ImageLoaderConfiguration.Builder(this).defaultDisplayImageOptions(new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true).build()).build());
	}

	public static Uri images;

	private void getPhotoList()
	{
		String[] PROJECTION_BUCKET = { MediaStore.Video.Media.BUCKET_ID,
				MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
				MediaStore.Video.Media.DATE_TAKEN,
				MediaStore.Video.Media.DATA,
				BaseColumns._ID};

		images = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
		Log.v("uri6",String.valueOf(images));

		// The selection closes the WHERE clause early to group the rows by bucket
		Cursor cur = getContentResolver().query(images,PROJECTION_BUCKET,"1) GROUP BY 1,(2",null,"MAX(datetaken) DESC");
		Utils.addViewPosition.clear();
		arrayListAlbums.clear();
		int lastrefreshcount=0;
		// Builds the album indices after which an extra entry goes: 0, 10, 20, and so on. For 25
		// rows it adds 0, 10, 20 and 30, then stops because 30 exceeds 25.
		for(int row=0;row<cur.getCount();row++){
			Utils.addViewPosition.add(lastrefreshcount);
			if(lastrefreshcount>cur.getCount()){
				break;
			}
			lastrefreshcount+=10;
		}

		int albumIndex=0;
		if (cur.moveToFirst()) {
			int bucketColumn = cur.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
			int dateColumn = cur.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN);
			int dataColumn = cur.getColumnIndex(MediaStore.Video.Media.DATA);
			int bucketId = cur.getColumnIndex(MediaStore.Video.Media.BUCKET_ID);
			int mediaid = cur.getColumnIndex(BaseColumns._ID);

			do {
				String bucket = cur.getString(bucketColumn);
				String date = cur.getString(dateColumn);
				String data = cur.getString(dataColumn);

				Uri imguri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
						Integer.toString(cur.getInt(mediaid)));
				long bucketID= cur.getInt(bucketId);

				// Buckets with no name are skipped and are not counted by albumIndex.
				if (bucket != null && bucket.length() > 0) {
					GalleryPhotoAlbum galbum = new GalleryPhotoAlbum();
					galbum.setbucketId(bucketID);
					galbum.setbucket(bucket);
					galbum.setdate(date);
					galbum.setdata(data);
					galbum.setUri(imguri.toString());
					galbum.setad(false);
					galbum.setTotalCount(photoCountByAlbum(bucket));
					Log.d("contrd", bucket+"");
					arrayListAlbums.add(galbum);

					// When online, an album whose index is in addViewPosition gets a second entry
					// flagged with setad(true) right after it. With 25 named albums, that happens
					// after indices 0, 10 and 20.
					if(Utils.isInternetConnected(this) && Utils.addViewPosition.contains(albumIndex)) {
						GalleryPhotoAlbum galbum2 = new GalleryPhotoAlbum();
						galbum2.setbucketId(bucketID);
						galbum2.setbucket(bucket);
						galbum2.setdate(date);
						galbum2.setdata(data);
						galbum2.setTotalCount(photoCountByAlbum(bucket));
						galbum2.setad(true);
						arrayListAlbums.add(galbum2);
					}
					albumIndex++;
				}
			} while (cur.moveToNext());
		}
		cur.close();
	}

	/**
	 * Counts videos whose bucket display name equals name, so buckets that share a display name
	 * are counted together. Returns 0 if the query has no rows or throws.
	 */
	private int photoCountByAlbum(String name) {
		int count =0;

		try {

			Cursor mPhotoCursor= getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " = ?", new String[]{name}, MediaStore.Video.Media.DATE_TAKEN + " DESC");

			if (mPhotoCursor.getCount() > 0)
			{
				count = mPhotoCursor.getCount();
				mPhotoCursor.close();
			}
			else
			{
				mPhotoCursor.close();
			}

		}

		catch(Exception e)
		{
		   e.printStackTrace();
		}

		return count;
	}

	/**
	 * Appends the bucket's videos, newest first, to the shared Utils.cursorData through
	 * Utils.extractMediaList. Errors are only printed, leaving the list as it was.
	 */
	private void initPhotoImages(String name)
	{
		try
		{

			Cursor mPhotoCursor= getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " = ?", new String[]{name}, MediaStore.Video.Media.DATE_TAKEN + " DESC");

			if (mPhotoCursor.getCount() > 0)
			{
				Utils.cursorData.addAll(Utils.extractMediaList(mPhotoCursor, MediaType.VIDEO));
				Log.d("cursorsize", Utils.cursorData.size()+"");
			}

		}

		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
