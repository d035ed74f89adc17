package searchbox;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.TextView;

import com.almero.app.vegasettingsquicksearch.R;
import com.almero.app.vegasettingsquicksearch.SearchResult;
import com.almero.app.vegasettingsquicksearch.Utils;
import com.almero.app.vegasettingsquicksearch.provider.VEGASettingsQuickSeachProvider;
import com.almero.apps.SkySetting.SkySettingsOracle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

/**
 * The start, and a stand-in for the phone's search box, the part of Android that Robolectric (the
 * host here) does not play: it asks the app's provider for suggestions and starts SearchResult as
 * the search box does. Run it by name:
 * mvn -q test -Dtest=PhoneSearchBox -Ddevice=EF59S -Dcarrier=skt -Dquery=네트워크 [-Dbumper=1] [-Dpick=N]
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneSearchBox {
	@Test
	public void search() {
		SkySettingsOracle.install(System.getProperty("device"), System.getProperty("carrier"));
		if (System.getProperty("bumper") != null) {
			ShadowSystemProperties.override(Utils.KEY_FINGERSCAN_BUMPER_STATUS_PROPERTY, System.getProperty("bumper"));
		}
		String query = System.getProperty("query");
		assertNotNull("give the search text as -Dquery=", query);
		Uri uri = Uri.parse("content://" + VEGASettingsQuickSeachProvider.AUTHORITY).buildUpon()
				.appendPath(SearchManager.SUGGEST_URI_PATH_QUERY).appendPath(query).build();
		Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null);
		while (cursor.moveToNext()) {
			System.out.println(cursor.getPosition() + ": " + column(cursor, SearchManager.SUGGEST_COLUMN_TEXT_1)
					+ " | " + column(cursor, SearchManager.SUGGEST_COLUMN_TEXT_2)
					+ " | " + column(cursor, SearchManager.SUGGEST_COLUMN_INTENT_ACTION)
					+ " | " + column(cursor, SearchManager.SUGGEST_COLUMN_INTENT_DATA));
		}

		// A tap on a row starts SearchResult with the row's action and data; Enter submits the text.
		int pick = Integer.getInteger("pick", 0);
		Intent intent = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query);
		if (pick >= 0 && cursor.moveToPosition(pick)) {
			intent = new Intent(column(cursor, SearchManager.SUGGEST_COLUMN_INTENT_ACTION),
					Uri.parse(column(cursor, SearchManager.SUGGEST_COLUMN_INTENT_DATA)));
		}
		cursor.close();
		System.out.println("start SearchResult with " + intent);
		SearchResult activity = Robolectric.buildActivity(SearchResult.class, intent).setup().get();
		Intent started = shadowOf(activity).getNextStartedActivity();
		System.out.println(started == null ? "SearchResult started nothing" : "SearchResult started " + started);
		System.out.println("SearchResult shows: " + ((TextView) activity.findViewById(R.id.intent)).getText());
	}

	private static String column(Cursor cursor, String name) {
		return cursor.getString(cursor.getColumnIndexOrThrow(name));
	}
}
