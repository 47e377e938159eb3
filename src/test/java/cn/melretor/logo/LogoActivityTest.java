/*
 * Opens the splash screen with a backend server and service running, then checks that after two
 * seconds it has logged the default user in, moved on to the home page and left no screen behind
 * it.
 */
package cn.melretor.logo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.RelativeLayout;

import cc.qx.melretor.AppHost;
import cc.qx.melretor.homepage.HomePageActivity;
import cc.qx.melretor.util.PrefsUtils;
import cn.valreria.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LogoActivityTest {

	@Test
	public void splashLogsTheDefaultUserInOpensTheHomePageAndIsGoneOnBack() {
		Context app = RuntimeEnvironment.getApplication();
		AppHost.startServer();
		AppHost.startService();
		Activity splash = AppHost.start(new Intent(app, LogoActivity.class));
		assertTrue(splash.findViewById(R.id.rylogo) instanceof RelativeLayout);

		// AppHost.run(2000) moves the clock on two seconds past the splash and returns the screen
		// then shown.
		assertEquals(HomePageActivity.class, AppHost.run(2000).getClass());
		assertEquals("13800000000", PrefsUtils.getString(app, "USERNAME", null));
		// Back from the home page leaves no activity shown, so the splash was not kept underneath
		// it.
		assertNull(AppHost.back());
	}
}
