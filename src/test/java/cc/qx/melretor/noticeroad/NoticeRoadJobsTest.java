/*
 * Runs the followed-road screens end to end against the backend started by AppHost. It covers the
 * list's speeds, colours and update label, pull-to-refresh, swipe-to-delete, the detail map and
 * the road search, plus the adapter's colour rule and the five-minute status cache. Each test logs
 * in as a fresh user and sets up its roads on the server with followOnServer, or only in the local
 * table with followLocally. stopServer may point the app at a dead address, and restoreServer puts
 * the address back after every test. Helpers run the main looper, send touches and read texts and
 * background colours.
 */
package cc.qx.melretor.noticeroad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import cc.qx.melretor.AppHost;
import cc.qx.melretor.noticeroad.adapter.NoticeRoadAdapter;
import cc.qx.melretor.qginf.road.AtRoadStatus;
import cc.qx.melretor.qginf.road.MStatus;
import cc.qx.melretor.qginf.road.NoticeMStatus;
import cc.qx.melretor.qginf.road.NoticeRoadStatus;
import cc.qx.melretor.qginf.road.RoadDto;
import cc.qx.melretor.qginf.road.RoadStatus;
import cc.qx.melretor.qginf.user.favroad.FavRoadDto;
import cc.qx.melretor.qginf.user.favroad.FavRoadItem;
import cc.qx.melretor.sqlitedb.NoticeRoadDao;
import cc.qx.melretor.sqlitedb.SqliteManager;
import cc.qx.melretor.sqlitedb.bean.LNoticeRoad;
import cc.qx.melretor.util.AppUtil;
import cc.qx.melretor.util.PrefsUtils;

import com.amap.api.maps.model.Polyline;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The followed-road jobs, each from its start against the stand-in server, and their rules. */
@RunWith(RobolectricTestRunner.class)
public class NoticeRoadJobsTest {

	/**
	 * Opaque ARGB values, compared with the centre pixel that colour() reads from a direction's
	 * bar.
	 */
	static final int GREEN = 0xff4caf50, YELLOW = 0xfffdd835, RED = 0xffe53935, PURPLE = 0xff8e24aa;

