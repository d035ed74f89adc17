/*
 * Serves search suggestions for settings screens from a local SQLite table that is filled once
 * from bundled asset files. On first creation the inner helper asks Oracle_Helper for the service
 * provider and the device name and picks the asset files that fit them. It runs each asset line as
 * the VALUES part of an INSERT, and for one project prefix it then marks rows to hide. query
 * answers suggestion URIs with a LIKE match on title and summary. On that project it also hides
 * the marked rows unless Utils reports the bumper case as connected. Writes through the provider
 * change nothing.
 */
package com.almero.app.vegasettingsquicksearch.provider;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.util.Log;

import com.almero.app.vegasettingsquicksearch.Oracle_Helper;
import com.almero.app.vegasettingsquicksearch.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 검색 결과를 전달한다.
*/
public class VEGASettingsQuickSeachProvider extends ContentProvider {
	private static final String TAG = "VEGASettingsQuickSeachProvider";
	
	private static final String NAME = "vegasettingsquickseachprovider.db";
	private static final String TABLE = "vegasettingsquickseachprovider";
	/**
	 * Raising VERSION makes onUpgrade drop the table and rebuild it from the assets the next time
	 * the database is opened.
	 */
	private static final int VERSION = 9;
	/**
	 * Opened once in onCreate and shared by every query.
	 */
	private SQLiteDatabase mDatabase;

	public static final String AUTHORITY = "vegasettingsquickseachprovider";
	public static final Uri CONTENT_URI =
			Uri.parse("content://" + AUTHORITY + "/" + TABLE);

	private static final String KEY_ID = BaseColumns._ID;
	private static final String KEY_TITLE = SearchManager.SUGGEST_COLUMN_TEXT_1;
	private static final String KEY_SUMMARY = SearchManager.SUGGEST_COLUMN_TEXT_2;
	private static final String KEY_INTENT_ACTION = SearchManager.SUGGEST_COLUMN_INTENT_ACTION;
	private static final String KEY_INTENT_DATA = SearchManager.SUGGEST_COLUMN_INTENT_DATA;
	/**
	 * Holds EXCLUDE_TYPE_DEFAULT for ordinary rows and EXCLUDE_TYPE_FINGERSCAN_BUMPER for rows
	 * hidden while the bumper case is not connected.
	 */
	private static final String KEY_EXCLUDE_TYPE = "exclude_type";
    private static final int EXCLUDE_TYPE_DEFAULT = 0;
    private static final int EXCLUDE_TYPE_FINGERSCAN_BUMPER = 1;

