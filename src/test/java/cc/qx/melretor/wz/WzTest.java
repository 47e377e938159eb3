/*
 * Drives the violation screens and loaders against an in-process backend server, checking shown
 * texts, toasts and stored data. logIn starts the server and stores the username before each test,
 * and restoreServer points the app back at that server afterwards, because stopServer redirects it
 * to a port that no longer answers. Screens are opened through AppHost; the tests call AppHost.run
 * to let posted work finish and read the window's texts in order. Cars are put in the barn with
 * WzLoader and read back the same way.
 */
package cc.qx.melretor.wz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import backend.BackendServer;
import cc.qx.melretor.AppHost;
import cc.qx.melretor.qginf.user.carbarn.Carbarn;
import cc.qx.melretor.sqlitedb.WzDao;
import cc.qx.melretor.sqlitedb.bean.LWz;
import cc.qx.melretor.util.AppUtil;
import cc.qx.melretor.util.PrefsUtils;
import cn.melretor.logo.LogoActivity;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The violation jobs against the stand-in server's seed: 浙A asks for the frame number's last 6
 * and the engine number's last 4 characters, 鲁G for the frame number's last 6 only.
 */
@RunWith(RobolectricTestRunner.class)
public class WzTest {

	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * URL returned by AppHost.startServer, written back to melretor.server after each test.
	 */
	private String server;

	@Before
	public void logIn() {
		server = AppHost.startServer();
		// The same username that the WzDao and LogoActivity calls below are given.
		PrefsUtils.putString(app, "USERNAME", "13800000000");
	}

	/** The home tile's way in: the form with no car list behind it, plate typed. */
	private WzSearchActivity queryForm(String plate) {
		// The target class is static, so each opening clears whatever an earlier test left there.
		WzSearchActivity.setTargetClass(null);
		AppHost.start(new Intent(app, WzSearchActivity.class));
		return type(plate);
	}

	private WzSearchActivity type(String plate) {
		WzSearchActivity form = (WzSearchActivity) AppHost.shown();
		((EditText) form.findViewById(1000024004)).setText(plate);
		// Runs the pending work started by the plate change, so the form's rows follow the plate's
		// region before the test reads them.
		AppHost.run(0);
		return form;
	}

	/** The car list as MainActivity's flag "wz" opens it (UserInf sets no back target). */
	private Activity carList() {
		// As in queryForm, clears the static target left over from another test.
		WzActivity.setTargetClass(null);
		return AppHost.start(new Intent(app, WzActivity.class));
	}

	private List<String> texts() {
		return AppHost.texts(AppHost.shown().getWindow().getDecorView());
	}

	private WzLoader loader() {
		// A loader with no handler, used only to save and read the car barn and cache.
		return new WzLoader(app, null);
	}

	@Test
	public void queryByPlateShowsTheViolationDetails() {
		WzSearchActivity form = queryForm("浙A12345");
		form.carnoInput.setText("123456");
		form.engineInput.setText("0387");
		AppHost.tap("查询");

		assertTrue(AppHost.shown() instanceof WzDetailActivity);
		// The plate comes first, then the server's violations from newest to oldest: 2015-04-12
		// before 2015-03-01.
		assertEquals(Arrays.asList("浙A12345", "2015-04-12", "17:40", "罚100元", "扣3分", "延安路武林门段", "违反禁止标线指示",
				"2015-03-01", "08:12", "罚200元", "扣6分", "天目山路与教工路交叉口", "闯红灯"), texts());
	}

	@Test
	public void myCarsShowEachCarsTotals() {
		loader().saveCarbarnItem("浙A", "12345", "123456", "0387");
		loader().saveCarbarnItem("鲁G", "54321", "054321", "0");
		carList();
		AppHost.run(0);

		// Each card lists count, fine and points: 浙A12345 has 2 violations, 100 + 200 = 300 yuan
		// and 3 + 6 = 9 points; 鲁G54321 has 1, 150 and 0.
		assertEquals(Arrays.asList("违章查询", "浙A12345", "查看详细信息", "2", "300", "9",
				"鲁G54321", "查看详细信息", "1", "150", "0", "添加车辆"), texts());
	}

	@Test
	public void myCarsWithNoCarsShowTheEmptyNotice() {
		carList();
		assertEquals(Arrays.asList("违章查询", "暂无车辆信息", "请点击", "添加"), texts());
	}