	final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Keeps the backend's address so restoreServer can put it back after stopServer has changed
	 * the property.
	 */
	final String server = AppHost.startServer();
	String user;
	final List<Message> messages = new ArrayList<>();
	final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// A copy is stored because the looper recycles the message after handleMessage
			// returns.
			messages.add(Message.obtain(msg));
		}
	};

	@Before
	public void logIn() {
		// The server keeps followed roads per user for the whole run, so each test has its own.
		user = "139" + String.format("%08d", System.nanoTime() % 100000000);
		// For example, a nanoTime ending in 123456789 gives 123456789 % 100000000 = 23456789, so
		// the user is 13923456789. The format pads smaller remainders to eight digits.
		PrefsUtils.putString(app, "USERNAME", user);
	}

	@After
	public void restoreServer() {
		// Also called in the middle of a test, to bring the server back before a reload.
		System.setProperty("melretor.server", server);
	}

	/** Points the app at a server that no longer answers. */
	static void stopServer() throws Exception {
		BackendServer stopped = BackendServer.start(0);
		stopped.stop();
		System.setProperty("melretor.server", stopped.url());
	}

	/** Runs the main looper, where the requests answer, until done holds. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Runs up to 3000 rounds of idling and 10 ms sleeps, about 30 s of waiting. If done still
		// fails after that, the assertion reports it.
		for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}

	/** A followed-road list of the given roads, as the server lists the city's roads. */
	FavRoadDto followed(String... codes) throws InterruptedException {
		// The task with code 1200002 posts one message whose obj is the city's road list. Removing
		// that message leaves messages empty for the caller. A code missing from the list yields
		// an item that holds only its code.
		new RoadRequestTask(1200002, handler, app).execute(user, "0536");
		waitFor(() -> messages.size() == 1);
		List<RoadDto> roads = (List<RoadDto>) messages.remove(0).obj;
		FavRoadDto dto = new FavRoadDto();
		dto.setCityCode("0536");
		dto.setRoadFav(new ArrayList<FavRoadItem>());
		for (String code : codes) {
			FavRoadItem item = new FavRoadItem();
			item.setCode(code);
			for (RoadDto road : roads) {
				if (road.getCode().equals(code)) {
					item.setName(road.getName());
					item.setOtherName(road.getOtherName());
					item.setLstRoadDir(road.getLstRoadDir());
				}
			}
			dto.getRoadFav().add(item);
		}
		return dto;
	}

	/** Posts the followed roads to the server, as the app does. */
	void followOnServer(String... codes) throws InterruptedException {
		new NoticeRoadRepository(app, handler).saveFavRoad(followed(codes));
		// Waits for the save's single reply carrying the Integer 1, then empties the list so later
		// waits count from zero.
		waitFor(() -> messages.size() == 1 && Integer.valueOf(1).equals(messages.get(0).obj));
		messages.clear();
	}

	/** Keeps the followed roads in the local table only, as the app stores them. */
	void followLocally(FavRoadDto dto) {
		LNoticeRoad road = new LNoticeRoad();
		road.setCitycode("0536");
		road.setDatetime(AppUtil.getCurrentDate());
		road.setNoticeRoadinfo(AppUtil.toJson(dto));
		// Nothing is sent to the server, so for this fresh user the server keeps no followed roads
		// while the app reads these from its table.
		new NoticeRoadDao(app).saveNoticeRoad(road, user);
	}

	/** Opens the followed roads as the home tile does, and waits for the rows. */
	NoticeRoadActivity openList(int rows, boolean speeds) throws InterruptedException {
		// The service goes into the static field before the activity is built, as the home tile
		// does.
		NoticeRoadActivity.setService(AppHost.startService());
		NoticeRoadActivity list = Robolectric.buildActivity(NoticeRoadActivity.class).setup().get();
		// speeds chooses what the last row must show. When true, the wait lasts until its loading
		// text is gone; when false, until that text is still there. With rows 0, only the count is
		// checked.
		waitFor(() -> list.listView.getChildCount() == rows
				&& (rows == 0 || speeds != rowText(list.listView, rows - 1).contains("加载中")));
		return list;
	}

	/** Starts the screen that the activity last asked for. */
	static <T extends Activity> T follow(Activity from, Class<T> screen) {
		// getNextStartedActivity takes the intent off the queue, so each started screen can be
		// followed once. Building from that intent hands its extras to the new screen.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The texts shown in a view, joined by "|". */
	static String rowText(ListView list, int row) {
		StringBuilder text = new StringBuilder();
		collect(list.getChildAt(row), text);
		return text.toString();
	}

	static void collect(View view, StringBuilder text) {
		// A hidden or gone view adds nothing, and neither do any of its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			// TextView subclasses such as buttons are read as text and not searched any deeper.
			text.append(((TextView) view).getText()).append('|');
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), text);
			}
		}
	}

	/** The colour in the middle of a view's background image. */
	static int colour(View view) {
		// Assumes the background is a BitmapDrawable; any other drawable makes the cast throw.
		Bitmap bitmap = ((BitmapDrawable) view.getBackground()).getBitmap();
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	static void touch(View view, int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Drags the row 150 px to the left across its middle and lets it settle; returns that y. */
	static int swipeLeft(ListView list, View row) {
		// The finger goes down at x 300, moves to 250 and then to 150, a 150 px drag, and lifts.
		// Idling for one second lets the row finish scrolling.
		int y = row.getTop() + row.getHeight() / 2;
		touch(list, MotionEvent.ACTION_DOWN, 300, y);
		touch(list, MotionEvent.ACTION_MOVE, 250, y);
		touch(list, MotionEvent.ACTION_MOVE, 150, y);
		touch(list, MotionEvent.ACTION_UP, 150, y);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return y;
	}

	@Test
	public void followedRoadsShowEachDirectionWithSpeedColourAndEndAndTheLabelCountsUp() throws Exception {
		followOnServer("WF001", "WF002");
		NoticeRoadActivity list = openList(2, true);

		assertEquals("胜利街|40公里/小时|至东环路方向|28公里/小时|至西环路方向|", rowText(list.listView, 0));
		assertEquals("东风街|45公里/小时|至东环路方向|15公里/小时|至西环路方向|", rowText(list.listView, 1));
		View row = list.listView.getChildAt(1);
		assertEquals(GREEN, colour(row.findViewById(1000010009)));
		assertEquals(RED, colour(row.findViewById(1000010013)));

		assertEquals("刚刚", list.updateTimeView.getText().toString());
		// Moving the received time 300000 ms (five minutes) back and advancing the clock ten
		// seconds lets the label be worked out again from that time.
		PrefsUtils.putString(list, "RoadStatusRecTime", String.valueOf(System.currentTimeMillis() - 300000));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals("5分钟之前", list.updateTimeView.getText().toString());
	}

	@Test
	public void pullingPastTheTriggerReloadsTheStatusesIntoTheRowsAndResetsTheLabel() throws Exception {
		followLocally(followed("WF001"));
		stopServer();
		// The road is only in the table and no server answers, so both directions keep their
		// loading text.
		NoticeRoadActivity list = openList(1, false);
		assertEquals("胜利街|加载中...|至东环路方向|加载中...|至西环路方向|", rowText(list.listView, 0));
		// Setting some other label first makes it visible that the pull resets it.
		list.updateTimeView.setText("5分钟之前");

		restoreServer();
		// The touch goes down at y 50, makes a small move to 80, then a long one to 500, and is
		// released: a 450 px pull. The label is checked before any waiting, so the reset must
		// happen on release.
		touch(list.pullDownView, MotionEvent.ACTION_DOWN, 100, 50);
		touch(list.pullDownView, MotionEvent.ACTION_MOVE, 100, 80);
		touch(list.pullDownView, MotionEvent.ACTION_MOVE, 100, 500);
		touch(list.pullDownView, MotionEvent.ACTION_UP, 100, 500);
		assertEquals("刚刚", list.updateTimeView.getText().toString());
		waitFor(() -> !rowText(list.listView, 0).contains("加载中"));
		assertEquals("胜利街|40公里/小时|至东环路方向|28公里/小时|至西环路方向|", rowText(list.listView, 0));
	}

	@Test
	public void swipingARowLeftShowsDeleteAndTappingItUnfollowsTheRoadHereAndOnTheServer() throws Exception {
		followOnServer("WF001", "WF002");
		NoticeRoadActivity list = openList(2, true);
		View row = list.listView.getChildAt(0);
		int y = swipeLeft(list.listView, row);
		View delete = row.findViewById(1000010016);
		// The row counts as open exactly when it has scrolled left by the width of its delete
		// button.
		assertEquals(delete.getWidth(), row.getScrollX());

		// x is the horizontal middle of the delete button, which sits at the right edge of the
		// list.
		int x = list.listView.getWidth() - delete.getWidth() / 2;
		touch(list.listView, MotionEvent.ACTION_DOWN, x, y);
		touch(list.listView, MotionEvent.ACTION_UP, x, y);
		waitFor(() -> list.listView.getChildCount() == 1);
		assertTrue(rowText(list.listView, 0).startsWith("东风街|"));
		// Both the local followed list and the cached status of the removed road must be cleared.
		assertEquals(1, list.dataManager.loadNoticeRoad("0536").getRoadFav().size());
		assertNull(list.dataManager.loadRoadStatus("0536", "WF001", "胜利街").getRoadStatus());
		// Code 1200006 asks the server for this user's followed roads, which must now hold WF002
		// alone.
		new RoadRequestTask(1200006, handler, app).execute(user, "0536");
		waitFor(() -> messages.size() == 1);
		List<FavRoadItem> onServer = ((FavRoadDto) messages.get(0).obj).getRoadFav();
		assertEquals(1, onServer.size());
		assertEquals("WF002", onServer.get(0).getCode());
	}

	@Test
	public void gesturesBegunBelowTheRowsAndEndedOnThemLeaveTheList() throws Exception {
		followOnServer("WF001", "WF002");
		NoticeRoadActivity list = openList(2, true);
		View screen = list.getWindow().getDecorView();
		int[] at = new int[2];
		list.listView.getLocationOnScreen(at);
		// below lies 40 px under the list's bottom edge, and onRows lies 20 px into its first row.
		int x = at[0] + 100, onRows = at[1] + 20, below = at[1] + list.listView.getHeight() + 40;
		// Each gesture starts below the list and ends on its rows. The first pass runs with all
		// rows closed; the second runs with the first row opened by the swipe at the end of the
		// first pass. Both rows must still be there at the end, so none of these gestures removed
		// a road.
		for (int opened = 0; opened < 2; opened++) {
			touch(screen, MotionEvent.ACTION_DOWN, x, below);
			touch(screen, MotionEvent.ACTION_MOVE, x, onRows);
			touch(screen, MotionEvent.ACTION_UP, x, onRows);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			// Then the first row is opened, the first touched.
			swipeLeft(list.listView, list.listView.getChildAt(0));
		}
		assertEquals(2, list.listView.getChildCount());
	}

	@Test
	public void tappingARowOpensItsMapWithColouredDirectionsEndMarkersAndTheTrafficToggle() throws Exception {
		followOnServer("WF002");
		NoticeRoadActivity list = openList(1, true);
		list.listView.performItemClick(list.listView.getChildAt(0), 0, 0);
		NoticeRoadDetailActivity detail = follow(list, NoticeRoadDetailActivity.class);
		// The lines are drawn only once the status arrives, so the test waits for the first one.
		waitFor(() -> detail.aMap.getPolylines().size() > 0);

		List<Polyline> lines = detail.aMap.getPolylines();
		assertEquals(6, lines.size());
		assertEquals(NoticeRoadDetailActivity.routeColors[4], lines.get(0).getColor());
		assertEquals(Color.rgb(30, 170, 60), lines.get(1).getColor());
		assertEquals(119.100, lines.get(1).getPoints().get(0).longitude, 1e-9);
		assertEquals(2, detail.aMap.getMarkers().size());
		assertEquals(119.220, detail.aMap.getMarkers().get(1).getPosition().longitude, 1e-9);
		assertTrue(detail.aMap.isTrafficEnabled());

		// After this click the second line changes colour and the second marker moves to 119.100,
		// where the second line began before. The panel then lists both directions.
		detail.findViewById(1000013015).performClick();
		assertEquals(Color.rgb(255, 69, 0), detail.aMap.getPolylines().get(1).getColor());
		assertEquals(119.100, detail.aMap.getMarkers().get(1).getPosition().longitude, 1e-9);
		StringBuilder panel = new StringBuilder();
		collect(detail.findViewById(1000013004), panel);
		assertEquals("东风街|45公里/小时|至东环路方向|15公里/小时|至西环路方向|", panel.toString());

		// The traffic setting is also stored under Traffic. Reading it with a default of "1" makes
		// a missing value fail the check.
		detail.findViewById(1000013005).performClick();
		assertFalse(detail.aMap.isTrafficEnabled());
		assertEquals("0", PrefsUtils.getString(detail, "Traffic", "1"));
	}

	@Test
	public void theAddButtonFindsARoadByGuessOrKeywordAndFollowingItShowsItInTheList() throws Exception {
		NoticeRoadActivity list = openList(0, true);
		// The add button starts the search screen, which lists three guessed roads before anything
		// is typed.
		list.findViewById(1000009010).performClick();
		SearchNoticeRoadActivity search = follow(list, SearchNoticeRoadActivity.class);
		ListView guesses = search.findViewById(1000014011);
		waitFor(() -> guesses.getChildCount() == 3);
		assertEquals("胜利街|东风街|北海快速路|", rowText(guesses, 0) + rowText(guesses, 1) + rowText(guesses, 2));

		// Setting the text alone starts the keyword search; no button is pressed.
		search.searchInput.setText("北海");
		ListView results = search.findViewById(1000014013);
		waitFor(() -> results.getChildCount() == 1);
		assertEquals("北海路|", rowText(results, 0));

		results.getChildAt(0).findViewById(1000011002).performClick();
		waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
		// shown is a separate copy because list is reassigned, and a lambda can only capture an
		// effectively final variable.
		list = follow(search, NoticeRoadActivity.class);
		NoticeRoadActivity shown = list;
		waitFor(() -> shown.listView.getChildCount() == 1 && !rowText(shown.listView, 0).contains("加载中"));
		assertEquals("北海快速路|55公里/小时|至南外环方向|", rowText(list.listView, 0));
	}

	@Test
	public void theColourBarFollowsTheCongestionIndexAtItsBounds() {
		// Each case gives the congestion index of a road's two directions, and colours gives the
		// bar colour each must get. For example, 1.49 gives green and 1.5 yellow; 1.99 gives
		// yellow and 2 red; 3.99 gives red and 4 purple. An index that does not parse, or is null,
		// gives green.
		String[][] cases = { { "1.49", "1.5" }, { "1.99", "2" }, { "3.99", "4" }, { "x", null } };
		int[][] colours = { { GREEN, YELLOW }, { YELLOW, RED }, { RED, PURPLE }, { GREEN, GREEN } };
		for (int i = 0; i < cases.length; i++) {
			NoticeRoadStatus road = new NoticeRoadStatus();
			road.setLstMStatus(new ArrayList<NoticeMStatus>());
			for (String index : cases[i]) {
				NoticeMStatus direction = new NoticeMStatus();
				direction.setStatus(index);
				road.getLstMStatus().add(direction);
			}
			List<NoticeRoadStatus> rows = new ArrayList<>();
			rows.add(road);
			// The adapter is built directly with a width of 320 and asked for row 0 with no
			// convertView and no parent.
			View row = new NoticeRoadAdapter(app, rows, 320).getView(0, null, null);
			assertEquals(cases[i][0], colours[i][0], colour(row.findViewById(1000010009)));
			assertEquals(cases[i][1], colours[i][1], colour(row.findViewById(1000010013)));
		}
	}

	@Test
	public void aCachedStatusServesTheListForFiveMinutesOnly() throws Exception {
		followOnServer("WF001");
		// Opening the list while the server is up stores the status. finish closes that screen
		// before the server is stopped.
		openList(1, true).finish();
		stopServer();
		assertEquals("胜利街|40公里/小时|至东环路方向|28公里/小时|至西环路方向|", rowText(openList(1, true).listView, 0));

		SqliteManager db = new SqliteManager(app);
		ContentValues older = new ContentValues();
		// Ageing the stored row by 300000 ms (five minutes) is enough for the list to ignore it
		// and show the loading text again.
		older.put("datetime", String.valueOf(System.currentTimeMillis() - 300000));
		db.getWritableDb().update("roadstatus", older, "roadcode=?", new String[] { "WF001" });
		db.close();
		assertEquals("胜利街|加载中...|至东环路方向|加载中...|至西环路方向|", rowText(openList(1, false).listView, 0));
	}

	@Test
	public void aRoadIsFollowedOnceAndAtMostTenAreFollowed() throws Exception {
		// WF001 plus the eight codes X0 to X7 makes nine followed roads, one below the limit of
		// ten.
		FavRoadDto nine = followed("WF001");
		for (int i = 0; i < 8; i++) {
			FavRoadItem other = new FavRoadItem();
			other.setCode("X" + i);
			nine.getRoadFav().add(other);
		}
		followLocally(nine);
		// setTargetActivity is a static setting, so it is made before the search screen is built.
		SearchNoticeRoadActivity.setTargetActivity(NoticeRoadActivity.class);
		SearchNoticeRoadActivity search = Robolectric.buildActivity(SearchNoticeRoadActivity.class).setup().get();
		ListView guesses = search.findViewById(1000014011);
		waitFor(() -> guesses.getChildCount() == 3);

		// Guess 0 is WF001, already followed, so only the duplicate toast appears. Guess 1, WF002,
		// is added as the tenth road, and the screen then starts the next activity. Guess 2 finds
		// the limit reached.
		guesses.getChildAt(0).findViewById(1000012002).performClick();
		waitFor(() -> "请不要重复添加关注道路".equals(ShadowToast.getTextOfLatestToast()));
		guesses.getChildAt(1).findViewById(1000012002).performClick();
		waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
		guesses.getChildAt(2).findViewById(1000012002).performClick();
		waitFor(() -> "您添加的关注道路已到达上限".equals(ShadowToast.getTextOfLatestToast()));
		List<FavRoadItem> kept = search.roadRepository.loadNoticeRoad("0536").getRoadFav();
		assertEquals(10, kept.size());
		// The new road is appended after the nine stored ones.
		assertEquals("WF002", kept.get(9).getCode());
	}

	@Test
	public void theRoadMapShowsTheStoredRoadWhenItsStatusCannotBeHad() throws Exception {
		followLocally(followed("WF001"));
		stopServer();
		NoticeRoadActivity list = openList(1, false);
		list.listView.performItemClick(list.listView.getChildAt(0), 0, 0);
		NoticeRoadDetailActivity detail = follow(list, NoticeRoadDetailActivity.class);
		// Waits until the stored road's two directions and its first end label are on screen, then
		// idles one more second so anything still posted has run.
		waitFor(() -> detail.roadStatus.getLstMStatus().size() == 2
				&& "至东环路方向".contentEquals(((TextView) detail.findViewById(1000013014)).getText()));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		StringBuilder panel = new StringBuilder();
		collect(detail.findViewById(1000013004), panel);
		assertEquals("胜利街|至东环路方向|至西环路方向|", panel.toString());
		assertTrue(detail.aMap.getPolylines().isEmpty());
		assertEquals(2, detail.aMap.getMarkers().size());

		// A status whose directions come without their traffic segments.
		RoadStatus status = new RoadStatus();
		status.setLstMStatus(new ArrayList<MStatus>());
		for (int speed : new int[] { 33, 22 }) {
			MStatus direction = new MStatus();
			direction.setStatus("1.2");
			direction.setSpeed(speed);
			status.getLstMStatus().add(direction);
		}
		AtRoadStatus at = new AtRoadStatus();
		at.setRoadStatus(status);
		// A message with code 1200001 is handed straight to the detail's handler. The panel then
		// shows the new speeds, and because the directions hold no segments, no lines are drawn.
		new DetailRoadStatusHandler(detail).handleMessage(Message.obtain(null, 1200001, at));
		panel.setLength(0);
		collect(detail.findViewById(1000013004), panel);
		assertEquals("胜利街|33公里/小时|至东环路方向|22公里/小时|至西环路方向|", panel.toString());
		assertTrue(detail.aMap.getPolylines().isEmpty());
	}
}
