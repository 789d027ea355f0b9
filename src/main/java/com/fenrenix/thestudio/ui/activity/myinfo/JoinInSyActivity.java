/*
 * Provides a sign-up form that loads any registration the server already holds, lets the user edit
 * it and submits it again. The entity field is the working copy: click handlers and the cascading
 * province, city and district dialogs write into it, getJoinData copies typed text into it, and
 * setJoinData redraws every widget from it. The _entity field keeps the record as the server
 * returned it, and the back paths compare the two to decide whether to finish at once or ask
 * first. The state field switches the submit label and the back prompt between a first submission
 * and a resubmission.
 */
package com.fenrenix.thestudio.ui.activity.myinfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenrenix.library.net.ImageLoading;
import com.fenrenix.library.util.CheckUtil;
import com.fenrenix.library.util.ImageUtil;
import com.fenrenix.library.util.ToastUtil;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.TheStudio;
import com.fenrenix.thestudio.TheStudioCfg;
import com.fenrenix.thestudio.db.Db4o;
import com.fenrenix.thestudio.entity.ProvinceEntity;
import com.fenrenix.thestudio.entity.RecruitmentEntity;
import com.fenrenix.thestudio.entity.SortCityEntity;
import com.fenrenix.thestudio.entity.UserEntity;
import com.fenrenix.thestudio.net.TheStudioLoading;
import com.fenrenix.thestudio.net.TheStudioRequest;
import com.fenrenix.thestudio.ui.activity.BaseActivity;
import com.fenrenix.thestudio.ui.util.DialogUtil;
import com.fenrenix.thestudio.util.KvDbUtil;

import java.util.ArrayList;
import java.util.List;

public class JoinInSyActivity extends BaseActivity implements View.OnClickListener {
	
	private ImageView iv_joinin_sy_head;
	private TextView tv_joinin_sy_nick;
	private EditText et_joinin_sy_name;
	private LinearLayout ll_joinin_sy_man;
	private ImageView iv_joinin_sy_man;
	private LinearLayout ll_joinin_sy_woman;
	private ImageView iv_joinin_sy_woman;
	private EditText et_joinin_sy_year;
	private EditText et_joinin_sy_mobile;
	private LinearLayout ll_joinin_sy_province;
	private TextView tv_joinin_sy_province;
	private LinearLayout ll_joinin_sy_city;
	private TextView tv_joinin_sy_city;
	private LinearLayout ll_joinin_sy_area;
	private TextView tv_joinin_sy_area;
	private LinearLayout ll_joinin_sy_toolo;
	private LinearLayout ll_joinin_sy_tool;
	private EditText et_joinin_sy_tool;
	private ImageView iv_joinin_sy_toolo;
	private LinearLayout ll_joinin_sy_tooln;
	private ImageView iv_joinin_sy_tooln;
	private LinearLayout ll_joinin_sy_caro;
	private ImageView iv_joinin_sy_caro;
	private LinearLayout ll_joinin_sy_carn;
	private ImageView iv_joinin_sy_carn;
	private LinearLayout ll_joinin_sy_car;
	private EditText et_joinin_sy_car;
	private TextView common_title_right_btn;
	/**
	 * Text size of the title's right button before any touch, restored when the finger lifts.
	 */
	private float old_size;

	private UserEntity userEntity;

	/**
	 * Working copy that every edit goes into and that doCommit sends.
	 */
	private RecruitmentEntity entity = new RecruitmentEntity();
	/**
	 * Server copy, replaced only in getCommit; the back checks compare entity against it to detect
	 * unsaved changes.
	 */
	private RecruitmentEntity _entity = new RecruitmentEntity();
	/**
	 * Items for the current picker dialog, rebuilt on each toDialog call.
	 */
	private List<String> list = new ArrayList<String>();

