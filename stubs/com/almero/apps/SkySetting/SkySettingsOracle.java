package com.almero.apps.SkySetting;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.almero.app.vegasettingsquicksearch.Oracle_Helper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Stand-in for the SkySettings oracle, another app on the phone that tells the device name and the
 * carrier. A small ContentProvider over its own SQLite table of _id, _name, _value rows; it holds
 * no values of its own: whoever uses it puts them in through insert.
 */
public class SkySettingsOracle extends ContentProvider {
	private static final String TABLE = "oracle";
	private SQLiteDatabase mDatabase;

	/**
	 * Registers the stand-in under the oracle's authority and puts the device name and, if given,
	 * the carrier in through the ContentResolver.
	 */
	public static void install(String device, String carrier) {
		Robolectric.setupContentProvider(SkySettingsOracle.class, Oracle_Helper.ORACLE_AUTHORITY);
		put(Oracle_Helper.deviceName, device);
		if (carrier != null) {
			put(Oracle_Helper.ServiceProvider, carrier);
		}
	}

	private static void put(String name, String value) {
		ContentValues values = new ContentValues();
		values.put("_name", name);
		values.put("_value", value);
		RuntimeEnvironment.getApplication().getContentResolver()
				.insert(Uri.parse("content://" + Oracle_Helper.ORACLE_AUTHORITY), values);
	}

	@Override
	public boolean onCreate() {
		mDatabase = new SQLiteOpenHelper(getContext(), null, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("create table " + TABLE + " (_id integer primary key autoincrement, _name TEXT, _value TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		}.getWritableDatabase();
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return mDatabase.query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri, mDatabase.insert(TABLE, null, values));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return mDatabase.update(TABLE, values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return mDatabase.delete(TABLE, selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
