/*
 * Tests the settings suggestion provider through the ContentResolver. They check the columns of a
 * suggestion row and which URIs getType accepts. They also check that EF63 fingerprint rows depend
 * on the bumper system property and that an older database file is replaced. Each test first
 * installs device and carrier through SkySettingsOracle, because the table's contents depend on
 * them.
 */
package com.almero.app.vegasettingsquicksearch.provider;

import static com.almero.app.vegasettingsquicksearch.SearchResultTest.VIEW_SETTINGS;
import static com.almero.app.vegasettingsquicksearch.SearchResultTest.start;
import static com.almero.app.vegasettingsquicksearch.provider.DeviceIndexTest.suggest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.almero.app.vegasettingsquicksearch.Utils;
import com.almero.apps.SkySetting.SkySettingsOracle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class VEGASettingsQuickSeachProviderTest {
	private static String column(Cursor cursor, String name) {
		return cursor.getString(cursor.getColumnIndexOrThrow(name));
	}

	/**
	 * CONTENT_URI returns the whole table, so its row count shows how many entries are loaded.
	 */
	private static Cursor all() {
		return RuntimeEnvironment.getApplication().getContentResolver()
				.query(VEGASettingsQuickSeachProvider.CONTENT_URI, null, null, null, null);
	}

	@Test
	public void suggestQueryMatchesTitleOrSummary() {
		SkySettingsOracle.install("EF59S", "skt");
		// The search matches one row, and its second text holds the path under which the entry
		// sits.
		Cursor cursor = suggest("블루투스");
		assertEquals(1, cursor.getCount());
		cursor.moveToFirst();
		assertEquals("블루투스", column(cursor, SearchManager.SUGGEST_COLUMN_TEXT_1));
		assertEquals("설정 > 무선 및 네트워크", column(cursor, SearchManager.SUGGEST_COLUMN_TEXT_2));
		assertEquals(VIEW_SETTINGS, column(cursor, SearchManager.SUGGEST_COLUMN_INTENT_ACTION));
		assertEquals("android.settings.BLUETOOTH_SETTINGS", column(cursor, SearchManager.SUGGEST_COLUMN_INTENT_DATA));

		// A text that no row holds is expected to give an empty cursor rather than null, since
		// getCount is called on it directly.
		assertEquals(1, suggest("디스플레이").getCount());
		assertEquals(0, suggest("없는 설정").getCount());
	}

	@Test
	public void onlyTheSuggestUriHasAType() {
		SkySettingsOracle.install("EF59S", "skt");
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		// The literal authority must equal the provider's AUTHORITY. Only the suggest path yields
		// a MIME type, and CONTENT_URI throws IllegalArgumentException.
		assertEquals(SearchManager.SUGGEST_MIME_TYPE,
				resolver.getType(Uri.parse("content://vegasettingsquickseachprovider/search_suggest_query/NFC")));
		assertThrows(IllegalArgumentException.class,
				() -> resolver.getType(VEGASettingsQuickSeachProvider.CONTENT_URI));
	}

	@Test
	public void ef63BumperRowsShowOnlyWithTheBumper() {
		// Without the bumper property, EF63S on skt holds 6 rows, hides the fingerprint title and
		// starts nothing when FINGERPRINT_ENROLL is picked.
		SkySettingsOracle.install("EF63S", "skt");
		Intent pick = new Intent(VIEW_SETTINGS, Uri.parse("android.settings.FINGERPRINT_ENROLL"));
		assertEquals(0, suggest("지문").getCount());
		assertEquals(1, suggest("저장공간").getCount());
		assertEquals(6, all().getCount());
		assertNull(shadowOf(start(pick)).getNextStartedActivity());

		// Setting the property to "1", with no new install, is expected to reveal the fingerprint
		// row: 6 rows become 7, and the same pick now starts its screen.
		ShadowSystemProperties.override(Utils.KEY_FINGERSCAN_BUMPER_STATUS_PROPERTY, "1");
		assertEquals(1, suggest("지문").getCount());
		assertEquals(7, all().getCount());
		assertEquals("android.settings.FINGERPRINT_ENROLL", shadowOf(start(pick)).getNextStartedActivity().getAction());
	}

	@Test
	public void olderDatabaseIsDroppedAndReloaded() {
		Context context = RuntimeEnvironment.getApplication();
		// Uses the provider's own file name, so its helper opens this single-column table, stamped
		// version 8.
		SQLiteDatabase old = context.openOrCreateDatabase("vegasettingsquickseachprovider.db", Context.MODE_PRIVATE, null);
		old.execSQL("create table vegasettingsquickseachprovider (suggest_text_1 TEXT)");
		ContentValues stale = new ContentValues();
		stale.put(SearchManager.SUGGEST_COLUMN_TEXT_1, "옛 설정");
		old.insert("vegasettingsquickseachprovider", null, stale);
		old.setVersion(8);
		// Closed before the provider opens the file.
		old.close();

		SkySettingsOracle.install("EF59S", "skt");
		// The provider is expected to drop the version 8 table and reload its own, so the old
		// title gives 0 rows and 보안 gives 1.
		assertEquals(0, suggest("옛 설정").getCount());
		assertEquals(1, suggest("보안").getCount());
	}
}