	/**
	 * 0 until getCommit parses an existing record, then 1; used as the index into backDialog's
	 * prompts and to pick the submit label.
	 */
	private int state;
	private List<ProvinceEntity> province = new ArrayList<ProvinceEntity>();
	/**
	 * Cities of the chosen province, filled when a province is picked; empty means no province
	 * yet.
	 */
	private List<SortCityEntity> city = new ArrayList<SortCityEntity>();
	/**
	 * Districts of the chosen city, filled when a city is picked; empty means no city yet.
	 */
	private List<String> dis = new ArrayList<String>();

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_joinin_team);
	}
	
	@Override protected void initHeader() {
		showLeftButton(new View.OnClickListener() {
			@Override public void onClick(View v) {
				getJoinData();
				// Finishes without asking only when both records are non-empty, both carry an id
				// and RecruitmentEntity.isEquals finds them equal, or when entity counts as empty;
				// otherwise backDialog asks first. getJoinData runs first so unsaved typing counts
				// in the comparison.
				if ((!CheckUtil.isEmpty(entity) && !CheckUtil.isEmpty(_entity.id) && !CheckUtil.isEmpty(entity.id) && !CheckUtil.isEmpty(_entity) && RecruitmentEntity.isEquals(_entity, entity)) || CheckUtil.isEmpty(entity)) {
					finish();
				} else {
					backDialog();
				}
			}
		});
		setTitleTxt(R.string.joinin_system_info);
		// The right button starts doCommit, which validates the form and then posts it.
		showRightButton(R.string.item_join_sy_commit,"150x60",-1,new View.OnClickListener() {
			@Override public void onClick(View v) {
				doCommit();
			}
		});
	}

	@Override protected void initWidget() {
		iv_joinin_sy_head = (ImageView) findViewById(R.id.iv_joinin_sy_head);
		tv_joinin_sy_nick = (TextView) findViewById(R.id.tv_joinin_sy_nick);
		et_joinin_sy_name = (EditText) findViewById(R.id.et_joinin_sy_name);

		ll_joinin_sy_man = (LinearLayout) findViewById(R.id.ll_joinin_sy_man);
		iv_joinin_sy_man = (ImageView) findViewById(R.id.iv_joinin_sy_man);
		ll_joinin_sy_woman = (LinearLayout) findViewById(R.id.ll_joinin_sy_woman);
		iv_joinin_sy_woman = (ImageView) findViewById(R.id.iv_joinin_sy_woman);

		et_joinin_sy_year = (EditText) findViewById(R.id.et_joinin_sy_year);
		et_joinin_sy_mobile = (EditText) findViewById(R.id.et_joinin_sy_mobile);
		ll_joinin_sy_province = (LinearLayout) findViewById(R.id.ll_joinin_sy_province);
		tv_joinin_sy_province = (TextView) findViewById(R.id.tv_joinin_sy_province);
		ll_joinin_sy_city = (LinearLayout) findViewById(R.id.ll_joinin_sy_city);
		tv_joinin_sy_city = (TextView) findViewById(R.id.tv_joinin_sy_city);
		ll_joinin_sy_area = (LinearLayout) findViewById(R.id.ll_joinin_sy_area);
		tv_joinin_sy_area = (TextView) findViewById(R.id.tv_joinin_sy_area);
		ll_joinin_sy_toolo = (LinearLayout) findViewById(R.id.ll_joinin_sy_toolo);
		ll_joinin_sy_tool = (LinearLayout) findViewById(R.id.ll_joinin_sy_tool);
		et_joinin_sy_tool = (EditText) findViewById(R.id.et_joinin_sy_tool);
		iv_joinin_sy_toolo = (ImageView) findViewById(R.id.iv_joinin_sy_toolo);
		ll_joinin_sy_tooln = (LinearLayout) findViewById(R.id.ll_joinin_sy_tooln);
		iv_joinin_sy_tooln = (ImageView) findViewById(R.id.iv_joinin_sy_tooln);
		ll_joinin_sy_caro = (LinearLayout) findViewById(R.id.ll_joinin_sy_caro);
		iv_joinin_sy_caro = (ImageView) findViewById(R.id.iv_joinin_sy_caro);
		ll_joinin_sy_carn = (LinearLayout) findViewById(R.id.ll_joinin_sy_carn);
		iv_joinin_sy_carn = (ImageView) findViewById(R.id.iv_joinin_sy_carn);
		ll_joinin_sy_car = (LinearLayout) findViewById(R.id.ll_joinin_sy_car);
		et_joinin_sy_car = (EditText) findViewById(R.id.et_joinin_sy_car);
		common_title_right_btn = (TextView) findViewById(R.id.common_title_right_btn);
		// Read after the lookup so the touch handler in setWidgetState can restore this size.
		old_size = common_title_right_btn.getTextSize();
		
	}

	/**
	 * Relies on the fields found in initWidget. getCommit is asynchronous, so listeners are
	 * attached before the saved record arrives, and its callback redraws the form.
	 */
	@Override protected void setWidgetState() {
		setInitData();
		getCommit();

		ll_joinin_sy_man.setOnClickListener(this);
		ll_joinin_sy_woman.setOnClickListener(this);
		ll_joinin_sy_province.setOnClickListener(this);
		ll_joinin_sy_city.setOnClickListener(this);
		ll_joinin_sy_area.setOnClickListener(this);
		ll_joinin_sy_toolo.setOnClickListener(this);
		ll_joinin_sy_tooln.setOnClickListener(this);
		ll_joinin_sy_caro.setOnClickListener(this);
		ll_joinin_sy_carn.setOnClickListener(this);

		// Enlarges the label to 28 scaled pixels while pressed and restores old_size on lift.
		// Returning false leaves the event unconsumed, so the click listener set in initHeader
		// still fires.
		common_title_right_btn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					common_title_right_btn.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							TheStudio.screenWidthScale * 28);
					break;
				case MotionEvent.ACTION_MOVE:
					common_title_right_btn.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							TheStudio.screenWidthScale * 28);
					break;
				case MotionEvent.ACTION_UP:
					common_title_right_btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, old_size);
					break;
				}
				return false;
			}
		});

		// 获取城市信息
		province = DialogUtil.getInstance().txtToString(this);

		// Limits the age field to two characters.
		et_joinin_sy_year.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Trims the tail after any edit. Pasting "123" leaves "12"; the delete fires this
				// watcher again, but the length is then 2, so it stops.
				if ( s.length() > 2 ) {
					s.delete(2, s.length()) ;
				}
			}
		});
		
		et_joinin_sy_mobile.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Limits the mobile number to 11 characters in the same way as the age field.
				if ( s.length() > 11 ) {
					s.delete(11, s.length());
				}
			}
		});

	}

	/**
	 * Shows the logged-in user's avatar and nickname from the login record stored under
	 * "key_db_login_success".
	 */
	private void setInitData() {
		userEntity = Db4o.get("key_db_login_success",UserEntity.class);
		ConnectivityManager cManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cManager.getActiveNetworkInfo();
		if (!CheckUtil.isEmpty(userEntity)) {
			// With no active network, the avatar comes from a cached jpg named after the stored
			// "user_id" preference, rounded before display. With a network it is downloaded with a
			// size query appended to the icon URL, and default_headimg is passed as the fallback
			// drawable.
			if (CheckUtil.isEmpty(info)) {
				String path = KvDbUtil.getPreferences("user_id","temp");
				Bitmap bip = ImageUtil.extractPicture(TheStudioCfg.FILE_SAVE+ path+ ".jpg");
				if (bip != null) {
					iv_joinin_sy_head
							.setImageBitmap(ImageUtil.getRoundedCornerBitmap(bip, 130));
				}
			} else {
				ImageLoading.getInstance().downLoadImage(iv_joinin_sy_head,userEntity.icon + "?imageView2/0/w/48/h/48",R.drawable.default_headimg,48,2);
			}
		}
		// An empty nickname, or no login record, shows an empty text.
		tv_joinin_sy_nick.setText(CheckUtil.isEmpty(userEntity) || CheckUtil.isEmpty(userEntity.nick) ? "" : userEntity.nick);
	}

	/**
	 * Copies typed text from the EditTexts into entity. It must run before anything that reads
	 * entity or calls setJoinData, or typed text is lost.
	 */
	private void getJoinData() {
		entity.name = et_joinin_sy_name.getText().toString();
		String year = et_joinin_sy_year.getText().toString();
		// An empty age field becomes 0, which doCommit treats as missing.
		entity.age = Integer.parseInt(CheckUtil.isEmpty(year) ? "0" : year);
		entity.mobile = et_joinin_sy_mobile.getText().toString();
		// Gear and vehicle text are kept only while the matching "yes" option is chosen. Choosing
		// "no" clears the stored text, so switching back to "yes" shows an empty field.
		if (entity.hasPhotoGear == 1) {
			entity.photoGear = et_joinin_sy_tool.getText().toString();
		} else {
			entity.photoGear = "";
		}
		if (entity.hasVehicle == 1) {
			entity.vehicle = et_joinin_sy_car.getText().toString();
		} else {
			entity.vehicle = "";
		}
	}

	/**
	 * Redraws every widget from entity. Empty location fields fall back to the province, city and
	 * district hints, and each gear or vehicle row shows only when its flag is 1.
	 */
	private void setJoinData() {
		et_joinin_sy_name.setText(CheckUtil.isEmpty(entity.name) ? "" : entity.name);
		iv_joinin_sy_man.setSelected(entity.sex == 0);
		iv_joinin_sy_woman.setSelected(entity.sex == 1);
		// An age of 0 shows as an empty field rather than "0".
		et_joinin_sy_year.setText(entity.age == 0 ? "" : entity.age + "");
		et_joinin_sy_mobile
				.setText(CheckUtil.isEmpty(entity.mobile) ? "" : entity.mobile);
		tv_joinin_sy_province
				.setText(CheckUtil.isEmpty(entity.province) ? "省份" : entity.province);
		tv_joinin_sy_city
				.setText(CheckUtil.isEmpty(entity.city) ? "城市" : entity.city);
		tv_joinin_sy_area.setText(CheckUtil.isEmpty(entity.area) ? "区县" : entity.area);
		iv_joinin_sy_toolo.setSelected(entity.hasPhotoGear == 1);
		iv_joinin_sy_tooln.setSelected(entity.hasPhotoGear == 0);
		ll_joinin_sy_tool.setVisibility(entity.hasPhotoGear == 1 ? View.VISIBLE
				: View.GONE);
		et_joinin_sy_tool
				.setText(CheckUtil.isEmpty(entity.photoGear) ? "" : entity.photoGear);
		iv_joinin_sy_caro.setSelected(entity.hasVehicle == 1);
		iv_joinin_sy_carn.setSelected(entity.hasVehicle == 0);
		ll_joinin_sy_car.setVisibility(entity.hasVehicle == 1 ? View.VISIBLE
				: View.GONE);
		et_joinin_sy_car.setText(CheckUtil.isEmpty(entity.vehicle) ? "" : entity.vehicle);
	}

	/**
	 * Choice rows only change a flag in entity; the location rows open pickers instead.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.ll_joinin_sy_man:
			entity.sex = 0;
			break;
		case R.id.ll_joinin_sy_woman:
			entity.sex = 1;
			break;
		case R.id.ll_joinin_sy_province:
			toDialog(0);
			break;
		case R.id.ll_joinin_sy_city:
			toDialog(1);
			break;
		case R.id.ll_joinin_sy_area:
			toDialog(2);
			break;
		case R.id.ll_joinin_sy_toolo:
			entity.hasPhotoGear = 1;
			break;
		case R.id.ll_joinin_sy_tooln:
			entity.hasPhotoGear = 0;
			break;
		case R.id.ll_joinin_sy_caro:
			entity.hasVehicle = 1;
			break;
		case R.id.ll_joinin_sy_carn:
			entity.hasVehicle = 0;
			break;
		}
		// Captures typed text before setJoinData rewrites every EditText from entity, so a tap on
		// a choice row keeps what was typed and redraws the selection marks.
		getJoinData();
		setJoinData();
	}

	/**
	 * Builds the picker list for type 0 province, 1 city or 2 district. The city and district
	 * pickers refuse to open, with a toast, until the level above has been chosen.
	 */
	private void toDialog(final int type) {
		list = new ArrayList<String>();
		switch (type) {
		case 0:
			for (int i = 0; i < province.size(); i++) {
				String key = province.get(i).key;
				// The "无" entry is left out of the province choices.
				if (!key.equals("无")) {
					list.add(key);
				}
			}
			break;
		case 1:
			if ( CheckUtil.isEmpty(city) ) {
				ToastUtil.toast("请先选择省份..");
				return ;
			}
			for (int i = 0; i < city.size(); i++) {
				list.add(city.get(i).key);
			}
			break;
		case 2:
			if ( CheckUtil.isEmpty(dis) ) {
				ToastUtil.toast("请先选择城市..");
				return ;
			}
			for (int i = 0; i < dis.size(); i++) {
				list.add(dis.get(i));
			}
			break;
		}
		// Picking an item updates entity and then calls setJoinData; picking a level clears the
		// levels below it.
		DialogUtil.getInstance().showListDialog(this, type, list,
				new DialogUtil.DialogListListener() {
					@Override
					public void doItem(String info) {
						switch (type) {
						case 0:
							// A new province resets both lower lists and clears city and area. If
							// no province key matches, city stays empty and the city picker will
							// refuse to open.
							city = new ArrayList<SortCityEntity>();
							dis = new ArrayList<String>();
							for (int i = 0; i < province.size(); i++) {
								if (province.get(i).key.equals(info)) {
									city = province.get(i).dict;
								}
							}
							entity.province = info;
							entity.city = "";
							entity.area = "";
							break;
						case 1:
							// A new city reloads the district list and clears only the area.
							dis = new ArrayList<String>();
							for (int i = 0; i < city.size(); i++) {
								if (city.get(i).key.equals(info)) {
									dis = city.get(i).array.string;
								}
							}
							entity.city = info;
							entity.area = "";
							break;
						case 2:
							entity.area = info;
							break;
						}
						setJoinData();
					}
				});
	}

	/**
	 * Reads the form, then validates it before posting.
	 */
	private void doCommit() {
		getJoinData();
		// Name, a non-zero age, the full province, city and district chain and the mobile number
		// are all required; gear or vehicle text is required only when its flag is 1.
		if ( CheckUtil.isEmpty(entity) || CheckUtil.isEmpty(entity.name) || entity.age == 0 || CheckUtil.isEmpty(entity.province) || CheckUtil.isEmpty(entity.city) ||
				CheckUtil.isEmpty(entity.area) || CheckUtil.isEmpty(entity.mobile) ||  (entity.hasPhotoGear == 1 && CheckUtil.isEmpty(entity.photoGear)) || (entity.hasVehicle == 1 && CheckUtil.isEmpty(entity.vehicle)) ) {
			ToastUtil.toast("信息未填写完整..");
			return ;
		}
		
		// Network and other failures only show a toast, so the form keeps its input for another
		// try.
		TheStudioLoading.getInstance().doRecruitmentInfo(this, entity, new TheStudioRequest.TheStudioRequestCallback() {
			@Override public void requestSuccess(String result) {
				DialogUtil.getInstance().showDialog(JoinInSyActivity.this, "报名成功", "感谢您提交的信息，如有您所在地星踪，我们将与您联系。", "确认", "",
						new DialogUtil.DialogUtilListener() {
							@Override public void rightBtn() {
								
							}
							
							// The success dialog's leftBtn closes the form; rightBtn does nothing.
							@Override public void leftBtn() {
								finish();
							}
						});
			}
			@Override public void netWorkError() { 
				ToastUtil.toast("提交失败，请检查网络..");
				
			}
			@Override public void exception(Exception e) { 
				ToastUtil.toast("提交失败，请稍后重试..");
			}
		});
	}

	/**
	 * Fetches any registration already on the server and fills the form with it.
	 */
	private void getCommit() {
		TheStudioLoading.getInstance().getRecruitmentInfo(this, new TheStudioRequest.TheStudioRequestCallback() {
			@Override public void requestSuccess(String result) {
				
				// Parses only when the text looks like JSON holding both an id and a name key;
				// anything else leaves _entity, entity and state unchanged.
				boolean flag = !CheckUtil.isEmpty(result) && result.indexOf("\":") != -1 && result.indexOf("id") != -1 && result.indexOf("name") != -1;

				if ( flag ) {
					_entity = new Gson().fromJson(result, RecruitmentEntity.class);
					if (!CheckUtil.isEmpty(_entity)) {
						// entity is built as a separate instance from _entity's values, so later
						// edits change only the working copy and _entity stays the baseline for
						// the back comparison.
						entity = new RecruitmentEntity(_entity.id, _entity.name, _entity.sex, _entity.age,_entity.mobile, _entity.province, _entity.city, _entity.area, _entity.hasPhotoGear,_entity.photoGear, _entity.vehicle, _entity.hasVehicle);
						state = 1;
					}
				}

				setJoinData();
				// The label is set even when nothing was parsed, so a first visit shows the plain
				// submit text.
				common_title_right_btn.setText(state == 0 ? "提交" : "重新提交");
			}
			// Failures are silent: state stays 0 and the form stays at its defaults.
			@Override public void netWorkError() { 

			}
			@Override public void exception(Exception e) { 
				
			}
		});
	}
	
	private void backDialog(){
		// The first prompt, at index 0, is for a user with no saved record; index 1 is for one who
		// has a record. The array must keep this order to match state.
		String[] back = {"您还没有提交报名信息，是否退出？","您还没有修改报名信息，是否退出？"};
		// leftBtn closes the form; rightBtn does nothing.
		DialogUtil.getInstance().showDialog(this, "", back[state], "确认", "取消", new DialogUtil.DialogUtilListener() {
			@Override public void rightBtn() {
				
			}
			@Override public void leftBtn() {
				finish();
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down is handled, so holding Back does not repeat this check.
		if ( keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			getJoinData();
			// Same decision as the left title button in initHeader; keep both in step when
			// changing either.
			if ( (!CheckUtil.isEmpty(entity) && !CheckUtil.isEmpty(_entity.id) && !CheckUtil.isEmpty(entity.id) && !CheckUtil.isEmpty(_entity) && RecruitmentEntity.isEquals(_entity, entity)) || CheckUtil.isEmpty(entity) ) {
				finish();
			} else {
				backDialog();
			}
			// consumed so the confirm dialog is not closed by the default back handling
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
