/*
 * Groups static helpers for the video app: turning drawables into bitmaps, converting a media
 * cursor into MediaObject entries, checking connectivity, and converting between dp and px with
 * system display metrics. It also builds the path of the app's output folder and chooses a free
 * mp3- output name there. The two public static lists are shared mutable state open to any caller.
 */
package com.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import com.telnefen.slowvideomaker.R;
import com.model.MediaObject;
import com.model.MediaType;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressLint({ "NewApi", "SdCardPath" })
public class Utils {
	public static ArrayList<Integer> addViewPosition = new ArrayList<Integer>();
	public static ArrayList<MediaObject> cursorData = new ArrayList<MediaObject>();

	public static Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap;

		// A BitmapDrawable hands back the bitmap it already holds, so no drawing happens on this
		// path.
		if (drawable instanceof BitmapDrawable) {
			BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
			return bitmapDrawable.getBitmap();
		}

		// Other drawables are drawn at their intrinsic size; one without an intrinsic size reports
		// -1, and createBitmap rejects that with IllegalArgumentException.
		bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmap);
		// Bounds must cover the canvas, or the drawable draws at whatever bounds it had before.
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	// Expects column 0 to be the int id and column 1 the file path. A null or empty cursor yields
	// an empty list, and a cursor that is not null is closed.
	public static List<MediaObject> extractMediaList(Cursor mCursor,
			MediaType mediaType) {
		Uri videoURI;
		List<MediaObject> mediaList = new ArrayList<MediaObject>();
		if (mCursor != null && mCursor.moveToFirst()) {
			do {
				// The URI uses the _id column looked up by name, while the MediaObject id comes
				// from column 0, so the two agree only when column 0 is _id.
				videoURI = Uri.withAppendedPath(
						MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
						getId(mCursor));
				String path = mCursor.getString(1);
				// Uses the file's last-modified time in milliseconds; File.lastModified gives 0
				// when the file is missing.
				long creationDate = getCreationDate(path);
				MediaObject mediaObject = new MediaObject(mCursor.getInt(0),
						path, videoURI.toString(), mediaType, creationDate);
				mediaList.add(mediaObject);
			} while (mCursor != null && mCursor.moveToNext());
		}
		if (mCursor != null) {
			mCursor.close();
		}
		return mediaList;
	}

	public static String getId(final Cursor cursor) {
		return String.valueOf(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
	}

	private static long getCreationDate(String path) {
		File file = new File(path);
		return file.lastModified();
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public static boolean isInternetConnected(Context mContext) {
		boolean flag = false;
		try {
			ConnectivityManager connect = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			if (connect != null) {
				NetworkInfo resultMobile = connect
						.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				NetworkInfo resultWifi = connect
						.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

				// Mobile is checked before Wi-Fi, and a connecting network counts as connected; a
				// null manager or any exception leaves the result false.
				if (resultMobile != null && resultMobile.isConnectedOrConnecting()) {
					flag = true;
				} else if (resultWifi != null && resultWifi.isConnectedOrConnecting()) {
					flag = true;
				} else {
					flag = false;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	public static int pxToDp(float px) {
		DisplayMetrics displayMetrics = Resources.getSystem()
				.getDisplayMetrics();
		// Divides by densityDpi/160 and truncates: at 480 dpi the factor is 3, so 100 px gives 33
		// dp.
		return (int) (px / (displayMetrics.densityDpi / 160f));
	}

	public static int dpToPx(int dp) {
		DisplayMetrics displayMetrics = Resources.getSystem()
				.getDisplayMetrics();
		// Multiplies by the density scale and truncates: at density 2.0, 15 dp gives 30 px.
		return (int) (dp * displayMetrics.density);
	}

	public static int getScreenWidth() {
		return Resources.getSystem().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight() {
		return Resources.getSystem().getDisplayMetrics().heightPixels;
	}

	public static String getPath(Context mContext) {
		// Builds external storage plus the foldername string resource, with no trailing slash.
		StringBuilder path = new StringBuilder();
		path.append(Environment.getExternalStorageDirectory().getPath())
				.append("/");
		path.append(mContext.getResources().getString(R.string.foldername));
		return path.toString();
	}

	public static String getTime(Cursor c, String key) {
		// Reads the named int column and formats it with TimeUtils; a missing column throws
		// IllegalArgumentException from getColumnIndexOrThrow.
		return TimeUtils.toFormattedTime(getInt(c, key));
	}

	public static int getInt(Cursor c, String key) {
		return c.getInt(c.getColumnIndexOrThrow(key));
	}

	public static String getTargetFileName(Context ctx, String inputFileName) {
		// The name must contain a dot: the filter and the loop below cut at lastIndexOf("."), and
		// with no dot substring(0, -1) throws StringIndexOutOfBoundsException.
		final String fileName = (new File(inputFileName)).getAbsoluteFile()
				.getName();
		int count = 0;
		File base = (new File(Environment.getExternalStorageDirectory() + "/"
				+ ctx.getResources().getString(R.string.foldername)))
				.getAbsoluteFile();
		String[] outPutfiles = base.list(new FilenameFilter() {

			@SuppressLint("DefaultLocale")
			@Override
			public boolean accept(File dir, String filename) {
				return filename != null
						&& filename.startsWith("mp3-")
						&& filename.endsWith(fileName.substring(0, fileName
								.lastIndexOf(".")) + ".mp3");
			}
		});

		final List<String> fileList = Arrays.asList(outPutfiles);
		while (true) {
			// the returned name keeps the input extension, while the check
			// looks for an existing .mp3 with the same number
			String targetFileName = "mp3-"
					+ String.format("%03d", count++) + "-" + fileName;
			String targetFileName2 = "mp3-"
					+ String.format("%03d", count - 1) + "-"
					+ fileName.substring(0, fileName.lastIndexOf(".")) + ".mp3";
			// With song.mp4 as input and mp3-000-song.mp3 present, count 0 is taken, so the path
			// ending in mp3-001-song.mp4 is returned.
			if (!fileList.contains(targetFileName2)) {
				return new File(Environment.getExternalStorageDirectory() + "/"
						+ ctx.getResources().getString(R.string.foldername),
						targetFileName).getPath();
			}
		}
	}
}