	@Test
	public void addingACarSavesItAndListsIt() {
		carList();
		// With no cars, "添加" in the empty notice opens the query form.
		AppHost.tap("添加");
		WzSearchActivity form = type("鲁G54321");
		form.carnoInput.setText("054321");
		AppHost.tap("添加");

		assertEquals("车辆添加成功", ShadowToast.getTextOfLatestToast());
		assertTrue(AppHost.shown() instanceof WzActivity);
		assertEquals(Arrays.asList("违章查询", "鲁G54321", "查看详细信息", "1", "150", "0", "添加车辆"), texts());
		// The frame number is stored as typed.
		assertEquals("054321", loader().loadCarbarn().getListCarbarn().get(0).getCarpartno());
	}

	@Test
	public void swipingACardLeftAndTappingDeleteRemovesIt() {
		loader().saveCarbarnItem("浙A", "12345", "123456", "0387");
		loader().saveCarbarnItem("鲁G", "54321", "054321", "0");
		WzActivity cars = (WzActivity) carList();
		AppHost.run(0);
		View list = cars.carListView, card = cars.carListView.getChildAt(0);
		// Touches start 5 pixels inside the first card's right edge, halfway down its height.
		float y = card.getTop() + card.getHeight() / 2f, right = card.getRight() - 5;
		touch(list, MotionEvent.ACTION_DOWN, right, y);
		// Moves left in 10-pixel steps, 100 pixels in all, to swipe the card open.
		for (int dx = 10; dx <= 100; dx += 10) {
			touch(list, MotionEvent.ACTION_MOVE, right - dx, y);
		}
		touch(list, MotionEvent.ACTION_UP, right - 100, y);
		// Lets the swipe settle for 300 ms before the next touch.
		AppHost.run(300);
		// A tap at the starting point now lands on the delete control that the swipe uncovered.
		touch(list, MotionEvent.ACTION_DOWN, right, y);
		touch(list, MotionEvent.ACTION_UP, right, y);
		AppHost.run(300);

		assertEquals(Arrays.asList("违章查询", "鲁G54321", "查看详细信息", "1", "150", "0", "添加车辆"), texts());
		Carbarn barn = loader().loadCarbarn();
		assertEquals(1, barn.getListCarbarn().size());
		assertEquals("54321", barn.getListCarbarn().get(0).getCarfiveno());
	}

	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are the same instant; the event is recycled once dispatched.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void aCardsDetailLinkShowsItsDetails() {
		// The server has no vehicle for this plate in a supported region, so it answers with an
		// empty list and the detail screen shows the no-violations notice.
		loader().saveCarbarnItem("浙A", "9K800", "009800", "0988");
		carList();
		AppHost.run(0);
		AppHost.tap("查看详细信息");

		assertTrue(AppHost.shown() instanceof WzDetailActivity);
		assertEquals(Arrays.asList("浙A9K800", "您目前没有违章"), texts());
	}

