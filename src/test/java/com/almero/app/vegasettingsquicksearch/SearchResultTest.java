/*
 * Tests that start the SearchResult activity under Robolectric with search and view-settings
 * intents, then check the text it shows, whether it finishes, which activity it starts next and
 * its options menu. The provider tests import start and VIEW_SETTINGS from here, so a change to
 * either affects them too.
 */
package com.almero.app.vegasettingsquicksearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.widget.TextView;

import com.almero.apps.SkySetting.SkySettingsOracle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class SearchResultTest {
	/**
	 * The provider test expects this action in each suggestion row's intent-action column, so a
	 * tapped row reaches SearchResult with it.
	 */
	public static final String VIEW_SETTINGS = "almero.Intent.action.VIEW_SETTINGS";

	/**
	 * setup() runs the activity through create, start and resume, so it has already acted on its
	 * intent when the test reads views or started activities.
	 */
	public static SearchResult start(Intent intent) {
		return Robolectric.buildActivity(SearchResult.class, intent).setup().get();
	}

	/**
	 * Fails with a cast or null error if the id is missing from the layout or is not a TextView.
	 */
	private static String text(SearchResult activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void plainSearchShowsNoActionSearchAndFinishes() {
		// A query extra is present, yet the test still expects this text and expects the activity
		// to finish after showing it.
		SearchResult activity = start(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "Wi-Fi"));
		assertEquals("onCreate(), but no ACTION_SEARCH intent", text(activity, R.id.intent));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void optionsMenuHoldsSettings() {
		SearchResult activity = start(new Intent(Intent.ACTION_SEARCH));
		// RoboMenu gives onCreateOptionsMenu a menu to fill without a real window.
		Menu menu = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));
		assertEquals("Settings", menu.findItem(R.id.menu_settings).getTitle().toString());
	}

	@Test
	public void pickedEntryStartsItsScreenOnlyWhenStored() {
		// With EF59S on skt, the test expects the security entry to be in the table and the
		// privacy entry not to be. So the first pick starts its screen, the second starts nothing,
		// and both finish.
		SkySettingsOracle.install("EF59S", "skt");
		SearchResult activity = start(new Intent(VIEW_SETTINGS, Uri.parse("android.settings.SECURITY_SETTINGS")));
		assertEquals("android.settings.SECURITY_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
		assertTrue(activity.isFinishing());

		activity = start(new Intent(VIEW_SETTINGS, Uri.parse("android.settings.PRIVACY_SETTINGS")));
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void newIntentShowsQueryAndAppData() {
		// The controller is kept so newIntent reaches the same activity instance, not a new one.
		ActivityController<SearchResult> controller =
				Robolectric.buildActivity(SearchResult.class, new Intent(Intent.ACTION_SEARCH)).setup();
		Bundle appData = new Bundle();
		appData.putString("demo_key", "demo value");
		// This intent has VIEW_SETTINGS but no data, so the test expects the query text in one
		// view and the APP_DATA string in the other.
		controller.newIntent(new Intent(VIEW_SETTINGS).putExtra(SearchManager.QUERY, "블루투스")
				.putExtra(SearchManager.APP_DATA, appData));
		assertEquals("블루투스", text(controller.get(), R.id.textview));
		assertEquals("demo value", text(controller.get(), R.id.intent));
	}
}
