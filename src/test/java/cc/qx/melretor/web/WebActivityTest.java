package cc.qx.melretor.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import cc.qx.melretor.AppHost;
import cc.qx.melretor.util.PrefsUtils;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

	@Test
	public void rentalRecordsPageShowsItsTitleAndLoadsTheUsersRecords() {
		Context app = RuntimeEnvironment.getApplication();
		PrefsUtils.putString(app, "USERNAME", "13800000000");
		WebActivity.setTargetClass(null);
		WebActivity.setPageTitle("租车记录");
		Activity page = AppHost.start(new Intent(app, WebActivity.class));

		assertEquals(Arrays.asList("租车记录"), AppHost.texts(page.getWindow().getDecorView()));
		WebView web = page.findViewById(1000002003);
		assertEquals("http://api.example/citybao/bike.php?s=/home/BikeLendRevert/revertBike/phone/13800000000",
				shadowOf(web).getLastLoadedUrl());
	}
}
