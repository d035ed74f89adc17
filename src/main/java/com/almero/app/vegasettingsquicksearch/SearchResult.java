/*
 * Handles the settings-view intent that is raised when a search suggestion is picked. It checks
 * that the intent's data string is one of the intent-data values stored in the quick-search
 * provider and, if it is, starts an activity that uses that string as its action. onCreate always
 * calls finish, so the screen closes as soon as the intent is handled. onNewIntent only writes the
 * query and app-data extras into the two text views.
 */
package com.almero.app.vegasettingsquicksearch;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.widget.TextView;

import com.almero.app.vegasettingsquicksearch.provider.VEGASettingsQuickSeachProvider;

public class SearchResult extends Activity {
	private static final String TAG = "QuickSearch";

	private TextView mTextView;
	private TextView mIntent;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_result);

		mTextView = (TextView) findViewById(R.id.textview);
		mIntent = (TextView) findViewById(R.id.intent);

		/* Get the intent and verify the action */
		Intent queryIntent = getIntent();
		String queryAction = queryIntent.getAction();
		Log.d(TAG, "onCreate() : queryIntent = " + queryIntent);
		Log.d(TAG, "onCreate() : queryAction = " + queryAction);
		
		// This is the same action that setInitialValue writes into suggestion rows.
		if("almero.Intent.action.VIEW_SETTINGS".equals(queryAction)){
			Log.d(TAG, "onCreate() : queryIntent.getDataString() = " + queryIntent.getDataString());
			String paramString = queryIntent.getDataString();
			// Only data strings found in the provider table are launched. Any other action string
			// in the intent data is logged and dropped.
			if (isSettingsEntry(paramString)) {
				Intent intent = new Intent(paramString);
				Log.d(TAG, "onCreate() : intent = " + intent);
				startActivity(intent);
			} else {
				Log.w(TAG, "onCreate() : unknown settings entry = " + paramString);
			}
		} else {
			mIntent.setText("onCreate(), but no ACTION_SEARCH intent");
		}
		finish();
	}

	/**
	 * Queries CONTENT_URI with the data bound as a ? argument; the provider applies that selection
	 * unchanged apart from its bumper filter. Any returned row counts as a match, and a null input
	 * or a provider error gives false.
	 */
	private boolean isSettingsEntry(String data) {
		if (data == null) {
			return false;
		}
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(VEGASettingsQuickSeachProvider.CONTENT_URI,
					new String[] {SearchManager.SUGGEST_COLUMN_INTENT_DATA},
					SearchManager.SUGGEST_COLUMN_INTENT_DATA + " = ?",
					new String[] {data}, null);
			return cursor != null && cursor.getCount() > 0;
		} catch (RuntimeException e) {
			Log.e(TAG, "isSettingsEntry() : lookup failed", e);
			return false;
		} finally {
			if (cursor != null) cursor.close();
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		/* Get the intent, verify the action and get the query */
		String queryAction = intent.getAction();
		if("almero.Intent.action.VIEW_SETTINGS".equals(queryAction)){
			doSearchQuery(intent, "onNewIntent()");
		} else {
			mIntent.setText("onNewIntent(), but no ACTION_SEARCH intent");
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.search_result, menu);
		return true;
	}

	/**
	 * Relies on onCreate having set mTextView and mIntent. A missing APP_DATA bundle or a missing
	 * demo_key shows a placeholder instead.
	 */
	private void doSearchQuery(Intent queryIntent, String entryPoint) {
		String queryString = queryIntent.getStringExtra(SearchManager.QUERY);
		mTextView.setText(queryString);

		Bundle appData = queryIntent.getBundleExtra(SearchManager.APP_DATA);
		if (appData == null) {
			mIntent.setText("<no app data bundle>");
		}
		if (appData != null) {
			String testStr = appData.getString("demo_key");
			mIntent.setText(testStr == null ? "<no app data>" : testStr);
		}

	}

}
