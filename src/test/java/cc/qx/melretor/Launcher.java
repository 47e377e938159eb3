package cc.qx.melretor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): runs the app under Robolectric as a phone would, doing the host's part
 * through AppHost, then prints the screen shown with its texts and saves target/screen.png.
 * Surefire's default run leaves it out (its name matches none of the test patterns); the README's
 * command runs it by name, with system properties for the options:
 * start.flag, start.user and start.extras (k=v,...) open MainActivity with those extras;
 * start.screen names another screen class to open; start.tap taps texts in turn (a,b,...);
 * start.gps sets the GPS fix (lat,lng; by default one in Hangzhou, a city of the server's seed).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

	@Test
	public void start() throws IOException {
		AppHost.startServer();
		String flag = System.getProperty("start.flag"), user = System.getProperty("start.user");
		String extras = System.getProperty("start.extras", "");
		String screen = System.getProperty("start.screen", flag != null || user != null || !extras.isEmpty()
				? "cn.melretor.logo.MainActivity" : "cn.melretor.logo.LogoActivity");
		Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), screen);
		intent.putExtra("flag", flag).putExtra("user", user);
		for (String extra : extras.split(",")) {
			if (extra.contains("=")) {
				intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
			}
		}
		AppHost.startService();
		AppHost.start(intent);
		String[] gps = System.getProperty("start.gps", "30.2741,120.1551").split(",");
		AppHost.setGpsFix(Double.parseDouble(gps[0]), Double.parseDouble(gps[1]));
		Activity shown = AppHost.run(3000);
		for (String text : System.getProperty("start.tap", "").split(",")) {
			if (!text.isEmpty()) {
				AppHost.tap(text);
				shown = AppHost.run(2000);
			}
		}
		if (shown == null) {
			System.out.println("Screen: none (the app has closed)");
			return;
		}
		View root = shown.getWindow().getDecorView();
		System.out.println("Screen: " + shown.getClass().getName());
		System.out.println("Texts: " + String.join(" | ", AppHost.texts(root)));
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screen.png");
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + file.getAbsolutePath());
	}
}
