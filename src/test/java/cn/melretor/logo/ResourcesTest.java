package cn.melretor.logo;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.valreria.R;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

	public static class LogoLayoutActivity extends Activity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.logo);
		}
	}

	@Test
	public void logoLayoutInflatesWithCommittedIds() {
		Activity activity = Robolectric.buildActivity(LogoLayoutActivity.class).setup().get();
		assertTrue(activity.findViewById(R.id.rylogo) instanceof RelativeLayout);
	}
}
