package com.almero.app.vegasettingsquicksearch;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

public class Oracle_Helper {
	public static final String ORCLE_AUTHORITY = "com.almero.apps.SkySetting.SkySettingsOracle";
	private static final String KEY_ID = "_id";
	private static final String KEY_NAME = "_name";
	private static final String KEY_VALUE = "_value";
	
	public final static String ServiceProvider = "ServiceProvider";
	public final static String deviceName = "deviceName";
	
	Context Act;
	public Oracle_Helper(Context context) {
		Act = context;
	}
		

	public String getValue(String IndexAt, String querryAt, boolean sync){
		String result = null;        
		String[] colume = new String [] {KEY_NAME, KEY_VALUE,};
		String  selection = KEY_NAME+"= '"+IndexAt+"'";
		ContentResolver sClient = Act.getContentResolver();
		Cursor mCursor  = null;
		try {
			// Any failure, including a null cursor or no matching row, is caught here, so callers
			// get null and must handle it.
			mCursor = sClient.query(Uri.parse("content://"+ORCLE_AUTHORITY), colume, selection, null, null);
			mCursor.moveToFirst();
			result =mCursor.getString(mCursor.getColumnIndexOrThrow(KEY_VALUE));

		} catch (Exception e) {
			Log.e("VegaSettingsQuickSearch", "Oracle DB not Initial!!!!!!");

		}finally{
			// Closes the cursor on every path, including after the caught exception.
			if(mCursor != null && !mCursor.isClosed()) mCursor.close();
		}
		
		Log.e("VegaSettingsQuickSearch", "getValue "+IndexAt+" = "+result);

		return result;
	}
	
}
