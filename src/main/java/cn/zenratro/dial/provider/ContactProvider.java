/*
 * Reads the phone's contacts as strings and adds new ones through the ContentResolver of
 * MyApplication's context, so MyApplication.onCreate must have run before newInstance. queryAll
 * walks the phone rows; insert creates an empty raw contact and hangs a name row and a number row
 * on its id.
 */
package cn.zenratro.dial.provider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import cn.zenratro.dial.global.MyApplication;

import java.util.ArrayList;

/**
 * Reads and adds the phone's contacts. Each entry joins name and number with the separator that
 * PopupFragment splits on.
 */
public class ContactProvider {
	private ContentResolver mContentResolver;

	public static ContactProvider newInstance() {
		return new ContactProvider();
	}

	private ContactProvider() {
		mContentResolver = MyApplication.getContext().getContentResolver();
	}

	/**
	 * One entry for each contact with a phone number.
	 */
	public ArrayList<String> queryAll() {
		ArrayList<String> contactLists = new ArrayList<String>();
		// Phone.CONTENT_URI has one row per number, so a contact with two numbers yields two
		// entries; no sort order is passed.
		Cursor cursor = mContentResolver.query(Phone.CONTENT_URI, new String[] { Phone.DISPLAY_NAME, Phone.NUMBER }, null, null, null);
		// A null cursor leaves the list empty instead of failing.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String contact = cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME));
				String number = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
				contactLists.add(contact + "/*/null" + number);
			}
			cursor.close();
		}
		return contactLists;
	}

	/**
	 * 先插入一个空的RawContacts，再给它添加姓名和电话
	 */
	public void insert(String contact, String number) {
		ContentValues values = new ContentValues();
		Uri rawContactUri = mContentResolver.insert(RawContacts.CONTENT_URI, values);
		// The new raw contact's id, taken from the end of the returned Uri, links both data rows
		// to it.
		long rawContactId = ContentUris.parseId(rawContactUri);

		// values is still empty here, because the raw contact was inserted with no columns.
		values.put(Data.RAW_CONTACT_ID, rawContactId);
		values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
		values.put(StructuredName.DISPLAY_NAME, contact);
		mContentResolver.insert(Data.CONTENT_URI, values);

		// Cleared so the name row's keys do not carry over into the phone row.
		values.clear();
		values.put(Data.RAW_CONTACT_ID, rawContactId);
		values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
		values.put(Phone.NUMBER, number);
		values.put(Phone.TYPE, Phone.TYPE_MOBILE);
		mContentResolver.insert(Data.CONTENT_URI, values);
	}
}
