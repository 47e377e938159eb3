/*
 * Road search screen that builds its whole view tree in code and then switches among a guess list,
 * a result list and an empty-result message. An empty query loads history, first from today's
 * cached alias row in the local database for the user and city code "0536", and otherwise through
 * a RoadRequestTask with code 1200002. Typed text starts a RoadRequestTask with code 1200003.
 * Cached history is posted straight to the activity's handler, while showResults, showGuessResults
 * and showNoResult each leave exactly one of the three panels visible. The static targetActivity
 * decides where Back leads.
 */
package cc.qx.melretor.noticeroad;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import cc.qx.melretor.base.BaseMapActivity;
import cc.qx.melretor.base.UserPrefs;
import cc.qx.melretor.noticeroad.adapter.GdNoticeRoadAdapter;
import cc.qx.melretor.noticeroad.adapter.RoadAdapter;
import cc.qx.melretor.qginf.road.GdNoticeRoad;
import cc.qx.melretor.qginf.road.RoadDto;
import cc.qx.melretor.sqlitedb.AliasDao;
import cc.qx.melretor.sqlitedb.SqliteManager;
import cc.qx.melretor.sqlitedb.bean.LAlias;
import cc.qx.melretor.util.AppUtil;
import cc.qx.melretor.util.PrefsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself in onCreate as the search field's text watcher, click listener and
 * editor-action listener, and as the back button's click listener.
 */
public class SearchNoticeRoadActivity extends BaseMapActivity implements TextWatcher, OnClickListener, OnEditorActionListener {

	private RelativeLayout rootLayout;
	private RelativeLayout titleBar;
	private RelativeLayout backButton;
	private RelativeLayout backIcon;
	private RelativeLayout searchBox;
	AutoCompleteTextView searchInput;
	private RelativeLayout divider;
	private RelativeLayout guessLayout;
	private RelativeLayout guessTitleBar;
	private TextView guessTitle;
	private ListView guessList;
	private RelativeLayout emptyLayout;
	private TextView emptyText;
	private RelativeLayout resultLayout;
	private ListView resultList;
	
	private GdNoticeRoadAdapter resultAdapter = null;
	private RoadAdapter guessAdapter = null;
	
	/**
	 * Created in onCreate; loadSearchHistory and afterTextChanged read its context and handler, so
	 * neither may run before it exists.
	 */
	NoticeRoadRepository roadRepository;
	/**
	 * noticeRoads backs the result list and roadDtos backs the guess list; the show methods hand
	 * these same list objects to the adapters.
	 */
	List<GdNoticeRoad> noticeRoads = new ArrayList<GdNoticeRoad>();
	List<RoadDto> roadDtos = new ArrayList<RoadDto>();

	/**
	 * Static, so every instance shares it; when non-null, Back and the back button open this class
	 * with "LoginFirst" set to "1".
	 */
	static Class targetActivity = null;
	
	/**
	 * 在登录之前打开
	 * @param context
	 * @param cls
	 */
	private static void openWithLoginFirst(Context context, Class<?> cls) {
		PrefsUtils.putString(context, "LoginFirst", "1");
		AppUtil.startActivity(context, cls);
	}
	
	/**
	 * 返回到指定窗口
	 * @param clazz
	 */
	public static void setTargetActivity(Class clazz){
		targetActivity = clazz;		
	}
	
	/**
	 * This is built at field initialisation, before onCreate, so roadRepository can be given this
	 * same handler.
	 */
	private Handler handler = new RoadMessageHandler(this);
	