	private static final int SEARCH_SUGGEST = 0;
	private static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		uriMatcher.addURI(AUTHORITY,
					"search_suggest_query/*", SEARCH_SUGGEST);
	}

	class DatabaseHelper extends SQLiteOpenHelper {
		/**
		 * The asset INSERTs do not list exclude_type, so the column DEFAULT gives those rows
		 * EXCLUDE_TYPE_DEFAULT until the exclusion file updates them.
		 */
		private static final String DATABASE_CREATE =
		"create table " + TABLE + " (" +
			KEY_ID + " integer primary key autoincrement, " +
			KEY_TITLE + " TEXT, " +
			KEY_SUMMARY + " TEXT, " +
			KEY_INTENT_ACTION + " TEXT, " +
			KEY_INTENT_DATA + " TEXT, " +
			KEY_EXCLUDE_TYPE + " integer DEFAULT " + EXCLUDE_TYPE_DEFAULT +
		");";
		public DatabaseHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}
		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DATABASE_CREATE);
			
			Log.v(TAG, "Database Transtion Start");
			// Each asset line is appended straight after this prefix. Every line must therefore be
			// a complete parenthesised value list for title, summary, intent action and intent
			// data, in that order.
			String insertSQL = "INSERT INTO " + TABLE +
					" (" + KEY_TITLE + ", " + KEY_SUMMARY + ", " + KEY_INTENT_ACTION + ", " + KEY_INTENT_DATA + ")" +
					" VALUES ";
			String temp;
			InputStream in = null;
			
			/*************************************** Insert Table *******************************************/
			Oracle_Helper oracle = new Oracle_Helper(getContext());
	        // Either value is null when the oracle lookup fails. project is uppercased next, so
	        // the prefix tests below compare in upper case.
	        String model = oracle.getValue(Oracle_Helper.ServiceProvider, "skt", false);
	        String project = oracle.getValue(Oracle_Helper.deviceName, "EF59S", false);
	        
			project = project.toUpperCase();
			Log.d(TAG, "model = " + model + ", project = " + project);
			try {
				// The branches are tested in order and only the first match opens a file.
				// regionMatches(0, prefix, 0, 4) compares just the first four characters, so any
				// suffix after the prefix still matches; the equals tests need the whole name. A
				// project that matches none of them falls through to shortcutdata.bin.
				if (project.regionMatches(0, "EF52", 0, 4)) {
					in = getContext().getAssets().open("shortcutdata_ef52.bin");
				} else if(project.equals("EF56S")) { // EF56S initial value use EF56 shortCurData
					in = getContext().getAssets().open("shortcutdata_ef56.bin");
				} else if(project.regionMatches(0, "EF59", 0, 4)) {
					in = getContext().getAssets().open("shortcutdata_ef59.bin");
				} else if (project.equalsIgnoreCase("EF60S") || project.equalsIgnoreCase("EF61K") || project.equalsIgnoreCase("EF62L")) {
					in = getContext().getAssets().open("shortcutdata_ef60.bin");
				} else if (project.regionMatches(0, "EF63", 0, 4)) {
					in = getContext().getAssets().open("shortcutdata_ef63.bin");
				} else if (project.equals("EF65S")) {
					in = getContext().getAssets().open("shortcutdata_ef65.bin");
                } else {
					in = getContext().getAssets().open("shortcutdata.bin");
				}

				// Asset lines are decoded as EUC-KR and each line becomes one execSQL. An
				// IOException stops reading this file and moves on to the next step, but an SQL
				// error in a line is not caught here and ends onCreate.
				BufferedReader reader = new BufferedReader(new InputStreamReader(in, "euc-kr"));
				temp = reader.readLine();
				while(temp != null){
					Log.v(TAG, " chanFirst Record has just inserted with : " + insertSQL + temp);
					db.execSQL(insertSQL + temp);
					temp = reader.readLine();
				}
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			/*************************************************************************************************/
			
			if(model != null) {
				/*************************************** Insert SKT Table *******************************************/
				if(model.equals("skt")){
					// These provider-specific rows are added after the common rows. Two project
					// prefixes share one variant file here.
					try {
						if (project.regionMatches(0, "EF60", 0, 4) || project.regionMatches(0, "EF59", 0, 4)) {
							in = getContext().getAssets().open("shortcutdata_skt_ef60.bin");
						} else {
							in = getContext().getAssets().open("shortcutdata_skt.bin");
						}
		                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "euc-kr"));
		                temp = reader.readLine();
		                while(temp != null){
		                    Log.v(TAG, " chanFirst Record has just inserted with : " + insertSQL + temp);
		                    db.execSQL(insertSQL + temp);
		                    temp = reader.readLine();
		                }
		                reader.close();
		            } catch (IOException e) {
		                e.printStackTrace();
		            }
				}
				/*************************************************************************************************/
				
				/*************************************** Insert KT Table *******************************************/	
				if(model.equals("kt")){
					// Follows the same pattern for the next provider value, again with two
					// prefixes sharing one variant file.
					try {
						if (project.regionMatches(0, "EF61", 0, 4) || project.regionMatches(0, "EF59", 0, 4)) {
							in = getContext().getAssets().open("shortcutdata_kt_ef60.bin");
						} else {
							in = getContext().getAssets().open("shortcutdata_kt.bin");
						}
	                    BufferedReader reader = new BufferedReader(new InputStreamReader(in, "euc-kr"));
	                    temp = reader.readLine();
	                    while(temp != null){
	                        Log.v(TAG, " chanFirst Record has just inserted with : " + insertSQL + temp);
	                        db.execSQL(insertSQL + temp);
	                        temp = reader.readLine();
	                    }
	                    reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}					
				}
					
				/*************************************** Insert LGT Table *******************************************/	
				if(model.equals("lgt")){
	                // For this provider value one pair of prefixes shares a file, a third prefix
	                // has its own file, and every other project uses the default file.
	                try {
	                    if (project.regionMatches(0, "EF62", 0, 4) || project.regionMatches(0, "EF59", 0, 4)) {
	                        in = getContext().getAssets().open("shortcutdata_lgu_ef59.bin");
	                    } else if(project.regionMatches(0, "EF52", 0, 4)) {
	                    	in = getContext().getAssets().open("shortcutdata_lgu_ef52.bin");
	                    } else {
	                        in = getContext().getAssets().open("shortcutdata_lgu.bin");
	                    }
	                    BufferedReader reader = new BufferedReader(new InputStreamReader(in, "euc-kr"));
	                    temp = reader.readLine();
	                    while(temp != null){
	                        Log.v(TAG, " chanFirst Record has just inserted with : " + insertSQL + temp);
	                        db.execSQL(insertSQL + temp);
	                        temp = reader.readLine();
	                    }
	                    reader.close();
	                } catch (IOException e) {
	                    e.printStackTrace();
	                }
				}
				/*************************************************************************************************/
				/******************************* Divide Fingerscan Bumper in EF63 **************************/
				if (project.regionMatches(0, "EF63", 0, 4)) {
				    try {
                        in = null;
                        if (project.regionMatches(0, "EF63", 0, 4)) {
                            in = getContext().getAssets().open("excludabledata_ef63.bin");
                        }
                        // The exclusion file is read after all inserts so that its updates can
                        // find rows by title.
                        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "euc-kr"));
                        temp = reader.readLine();
                        while(temp != null){
                            Log.v(TAG, "Exclude data type updated with : " + temp);
                            // Each line is title,type. For a line such as Wi-Fi,1, every row whose
                            // title equals Wi-Fi gets exclude_type 1, and a title with no matching
                            // row updates nothing. A line without a comma makes temps[1] throw
                            // ArrayIndexOutOfBoundsException, which the IOException handler does
                            // not catch.
                            String temps[] = temp.split(",");
                            String title = temps[0];
                            String type = temps[1];

                            ContentValues values = new ContentValues();
                            values.put(KEY_EXCLUDE_TYPE, type);
                            db.update(TABLE, values, KEY_TITLE + " = ?", new String[] {title});

                            temp = reader.readLine();
                        }
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                /*************************************************************************************************/
			}
		}
		
		/**
		 * Stores EXCLUDE_TYPE_DEFAULT as the exclude type.
		 */
		public void setInitialValue(SQLiteDatabase db, String name, String intentValue, String intentData) {
			setInitialValue(db, name, intentValue, intentData, EXCLUDE_TYPE_DEFAULT);
		}
		
		/**
		 * Inserts one row with the fixed VIEW_SETTINGS action. insertOrThrow throws SQLException
		 * on failure rather than returning -1.
		 */
		public void setInitialValue(SQLiteDatabase db, String name, String intentValue, String intentData, int excludeType) {
			ContentValues values = new ContentValues();
			values.put(KEY_TITLE, name);
			values.put(KEY_SUMMARY, intentValue);
			values.put(KEY_INTENT_ACTION, "almero.Intent.action.VIEW_SETTINGS");
			values.put(KEY_INTENT_DATA, intentData);
			values.put(KEY_EXCLUDE_TYPE, excludeType);
			db.insertOrThrow(TABLE, TABLE, values);
		}
		
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
					+ newVersion + ", which will destroy all old data");
			// Dropping the table and calling onCreate rebuilds it from the assets, so rows from
			// the old version are lost and none are migrated.
			db.execSQL("DROP TABLE IF EXISTS " + TABLE);
			onCreate(db);
		}
	}

	@Override
	public boolean onCreate() {
		Context context = getContext();
		DatabaseHelper dbHelper = new DatabaseHelper(context,
							NAME, null, VERSION);
		// Opening the database here runs DatabaseHelper.onCreate or onUpgrade when needed, so
		// asset reading and the oracle lookups happen at provider start. The provider reports
		// success when a database is returned.
		mDatabase = dbHelper.getWritableDatabase();
		return mDatabase != null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(TABLE);

		String newSelection = selection;
		String[] newSelectionArgs = selectionArgs;
		switch (uriMatcher.match(uri)) {
		case SEARCH_SUGGEST:
			// The search text is bound as an argument, not spliced into the SQL
			String pattern = "%" + uri.getPathSegments().get(1) + "%";
			newSelection = KEY_TITLE + " LIKE ?" + " OR " +
					KEY_SUMMARY + " LIKE ?";
			newSelectionArgs = new String[] {pattern, pattern};
			break;
		// Any other URI, such as the CONTENT_URI used by SearchResult, keeps the caller's
		// selection and arguments.
		default:
			break;
		}

		// The oracle is asked on every call, so the filter follows the current device name and
		// bumper state.
		Oracle_Helper oracle = new Oracle_Helper(getContext());
        String model = oracle.getValue(Oracle_Helper.ServiceProvider, "skt", false);
        String project = oracle.getValue(Oracle_Helper.deviceName, "EF59S", false);
        
        		project = project.toUpperCase();
    	Log.d(TAG, "model = " + model + ", project = " + project );

    	// An existing selection is wrapped in parentheses so its OR cannot bypass the exclusion.
    	// Without one, the exclusion is the whole selection.
    	if (project.regionMatches(0, "EF63", 0, 4) && !Utils.isConnectedFingerScanBumper()) {
            // For a suggestion query this gives (suggest_text_1 LIKE ? OR suggest_text_2 LIKE ?)
            // and exclude_type != '1'. isConnectedFingerScanBumper is true only when the bumper
            // system property equals 1.
            newSelection = (newSelection == null ? "" : "(" + newSelection + ")" + " and ") + KEY_EXCLUDE_TYPE
                    + " != '" + EXCLUDE_TYPE_FINGERSCAN_BUMPER + "'";
        }

		Cursor cursor = qb.query(mDatabase, projection, newSelection, newSelectionArgs,
			null, null, sortOrder);
		// Watchers of the returned cursor are registered on the request URI.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		switch (uriMatcher.match(uri)) {
		case SEARCH_SUGGEST:
			// Only suggestion URIs have a type; any other URI throws IllegalArgumentException.
			return SearchManager.SUGGEST_MIME_TYPE;
		default:
			throw new IllegalArgumentException("Unsupported URI: " + uri);
		}
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// delete, insert and update change nothing, so the table is filled only through
		// DatabaseHelper.
		return 0;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}

}