	@Test
	public void otherAppsGetACarsTotalsAndTheCarBarn() {
		List<Object> answers = new ArrayList<>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Records each answer as "what obj", so a failed query shows up as "3000003 null".
				answers.add(msg.what + " " + msg.obj);
			}
		};
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).get();
		loader().saveCarbarnItem("浙A", "12345", "123456", "0387");
		String carbarn = logo.getCarbarn("13800000000", app, null);
		// The answer arrives through the handler once the request finishes, which the next run(0)
		// lets happen.
		logo.getWzData("13800000000", app, handler, "浙A12345", "123456", "0387");
		AppHost.run(0);
		stopServer();
		// With the server down and no cache for this car today, the answer carries null.
		new WzInf(app, handler).getWzData("鲁G54321", "054321", "0");
		AppHost.run(0);

		assertEquals(Arrays.asList("3000003 {\"carno\":\"浙A12345\",\"wzfk\":\"300\",\"wzkf\":\"9\",\"wznum\":\"2\"}",
				"3000003 null"), answers);
		// The plate of the last query through LogoActivity is remembered in preferences.
		assertEquals("浙A12345", PrefsUtils.getString(app, "WzDetailCarno", null));
		assertEquals("{\"userName\":\"13800000000\",\"listCarbarn\":[{\"address\":\"浙A\",\"carfiveno\":\"12345\","
				+ "\"carengineno\":\"0387\",\"carpartno\":\"123456\"}]}", carbarn);
	}

	@Test
	public void theRowsShownFollowThePlatesRegion() {
		WzSearchActivity form = queryForm("浙A12345");
		assertEquals(View.VISIBLE, form.carnoLayout.getVisibility());
		assertEquals(View.VISIBLE, form.engineLayout.getVisibility());
		assertEquals("请输入车架号后6位", form.carnoInput.getHint().toString());
		assertEquals("请输入发动机号后4位", form.engineInput.getHint().toString());

		type("鲁G54321");
		assertEquals(View.VISIBLE, form.carnoLayout.getVisibility());
		assertEquals(View.GONE, form.engineLayout.getVisibility());

		type("京A00001");
		assertEquals(View.GONE, form.inputLayout.getVisibility());
		// A region the server does not support hides the input rows and shows the notice in their
		// place.
		assertEquals(Arrays.asList("违章查询", "车牌号码", "京A00001", "暂不支持该地区违章查询", "查询"), texts());
	}

	@Test
	public void aWrongFrameNumberShowsTheServersReason() {
		WzSearchActivity form = queryForm("浙A12345");
		// The server checks that the stored frame number ends with the given one; "654321" does
		// not match "123456", so it answers with its reason.
		form.carnoInput.setText("654321");
		form.engineInput.setText("0387");
		AppHost.tap("查询");

		assertTrue(AppHost.shown() instanceof WzDetailActivity);
		assertEquals(Arrays.asList("浙A12345", "车架号或发动机号不正确"), texts());
	}

	@Test
	public void theCarBarnHoldsTenCarsAtMost() {
		// Ten cars fill the barn, so the next add is refused.
		for (int i = 0; i < 10; i++) {
			loader().saveCarbarnItem("京A", "1000" + i, "0", "0");
		}
		Activity cars = carList();
		AppHost.run(0);
		AppHost.tap("添加车辆");

		assertEquals("车库车辆数已到上限", ShadowToast.getTextOfLatestToast());
		// The refused add leaves the car list shown.
		assertSame(cars, AppHost.shown());
	}

	@Test
	public void aCarAlreadyInTheBarnIsNotAddedAgain() {
		loader().saveCarbarnItem("鲁G", "54321", "054321", "0");
		carList();
		AppHost.run(0);
		AppHost.tap("添加车辆");
		WzSearchActivity form = type("鲁G54321");
		form.carnoInput.setText("054321");
		AppHost.tap("添加");

		assertEquals("车库中已有该车辆", ShadowToast.getTextOfLatestToast());
		// The duplicate is refused on the form itself, and the barn still holds one car.
		assertSame(form, AppHost.shown());
		assertEquals(1, loader().loadCarbarn().getListCarbarn().size());
	}

	@Test
	public void todaysCachedTotalsAreShownWithoutAskingTheServer() {
		loader().saveCarbarnItem("浙A", "12345", "123456", "0387");
		LWz cached = new LWz();
		cached.setCarno("浙A12345");
		cached.setDatetime(AppUtil.getCurrentDate());
		cached.setWzfk("50");
		cached.setWzkf("1");
		cached.setWznum("1");
		// The server would answer 2, 300 and 9 for this car, so seeing 1, 50 and 1 shows today's
		// cache was used.
		new WzDao(app).saveWz(cached, "13800000000");
		carList();
		AppHost.run(0);

		assertEquals(Arrays.asList("违章查询", "浙A12345", "查看详细信息", "1", "50", "1", "添加车辆"), texts());
	}

	@Test
	public void aServersAnswerIsTodaysCacheForTheCar() {
		List<Object> answers = new ArrayList<>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				answers.add(msg.obj);
			}
		};
		new WzInf(app, handler).getWzData("浙A12345", "123456", "0387");
		AppHost.run(0);
		stopServer();
		// The server is down by now, so this answer can only come from the cache the first call
		// wrote.
		new WzInf(app, handler).getWzData("浙A12345", "123456", "0387");
		AppHost.run(0);

		assertEquals(2, answers.size());
		assertEquals(answers.get(0), answers.get(1));
		assertEquals("2", loader().queryWz("浙A12345", AppUtil.getCurrentDate()).getWznum());
	}

	@Test
	public void aFailedQueryShowsItsToast() {
		WzSearchActivity form = queryForm("浙A12345");
		form.carnoInput.setText("123456");
		form.engineInput.setText("0387");
		stopServer();
		AppHost.tap("查询");

		assertEquals("查询失败，请稍后再试", ShadowToast.getTextOfLatestToast());
		// On failure the form stays open with its input.
		assertSame(form, AppHost.shown());
	}

	/** Points the app at a server that no longer answers, until the test ends. */
	private void stopServer() {
		try {
			// Port 0 takes a free port; once stopped, its URL refuses connections.
			BackendServer stopped = BackendServer.start(0);
			stopped.stop();
			System.setProperty("melretor.server", stopped.url());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@After
	public void restoreServer() {
		System.setProperty("melretor.server", server);
	}
}
