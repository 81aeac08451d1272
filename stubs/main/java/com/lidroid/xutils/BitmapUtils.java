package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

/**
 * Stand-in for xUtils' BitmapUtils, which no registry serves: decodes an image file and shows it.
 */
public class BitmapUtils {

	public BitmapUtils(Context context) {
	}

	/**
	 * A file that can't be read leaves the view as it was.
	 */
	public void display(ImageView view, String path) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
		}
	}
}
