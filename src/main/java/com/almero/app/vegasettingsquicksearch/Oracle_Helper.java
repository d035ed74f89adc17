/*
 * Reads one named value from another app's content provider, found at the fixed ORACLE_AUTHORITY,
 * through the given Context's ContentResolver. The provider in this package calls getValue twice,
 * for ServiceProvider and for deviceName, and uses the results to choose its seed data and its
 * filter.
 */
package com.almero.app.vegasettingsquicksearch;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

public class Oracle_Helper {
	public static final String ORACLE_AUTHORITY = "com.almero.apps.SkySetting.SkySettingsOracle";
	private static final String KEY_ID = "_id";
	private static final String KEY_NAME = "_name";
	private static final String KEY_VALUE = "_value";
	
	public final static String ServiceProvider = "ServiceProvider";
	public final static String deviceName = "deviceName";
	
	Context mContext;
	public Oracle_Helper(Context context) {
		mContext = context;
	}
		

	public String getValue(String name, String querryAt, boolean sync){
		String result = null;        
		String[] columns = new String [] {KEY_NAME, KEY_VALUE,};
		// The row is chosen by matching the _name column against the given name.
		String  selection = KEY_NAME+"= '"+name+"'";
		ContentResolver resolver = mContext.getContentResolver();
		Cursor cursor  = null;
		try {
			cursor = resolver.query(Uri.parse("content://"+ORACLE_AUTHORITY), columns, selection, null, null);
			cursor.moveToFirst();
			// Only the first row's _value is read. A null cursor, an empty result or a missing
			// column throws into the catch below, so the caller gets null instead of an exception.
			result =cursor.getString(cursor.getColumnIndexOrThrow(KEY_VALUE));

		} catch (Exception e) {
			Log.e("VegaSettingsQuickSearch", "Oracle DB not Initial!!!!!!");

		}finally{
			if(cursor != null && !cursor.isClosed()) cursor.close();
		}
		
		Log.e("VegaSettingsQuickSearch", "getValue "+name+" = "+result);

		return result;
	}
	
}