	/**
	 * 加载历史记录
	 */
	private void loadSearchHistory() {
		List<RoadDto> cachedRoads = null;
		// Only a row saved today matches, because datetime is compared with the current date;
		// older history falls through to the remote request.
		String datetime = AppUtil.getCurrentDate();
		NoticeRoadRepository repository = this.roadRepository;
		// With no repository context the database is skipped and cachedRoads stays null.
		if(repository.context != null) {
			AliasDao aliasDao = new AliasDao(repository.context);
			String userName = UserPrefs.getUsername(repository.context);
			SqliteManager dbManager = aliasDao.dbManager;
			LAlias alias;
			// alias stays null when the database, the cursor or a matching row is missing, and
			// each of those cases leads to the remote request below.
			if(dbManager.getReadableDb() != null) {
				Cursor cursor = dbManager.getReadableDb()
						.query("alias", new String[]{"aliasinfo", "citycode", "datetime"},
						"citycode=? and datetime=? and username=?", new String[]{"0536", datetime, userName}, null, null, null);
				if(cursor != null) {
					if(cursor.getCount() > 0) {
						// Only the first matching row is read, even if there are several.
						cursor.moveToFirst();
						int aliasIndex = cursor.getColumnIndex("aliasinfo");
						int cityIndex = cursor.getColumnIndex("citycode");
						int dateIndex = cursor.getColumnIndex("datetime");
						alias = new LAlias();
						alias.setCitycode(cursor.getString(cityIndex));
						alias.setAliasinfo(cursor.getString(aliasIndex));
						alias.setDatetime(cursor.getString(dateIndex));
					} else {
						alias = null;
					}
					cursor.close();
				} else {
					alias = null;
				}
				// The manager is closed after every lookup, whether or not a row matched.
				dbManager.close();
			} else {
				alias = null;
			}
			if(alias != null) {
				// aliasinfo holds JSON for a list of RoadDto, parsed with the type RoadDtoListType
				// supplies; if parsing yields null, the remote request below runs instead.
				cachedRoads = AppUtil.fromJson(alias.getAliasinfo(), new RoadDtoListType(repository).getType());
			}
		}
		if(cachedRoads == null) {
			String userName = UserPrefs.getUsername(repository.context);
			// With no user name, or the name "0", nothing is requested or posted, and the screen
			// keeps its current panel.
			if(userName != null && !"0".equals(userName)) {
				// Uses code 1200002, the same code used to post cached roads below, so both
				// sources arrive as the same message type.
				new RoadRequestTask(1200002, repository.handler, repository.context).execute(userName, "0536");
			}
		} else {
			// Cached roads skip the network and reach the handler as a 1200002 message carrying
			// the List<RoadDto>.
			handler.obtainMessage(1200002, cachedRoads).sendToTarget();
		}
	}
	
	/**
	 * Decides whether the waiting text should replace the empty-result message.
	 */
	private boolean isEmptyVisible() {
		return emptyLayout.getVisibility() == View.VISIBLE;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		rootLayout = new RelativeLayout(this);
		// Views get fixed ids because RelativeLayout rules such as BELOW and RIGHT_OF refer to
		// siblings by id.
		RelativeLayout.LayoutParams rootLayoutLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		rootLayout.setLayoutParams(rootLayoutLP);
		rootLayout.setId(1000014001);
		rootLayout.setBackgroundColor(Color.rgb(255, 255, 255));
		
		// init titleBar
		titleBar = new RelativeLayout(this);
		RelativeLayout.LayoutParams titleBarLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, layoutMetrics.fourteenUnits);
		titleBarLP.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		titleBarLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		titleBar.setLayoutParams(titleBarLP);
		titleBar.setId(1000014002);
		titleBar.setBackgroundColor(Color.rgb(92, 147, 221));
		rootLayout.addView(titleBar);
		
		// init back button
		backButton = new RelativeLayout(this);
		RelativeLayout.LayoutParams backButtonLP = new RelativeLayout.LayoutParams(layoutMetrics.twelveUnits, layoutMetrics.twelveUnits);
		backButtonLP.addRule(RelativeLayout.CENTER_VERTICAL);
		backButtonLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backButton.setLayoutParams(backButtonLP);
		backButton.setOnClickListener(this);
		backButton.setId(1000014003);
		titleBar.addView(backButton);
		
		// init back icon
		backIcon = new RelativeLayout(this);
		RelativeLayout.LayoutParams backIconLP = new RelativeLayout.LayoutParams(layoutMetrics.octupleUnit, layoutMetrics.octupleUnit);
		backIconLP.addRule(RelativeLayout.CENTER_IN_PARENT);
		backIcon.setLayoutParams(backIconLP);
		backIcon.setId(1000014004);
		backIcon.setBackgroundDrawable(AppUtil.loadDrawable(this, "back"));
		backButton.addView(backIcon);		
		
