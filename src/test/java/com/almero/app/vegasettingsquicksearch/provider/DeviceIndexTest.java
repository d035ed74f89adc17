/*
 * Parameterized check that the suggestion table follows the device and carrier reported by the
 * oracle. For each case it installs the pair, then queries the suggest URI twice, expecting one
 * row for the present title and none for the absent one.
 */
package com.almero.app.vegasettingsquicksearch.provider;

import static org.junit.Assert.assertEquals;

import android.app.SearchManager;
import android.database.Cursor;
import android.net.Uri;

import com.almero.apps.SkySetting.SkySettingsOracle;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.RuntimeEnvironment;

/**
 * The table is built from the device's common file and the carrier's file: each case names a title
 * that only the right file holds and one that the file a wrong choice would load holds.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class DeviceIndexTest {
	/**
	 * Each case is named by device and carrier, e.g. "EF59S skt", or "EF56S null" when no carrier
	 * is put in.
	 */
	@Parameters(name = "{0} {1}")
	public static List<Object[]> cases() {
		// A null carrier makes install store only the device name. The lowercase ef59s case
		// expects the name to match regardless of case.
		return Arrays.asList(new Object[][] {
			{"EF52L", null, "언어 및 키보드", "날짜 및 시간"},
			{"EF56S", null, "위치 서비스", "날짜 및 시간"},
			{"EF56K", null, "날짜 및 시간", "위치 서비스"},
			{"ef59s", null, "보안", "T 로밍"},
			{"EF61K", null, "NFC", "날짜 및 시간"},
			{"EF63L", null, "저장공간", "날짜 및 시간"},
			{"EF65S", null, "접근성", "날짜 및 시간"},
			{"EF59S", "skt", "T 액세스 포인트 이름", "T 통신사 선택"},
			{"EF65S", "skt", "T 통신사 선택", "T 액세스 포인트 이름"},
			{"EF61K", "kt", "KT 액세스 포인트 이름", "KT 통신사 선택"},
			{"EF65S", "kt", "KT 통신사 선택", "KT 액세스 포인트 이름"},
			{"EF62L", "lgt", "U+ 액세스 포인트 이름", "U+ 통신사 선택"},
			{"EF52S", "lgt", "U+ 데이터 사용량", "U+ 통신사 선택"},
			{"EF65S", "lgt", "U+ 통신사 선택", "U+ 액세스 포인트 이름"},
		});
	}

	/**
	 * Device name and carrier value handed to SkySettingsOracle.install; carrier may be null.
	 */
	private final String device;
	private final String carrier;
	/**
	 * Present must match exactly one row. Absent must match none.
	 */
	private final String present;
	private final String absent;

	public DeviceIndexTest(String device, String carrier, String present, String absent) {
		this.device = device;
		this.carrier = carrier;
		this.present = present;
		this.absent = absent;
	}

	static Cursor suggest(String text) {
		Uri uri = Uri.parse("content://" + VEGASettingsQuickSeachProvider.AUTHORITY).buildUpon()
				.appendPath(SearchManager.SUGGEST_URI_PATH_QUERY).appendPath(text).build();
		return RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null);
	}

	@Test
	public void loadsTheFilesOfDeviceAndCarrier() {
		SkySettingsOracle.install(device, carrier);
		assertEquals(1, suggest(present).getCount());
		assertEquals(0, suggest(absent).getCount());
	}
}
