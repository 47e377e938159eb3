/*
 * Builds the violation form entirely in code and runs in one of two modes chosen by the static
 * targetClass: add-car when it is WzActivity.class, query otherwise, so setTargetClass must be
 * called before the screen opens. Typing a plate makes WzLoader fetch the region's parameters
 * whenever the first two characters change, and the loader reports back through WzSearchHandler,
 * which holds this activity. The button either saves the car through WzLoader and returns, or
 * starts a query with a progress display. goBack serves both the back key and a successful add.
 */
package cc.qx.melretor.wz;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import cc.qx.melretor.base.BaseActivity;
import cc.qx.melretor.base.TitleBar;
import cc.qx.melretor.util.AppUtil;

/**
 * 车辆违章查询表单页面
 * 
 * 输入车牌号码后按地区要求显示车架号、发动机号输入行。从首页打开时查询违章并显示详情；
 * 从车辆列表打开时把车辆加入车库。
 * 
 */
public class WzSearchActivity extends BaseActivity implements OnClickListener,
		TextWatcher {
	// source
	private static Class targetClass = null;
	/**
	 * Static, so it survives between instances; only goBack reads it, and only in add-car mode, to
	 * hand it back to WzActivity.
	 */
	private static Class parentTargetClass = null;
	private WzLoader queryManager = null;
	/**
	 * The two-character region prefix last fetched, or null while the plate is shorter than two
	 * characters.
	 */
	private String platePrefix = null;
	/**
	 * Created with the instance, before onCreate, so WzLoader can be given it there.
	 */
	private Handler handler = new WzSearchHandler(this);

	// view
	private RelativeLayout rootLayout, plateLayout;
	private EditText plateInput;
	private TextView helpText;
	View carnoLayout, inputLayout, engineLayout, searchButton;
	EditText carnoInput, engineInput;
	TextView unsupportedText;

	public static void setTargetClass(Class targetClass) {
		WzSearchActivity.targetClass = targetClass;
	}

	/**
	 * 返回车辆列表时交还给车辆列表的返回目标
	 */
	public static void setParentTargetClass(Class parentTargetClass) {
		WzSearchActivity.parentTargetClass = parentTargetClass;
	}

	/*
	 * 从车辆列表打开时，表单用于添加车辆
	 */
	private static boolean addsCar() {
		// Compared by identity with the static target, so the mode is fixed by whoever last called
		// setTargetClass.
		return targetClass == WzActivity.class;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int width = this.getScreenWidth();

		this.rootLayout = new RelativeLayout(this);
		this.rootLayout.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		this.rootLayout.setId(1000024000);
		this.rootLayout.setBackgroundColor(Color.rgb(203, 204, 204));
		TitleBar titleBar = new TitleBar(this, width, addsCar() ? "添加车辆"
				: "违章查询", targetClass);
		titleBar.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		titleBar.setId(1000024001);
		this.rootLayout.addView(titleBar);

		// plate row
		this.plateLayout = new RelativeLayout(this);
		LayoutParams plp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		plp.addRule(RelativeLayout.BELOW, titleBar.getId());
		plp.topMargin = this.layoutMetrics.tripleUnit;
		this.plateLayout.setLayoutParams(plp);
		this.plateLayout.setBackgroundColor(Color.rgb(255, 255, 255));
		this.plateLayout.setId(1000024002);
		// addRow gives the label this id and the input id + 1 (1000024004), which is why the row
		// ids skip one number.
		this.plateInput = this.addRow(this.plateLayout, "车牌号码", "如 鲁G12345",
				1000024003);
		this.plateInput.addTextChangedListener(this);
		this.rootLayout.addView(this.plateLayout);

		// frame and engine number rows, shown as the plate's region needs them
		LinearLayout rows = new LinearLayout(this);
		rows.setOrientation(LinearLayout.VERTICAL);
		LayoutParams ilp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		ilp.addRule(RelativeLayout.BELOW, this.plateLayout.getId());
		rows.setLayoutParams(ilp);
		rows.setBackgroundColor(Color.rgb(255, 255, 255));
		rows.setVisibility(View.GONE);
		rows.setId(1000024005);
		this.inputLayout = rows;

		RelativeLayout carnoRow = new RelativeLayout(this);
		this.carnoInput = this.addRow(carnoRow, "车架号", "请输入车架号", 1000024006);
		this.carnoLayout = carnoRow;
		rows.addView(carnoRow);

		RelativeLayout engineRow = new RelativeLayout(this);
		this.engineInput = this.addRow(engineRow, "发动机号", "请输入发动机号",
				1000024008);
		this.engineLayout = engineRow;
		rows.addView(engineRow);

		this.helpText = new TextView(this);
		this.helpText.setPadding(this.layoutMetrics.quadrupleUnit,
				this.layoutMetrics.doubleUnit, this.layoutMetrics.quadrupleUnit,
				this.layoutMetrics.doubleUnit);
		this.helpText.setTextSize(14f);
		this.helpText.setTextColor(Color.rgb(255, 69, 0));
		this.helpText.setText("如何查看车架号和发动机号？");
		this.helpText.setOnClickListener(this);
		this.helpText.setId(1000024010);
		rows.addView(this.helpText);
		this.rootLayout.addView(rows);

		// notice for regions without violation queries
		this.unsupportedText = new TextView(this);
		LayoutParams ulp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Anchored under the plate row like the input rows, so the two occupy the same place; both
		// start GONE.
		ulp.addRule(RelativeLayout.BELOW, this.plateLayout.getId());
		ulp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		ulp.topMargin = this.layoutMetrics.quintupleUnit;
		this.unsupportedText.setLayoutParams(ulp);
		this.unsupportedText.setTextSize(18f);
		this.unsupportedText.setTextColor(Color.rgb(89, 89, 89));
		this.unsupportedText.setVisibility(View.GONE);
		this.unsupportedText.setId(1000024011);
		this.rootLayout.addView(this.unsupportedText);

		// query or add button
		TextView button = new TextView(this);
		// The width leaves quadrupleUnit at each side once centred, matching the rows' side
		// padding.
		LayoutParams blp = new LayoutParams(width
				- this.layoutMetrics.quadrupleUnit * 2,
				this.layoutMetrics.tenUnits);
		blp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		blp.addRule(RelativeLayout.BELOW, this.inputLayout.getId());
		blp.topMargin = this.layoutMetrics.quintupleUnit;
		button.setLayoutParams(blp);
		button.setGravity(Gravity.CENTER);
		button.setTextSize(20f);
		button.setTextColor(Color.rgb(255, 255, 255));
		button.setBackgroundColor(Color.rgb(255, 69, 0));
		button.setText(addsCar() ? "添加" : "查询");
		button.setOnClickListener(this);
		button.setId(1000024012);
		this.searchButton = button;
		this.rootLayout.addView(button);

		this.queryManager = new WzLoader(this, this.handler);
		setContentView(this.rootLayout);
		// Registered so that AppUtil.finishAllActivities, called from goBack when there is no
		// target, also closes this screen.
		AppUtil.registerActivity(this);
	}

	/*
	 * 一行输入：左边标题，右边输入框
	 */
	private EditText addRow(RelativeLayout row, String label, String hint,
			int id) {
		row.setPadding(this.layoutMetrics.quadrupleUnit, 0,
				this.layoutMetrics.quadrupleUnit, 0);
		TextView labelView = new TextView(this);
		LayoutParams llp = new LayoutParams(this.layoutMetrics.twentyFiveUnits,
				this.layoutMetrics.twelveUnits);
		llp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		labelView.setLayoutParams(llp);
		labelView.setGravity(Gravity.CENTER_VERTICAL);
		labelView.setTextSize(18f);
		labelView.setTextColor(Color.rgb(89, 89, 89));
		labelView.setText(label);
		labelView.setId(id);
		row.addView(labelView);

		EditText input = new EditText(this);
		LayoutParams elp = new LayoutParams(LayoutParams.MATCH_PARENT,
				this.layoutMetrics.twelveUnits);
		// The input sits right of the label, found by the label's id, and fills the rest of the
		// row.
		elp.addRule(RelativeLayout.RIGHT_OF, id);
		input.setLayoutParams(elp);
		input.setSingleLine(true);
		input.setTextSize(18f);
		input.setHint(hint);
		input.setId(id + 1);
		row.addView(input);
		return input;
	}

	/*
	 * 车牌号码的前两位（省份简称和发证机关代号）确定地区，变化时重新读取地区的查询要求
	 */
	@Override
	public void afterTextChanged(Editable s) {
		String plate = s.toString().trim();
		// The text is trimmed first. "鲁G1" sets the prefix "鲁G" and fetches once, and more digits
		// fetch nothing; deleting down to "鲁" resets the prefix, so typing "G" again fetches
		// again.
		if (plate.length() < 2) {
			this.platePrefix = null;
		} else if (!plate.substring(0, 2).equals(this.platePrefix)) {
			this.platePrefix = plate.substring(0, 2);
			this.queryManager.fetchWzParams(this.platePrefix);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/*
	 * 显示的输入行取输入值，空值和隐藏的行按"0"提交
	 */
	private static String inputValue(View row, EditText input) {
		// A row that is hidden or left empty is sent as "0", so the request always carries both
		// numbers.
		String value = input.getText().toString().trim();
		return (row.getVisibility() == View.VISIBLE && value.length() > 0) ? value
				: "0";
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == this.helpText.getId()) {
			TextView help = new TextView(this);
			help.setPadding(this.layoutMetrics.quadrupleUnit,
					this.layoutMetrics.quadrupleUnit,
					this.layoutMetrics.quadrupleUnit,
					this.layoutMetrics.quadrupleUnit);
			help.setTextSize(16f);
			help.setText("车架号和发动机号印在机动车行驶证上。");
			TextView close = new TextView(this);
			close.setGravity(Gravity.CENTER);
			close.setTextSize(18f);
			close.setTextColor(Color.rgb(255, 69, 0));
			close.setText("关闭");
			LinearLayout content = new LinearLayout(this);
			content.setOrientation(LinearLayout.VERTICAL);
			content.addView(help);
			content.addView(close, LinearLayout.LayoutParams.MATCH_PARENT,
					this.layoutMetrics.twelveUnits);
			// The dialog has no buttons of its own; the close text view, wired through
			// DismissDialogListener, is its only control.
			AlertDialog dialog = new AlertDialog.Builder(this).create();
			dialog.setView(content);
			close.setOnClickListener(new DismissDialogListener(this, dialog));
			dialog.show();
		} else if (v.getId() == this.searchButton.getId()) {
			String plate = this.plateInput.getText().toString().trim();
			String classNo = inputValue(this.carnoLayout, this.carnoInput);
			String engineNo = inputValue(this.engineLayout, this.engineInput);
			// Checks run in order: a logged-in user, then a plate of at least two characters, then
			// the mode decides between saving and querying.
			if (!hasLoggedInUser()) {
				AppUtil.showToast(this, "您的用户名称是否有效");
			} else if (plate.length() < 2) {
				AppUtil.showToast(this, "请输入完整的车牌号码");
			} else if (addsCar()) {
				// The plate is split into its two-character region prefix and the rest. The return
				// codes map to toasts: 1 is added (then goBack), 2 is already in the garage, 3 is
				// a failed save, and anything else is treated as an invalid user.
				int ret = this.queryManager.saveCarbarnItem(
						plate.substring(0, 2), plate.substring(2), classNo,
						engineNo);
				if (ret == 1) {
					AppUtil.showToast(this, "车辆添加成功");
					this.goBack();
				} else if (ret == 2) {
					AppUtil.showToast(this, "车库中已有该车辆");
				} else if (ret == 3) {
					AppUtil.showToast(this, "车辆保存失败，请稍后再试");
				} else {
					AppUtil.showToast(this, "您的用户名称是否有效");
				}
			} else {
				this.showProgress("违章查询中...");
				// Query mode passes the whole plate, not split, together with the fixed value
				// "02".
				this.queryManager.fetchWzQuery(plate, "02", classNo, engineNo);
			}
		}
	}

	/*
	 * 返回打开本页面的页面；回到车辆列表时恢复车辆列表的返回目标
	 */
	private void goBack() {
		// With no target the whole app is left: every registered activity is finished, then this
		// one.
		if (targetClass != null) {
			if (addsCar()) {
				// WzActivity's target is static too; it is reset to the target saved by
				// setParentTargetClass before returning there.
				WzActivity.setTargetClass(parentTargetClass);
			}
			// AppUtil.startActivity uses CLEAR_TOP, so an existing copy of the target is brought
			// back with the screens above it, this one included, closed.
			AppUtil.startActivity(this, targetClass);
		} else {
			AppUtil.finishAllActivities();
			finish();
		}
	}

	/**
	 * 处理Activity的返回键
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed so the default finish does not run; goBack decides where to go.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