		// init searchBox
		searchBox = new RelativeLayout(this);
		RelativeLayout.LayoutParams searchBoxLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, layoutMetrics.searchBarHeight);
		searchBoxLP.addRule(RelativeLayout.RIGHT_OF, backButton.getId());
		searchBoxLP.addRule(RelativeLayout.CENTER_VERTICAL);
		searchBoxLP.rightMargin = layoutMetrics.margin;
		searchBox.setLayoutParams(searchBoxLP);
		searchBox.setId(1000014005);
		searchBox.setBackgroundDrawable(AppUtil.getNinePatchDrawable(this, "edt_bg"));
		titleBar.addView(searchBox);		
		
        searchInput = new AutoCompleteTextView(this);
        RelativeLayout.LayoutParams searchInputLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		searchInputLP.leftMargin = layoutMetrics.margin;
		searchInput.setLayoutParams(searchInputLP);
		searchInput.setOnEditorActionListener(this);
		searchInput.addTextChangedListener(this);
		searchInput.setOnClickListener(this);
		searchInput.setId(1000014006);
		// Resource 0 removes the field's own background, so only the nine-patch box behind it
		// shows.
		searchInput.setBackgroundResource(0);
		searchBox.addView(searchInput);
		
		// init small divider
		divider = new RelativeLayout(this);
		RelativeLayout.LayoutParams dividerLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, layoutMetrics.dividerHeight);
		dividerLP.addRule(RelativeLayout.BELOW, titleBar.getId());
		divider.setLayoutParams(dividerLP);
		divider.setBackgroundColor(Color.rgb(203, 204, 204));
		divider.setId(1000014007);
		rootLayout.addView(divider);		
		
		// init guess layout
		guessLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams guessLayoutLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		// The guess, result and empty panels all sit below the divider and fill the rest of the
		// screen; they overlap, so visibility alone decides which one is seen.
		guessLayoutLP.addRule(RelativeLayout.BELOW, divider.getId());
		guessLayoutLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
		guessLayout.setLayoutParams(guessLayoutLP);
		guessLayout.setId(1000014008);
		rootLayout.addView(guessLayout);		
		
		// init guess list title bar
		guessTitleBar = new RelativeLayout(this);
		RelativeLayout.LayoutParams guessTitleBarLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, layoutMetrics.twelveUnits);
		guessTitleBar.setLayoutParams(guessTitleBarLP);
		guessTitleBar.setId(1000014009);
		guessLayout.addView(guessTitleBar);		
		
		// init guess title text
		guessTitle = new TextView(this);
		RelativeLayout.LayoutParams guessTitleLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		guessTitleLP.addRule(RelativeLayout.CENTER_VERTICAL);
		guessTitleLP.leftMargin = layoutMetrics.margin;
		guessTitle.setLayoutParams(guessTitleLP);
		guessTitle.setId(1000014010);
		guessTitle.setText("猜你喜欢");
		guessTitle.setTextColor(Color.rgb(89, 89, 89));
		guessTitle.setTextSize(10);
		guessTitleBar.addView(guessTitle);
		
		// init guess list
		guessList = new ListView(this);
		RelativeLayout.LayoutParams guessListLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		guessListLP.addRule(RelativeLayout.BELOW, guessTitleBar.getId());
		guessList.setLayoutParams(guessListLP);
		guessList.setId(1000014011);
		guessList.setDivider(null);
		guessLayout.addView(guessList);
		
		// init result layout
		resultLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams resultLayoutLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		resultLayoutLP.addRule(RelativeLayout.BELOW, divider.getId());
		resultLayoutLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
		resultLayout.setLayoutParams(resultLayoutLP);
		// Starts hidden, which leaves the guess panel as the first one visible.
		resultLayout.setVisibility(View.GONE);
		resultLayout.setId(1000014012);
		rootLayout.addView(resultLayout);
		
		// init result list
		resultList = new ListView(this);
		RelativeLayout.LayoutParams resultListLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		resultList.setLayoutParams(resultListLP);
		resultList.setId(1000014013);
		resultList.setDivider(null);
		resultLayout.addView(resultList);
		
		// init empty layout
		emptyLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams emptyLayoutLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		emptyLayoutLP.addRule(RelativeLayout.BELOW, divider.getId());
		emptyLayoutLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
		emptyLayout.setLayoutParams(emptyLayoutLP);
		emptyLayout.setVisibility(View.GONE);
		emptyLayout.setId(1000014014);
		rootLayout.addView(emptyLayout);		
		
		emptyText = new TextView(this);
		RelativeLayout.LayoutParams emptyTextLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		emptyTextLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
		emptyTextLP.topMargin = layoutMetrics.octupleUnit;
		emptyText.setLayoutParams(emptyTextLP);
		emptyText.setId(1000014015);
		emptyText.setText("");
		emptyText.setTextColor(Color.rgb(89, 89, 89));
		emptyText.setTextSize(14);
		emptyLayout.addView(emptyText);
		
		// This must run before loadSearchHistory, which reads roadRepository and its context.
		roadRepository = new NoticeRoadRepository(this, handler);
		loadSearchHistory();
        
        // A cached history message from loadSearchHistory is only queued by sendToTarget, not
        // handled inline, so the content view is set before it is processed.
        setContentView(rootLayout);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onNewIntent(Intent intent) {	
		super.onNewIntent(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed only when targetActivity is set; otherwise the default behaviour runs.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			if(targetActivity != null) {
				//登录之前打开的
				openWithLoginFirst(this, targetActivity);	
				return true;
			}		
		}
		return super.onKeyDown(keyCode, event);		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled; clicks on the search field also arrive here and do
		// nothing.
		if(v.getId() == backButton.getId()) {
			if(targetActivity != null) {
				//登录之前打开的
				openWithLoginFirst(v.getContext(), targetActivity);	
			}
			// hideInput runs whether or not a target is set, and the activity is not finished
			// here.
			hideInput(v);
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		String searchText = v.getText().toString();
		// Only an empty query acts here, reloading history; non-empty text was already sent by
		// afterTextChanged while typing. Returning false lets the field's default action run too.
		if(searchText == null || (searchText != null && searchText.length() <= 0)) {
			loadSearchHistory();
			// The waiting text replaces the empty-result message only while that panel is showing.
			if(isEmptyVisible()) {
				emptyText.setText("查询中请稍后...");
			}					
		}
		return false;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,	int count) {

	}
	
	@Override
	public void afterTextChanged(Editable s) {
		String name = s.toString();
		// Each edit that leaves text starts a new 1200003 request with the user, city "0536" and
		// the whole current text; clearing the field reloads history instead.
		if(name != null && name.length() > 0) {
			NoticeRoadRepository repository = this.roadRepository;
			String userName = UserPrefs.getUsername(repository.context);
			if(userName != null && !"0".equals(userName)) {
				new RoadRequestTask(1200003, repository.handler, repository.context).execute(userName, "0536", name);
			}
		} else {
			loadSearchHistory();
		}				
		if(isEmptyVisible()) {
			emptyText.setText("查询中请稍后...");
		}		
	}

	/**
	 * 显示搜索结果
	 */
	public final void showResults() {
		// With an empty noticeRoads the adapter is left unchanged, so earlier results stay in the
		// list while this panel is shown.
		if(noticeRoads.size() > 0) {
			// The adapter is made once and reused; later calls give it the list again and notify
			// it of the change.
			if(resultAdapter == null) {
				resultAdapter = new GdNoticeRoadAdapter(this, noticeRoads, mapWidth, handler);
				resultList.setAdapter(resultAdapter);
			} else {
				resultAdapter.setRoads(noticeRoads);
				resultAdapter.notifyDataSetChanged();
			}
		}
		resultLayout.setVisibility(View.VISIBLE);
		guessLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
	}
	
	/**
	 * 显示猜你喜欢列表
	 */
	public final void showGuessResults() {
		// Same rule as showResults: an empty roadDtos leaves the old guess rows in place, and the
		// adapter is created only once.
		if(roadDtos.size() > 0) {
			if(guessAdapter == null) {
				guessAdapter = new RoadAdapter(this, roadDtos, mapWidth, handler);
				guessList.setAdapter(guessAdapter);
			} else {
				guessAdapter.setRoads(roadDtos);
				guessAdapter.notifyDataSetChanged();
			}
		}
		guessLayout.setVisibility(View.VISIBLE);
		resultLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
	}
	
	public final void showNoResult() {
		resultLayout.setVisibility(View.GONE);
		guessLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
		// The typed text is trimmed into the message, so "  abc " gives 没有abc相关结果,请重新输入.
		if(searchInput != null) {
			String key = searchInput.getText().toString();
			if(key != null) {
				emptyText.setText("没有" + key.trim() + "相关结果,请重新输入");
			}
		}
	}

}
