/*
 * Collects the file paths of every JPEG and PNG in the external image store, ordered by
 * modification date ascending because the sort clause has no direction. Returns an empty list when
 * there are no matches or the cursor is null, and null when the query or a read throws. The cursor
 * is closed in every case, and the context is taken once from the application when the class
 * loads.
 */
package cn.zenratro.dial.provider;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import cn.zenratro.dial.global.MyApplication;

import java.io.File;
import java.util.ArrayList;

public class PictureProvider {

	private static Context mContext = MyApplication.getContext();
	public static ArrayList<String> getPicLists(){
		ArrayList<String> picLists = new ArrayList<String>();
		Cursor mCursor = null;
		try { 
		    Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI; 
		    ContentResolver mContentResolver = mContext.getContentResolver(); 
		    
		    // The two selection arguments fill the placeholders in order, so a row matches either
		    // MIME type.
		    mCursor = mContentResolver.query(mImageUri, null, MediaStore.Images.Media.MIME_TYPE + "=? or "
		            + MediaStore.Images.Media.MIME_TYPE + "=?", new String[] { "image/jpeg", "image/png" }, MediaStore.Images.Media.DATE_MODIFIED);
		   
		    if (mCursor != null) {
		        while (mCursor.moveToNext()) {
		            // 获取图片的路径 
		            String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA)); 
		          
		           
		            // 获取该图片的父路径名 
		            File parentFile = new File(path).getParentFile(); 
		            String dirPath = parentFile.getName(); 
		            
		            picLists.add(path); 
		        } 
		    } 
		}catch (Exception e) {
				e.printStackTrace();
				return null;
		}finally {  
			if(mCursor != null)
				mCursor.close();
			}	
		return picLists;		
	}	
}
