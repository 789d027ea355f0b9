/*
 * Runs the sign-up screen. The user types a mobile number and asks for an SMS code; once the
 * request succeeds, the code button turns into a countdown. The countdown ticks on a Timer thread
 * and posts each value to a main-thread Handler, which updates the button and resets it at zero.
 * The next-step button works only while the agreement box is ticked. doSure then checks that the
 * number still matches the one the code was requested for, and runs the password, phone and
 * nickname checks. Those checks fill the fields that the register call sends. On success the user
 * is stored, the level list is fetched, and FillInfoActivity replaces this screen.
 */
package com.fenrenix.thestudio.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenrenix.library.util.CheckUtil;
import com.fenrenix.library.util.PhoneNumUtil;
import com.fenrenix.library.util.StringUtil;
import com.fenrenix.library.util.ToastUtil;
import com.fenrenix.thestudio.TheStudioCfg;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.db.Db4o;
import com.fenrenix.thestudio.entity.LevelEntity;
import com.fenrenix.thestudio.entity.UserEntity;
import com.fenrenix.thestudio.net.TheStudioLoading;
import com.fenrenix.thestudio.net.TheStudioRequest;
import com.fenrenix.thestudio.ui.activity.BaseActivity;
import com.fenrenix.thestudio.util.KvDbUtil;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout act_register_checkbox_ll;// 同意布局
    private LinearLayout act_register_text_ll;// 查看布局

    private ImageView act_register_checkbox_iv;// 同意

    private EditText act_register_mobile_et;// 手机
    private EditText act_register_code_et;// 验证码
    private Button act_register_getcode_bt;// 获取验证码
    private EditText act_register_pwd_et;// 密码
    private EditText act_register_pwdagain_et;// 重复密码
    private EditText act_register_nick_et;// 昵称
    private View act_register_headdefault_v;// 默认头像

    private Button act_register_nextstep_bt;// 下一步
    private TextView act_register_agreement_tv;

    /**
     * Non-null only while a countdown runs; stopTimer and onDestroy cancel both and set them back
     * to null.
     */
    private Timer timer = null;
    private TimerTask timerTask = null;
    /**
     * Shared message id: the timer task posts with it, the handler switches on it, and onDestroy
     * removes pending messages carrying it.
     */
    private final int TIMER_FLAG = 0;
    /**
     * Seconds left in the countdown. The timer thread decrements it, the value travels to the
     * handler in arg1, and stopTimer puts it back to 180.
     */
    private int codenum = 180;

    /**
     * Copied from the mobile field on each tap of the get-code button, before any validation or
     * request, and compared with the current number in doSure.
     */
    private String code_mobile;
    private String mobile;
    private String pwd;
    private String pwdagain;
    private String nick;
    private String code;

    /**
     * Created during field initialisation, so it handles messages on the thread that built the
     * activity, where the button may be changed. Each tick writes the remaining seconds onto the
     * button. A value of zero or below ends the countdown through stopTimer.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TIMER_FLAG:
                    int t = msg.arg1;
                    act_register_getcode_bt.setText(t + "");
                    if (t <= 0) {
                        stopTimer();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_register);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // tongji
        MobclickAgent.onEvent(this, "Registration_num");
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops new ticks, and removing queued TIMER_FLAG messages keeps the
        // handler from touching the button after the activity is gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        handler.removeMessages(TIMER_FLAG);
        super.onDestroy();
    }

    @Override
    protected void initHeader() {
        // 回退
        showLeftButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 标题
        setTitleTxt(R.string.act_register_title_str);
        // 右边按钮
        showRightButton(0, "97x10", 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    protected void initWidget() {
        act_register_mobile_et = (EditText) findViewById(R.id.act_register_mobile_et);
        act_register_code_et = (EditText) findViewById(R.id.act_register_code_et);
        act_register_getcode_bt = (Button) findViewById(R.id.act_register_getcode_bt);
        act_register_pwd_et = (EditText) findViewById(R.id.act_register_pwd_et);
        act_register_pwdagain_et = (EditText) findViewById(R.id.act_register_pwdagain_et);
        act_register_nick_et = (EditText) findViewById(R.id.act_register_nick_et);
        act_register_headdefault_v = findViewById(R.id.act_register_headdefault_v);
        act_register_nextstep_bt = (Button) findViewById(R.id.act_register_nextstep_bt);
        act_register_checkbox_ll = (LinearLayout) findViewById(R.id.act_register_checkbox_ll);
        act_register_text_ll = (LinearLayout) findViewById(R.id.act_register_text_ll);
        act_register_agreement_tv = (TextView) findViewById(R.id.act_register_agreement_tv);
        act_register_checkbox_iv = (ImageView) findViewById(R.id.act_register_checkbox_iv);

    }

    @Override
    protected void setWidgetState() {
        // Starts ticked, so the next-step button works unless the user unticks the box.
        act_register_checkbox_iv.setSelected(true);
        // Wraps the agreement string in u tags and parses it as HTML so the label appears
        // underlined.
        act_register_agreement_tv.setText(Html.fromHtml("<u>" + getResources().getString(R.string.act_register_agreement_str) + "</u>"));

        // 默认页面无焦点
        act_register_headdefault_v.setFocusable(true);
        act_register_headdefault_v.setFocusableInTouchMode(true);
        act_register_headdefault_v.requestFocus();

        act_register_getcode_bt.setOnClickListener(this);
        act_register_checkbox_ll.setOnClickListener(this);
        act_register_text_ll.setOnClickListener(this);
        act_register_nextstep_bt.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 获取验证码
            case R.id.act_register_getcode_bt:
                code_mobile = act_register_mobile_et.getText().toString();
                // Only the emptiness check uses the trimmed text; the phone format check receives
                // the untrimmed input.
                if (!TextUtils.isEmpty(code_mobile.trim())) {
                    if (PhoneNumUtil.isPhoneNum(code_mobile)) {
                        doNet_regcode(code_mobile);
                    } else {
                        ToastUtil.toast("请输入正确的手机号..");
                    }
                } else {
                    ToastUtil.toast("手机号为空..");
                }
                break;
            case R.id.act_register_checkbox_ll:
                doSelect();
                break;
            case R.id.act_register_text_ll:
                doAgreement();
                break;
            case R.id.act_register_nextstep_bt:
                // The selected state of the image is the only record of whether the user agreed.
                if (act_register_checkbox_iv.isSelected()) {
                    doSure();
                } else {
                    ToastUtil.toast(getResources().getString(R.string.act_register_pleaseagree_str));
                }
                break;
        }
    }

    /**
     * The countdown starts only while the button shows the get-code label, so a button already
     * showing a number does not start a second timer. The button first shows 180, then the first
     * tick turns it into 179.
     */
    private void setCode() {
        // 倒计时
        if (act_register_getcode_bt.getText().equals("获取验证码")) {
            act_register_getcode_bt.setBackgroundResource(R.drawable.act_register_getcodebg_png);
            act_register_getcode_bt.setTextColor(getResources().getColor(R.color.clr_register_timerbg));
            act_register_getcode_bt.setText(codenum + "");
            startTimer();
        }
    }

    private void doSure() {
        // 验证码
        mobile = act_register_mobile_et.getText().toString();
        code = act_register_code_et.getText().toString().trim();
        // The branch order decides which message appears. If the code was requested for number A
        // and the field now holds B, the second branch fires. If get-code was never tapped,
        // code_mobile is null, equals returns false, and that branch fires too.
        if (mobile.equals(code_mobile) && CheckUtil.isEmpty(code)) {
            ToastUtil.toast("验证码为空..");
        } else if (!mobile.equals(code_mobile)) {
            ToastUtil.toast("当前手机没有获取验证码..");
        } else if (checkPsd() && checkPhone() && checkNick()) {
            doNet_reg();
        }

    }

    /**
     * 是否同意
     */
    private void doSelect() {
        // Flips the selected state on each tap of the agreement row.
        if (act_register_checkbox_iv.isSelected()) {
            act_register_checkbox_iv.setSelected(false);
        } else {
            act_register_checkbox_iv.setSelected(true);
        }
    }

    /**
     * 用户协议
     */
    private void doAgreement() {
        // Opens the agreement page only when CheckUtil does not report the active network info as
        // empty; otherwise it shows a disconnected-network toast.
        ConnectivityManager cManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cManager.getActiveNetworkInfo();
        if (CheckUtil.isEmpty(info)) {
            ToastUtil.toast("网络已断开，请检查您的网络设置！");
        } else {
            startActivity(new Intent(getApplicationContext(), AgreementActivity.class));
        }
    }

    /*******************************************
     * 获取验证码接口
     ******************************************************/
    private void doNet_regcode(String mobile) {

        // A network error changes nothing, an exception resets the button through stopTimer, and
        // success disables the button and starts the countdown.
        TheStudioLoading.getInstance().reg_code(RegisterActivity.this, mobile, new TheStudioRequest.TheStudioRequestCallback() {

            @Override
            public void netWorkError() {

            }

            @Override
            public void exception(Exception e) {
                stopTimer();
            }

            @Override
            public void requestSuccess(String result) {
                // Stays unclickable until stopTimer runs, so taps during the countdown send no new
                // code requests.
                act_register_getcode_bt.setClickable(false);
                setCode();

            }
        });
    }

    /*******************************************
     * 注册接口
     ******************************************************/
    private void doNet_reg() {
        // Mobile and pwd come from the fields set by doSure and checkPsd. The code and nickname
        // are read straight from the inputs again, so the code is sent untrimmed even though
        // doSure checked a trimmed copy.
        TheStudioLoading.getInstance().register(RegisterActivity.this, mobile, pwd, act_register_code_et.getText().toString(), act_register_nick_et.getText().toString(), new TheStudioRequest.TheStudioRequestCallback() {
            @Override
            public void netWorkError() {
            }

            @Override
            public void exception(Exception e) {
                // Matches the whole exception text exactly, so only a 422 error wrapped in that
                // exact message gets the "get a code first" toast. Every exception still resets
                // the countdown button.
                if (e.toString().equals("java.lang.Exception: request err by code: 422")) {
                    ToastUtil.toast("请先获取验证码");
                }
                stopTimer();
                e.printStackTrace();
            }

            @Override
            public void requestSuccess(String result) {

                // 保存user
                Gson gson = new Gson();
                // Parses the response into a UserEntity. Only a non-empty result is stored under
                // the login key, with its id kept in preferences, and readUserKeys is called after
                // both writes.
                Type type = new TypeToken<UserEntity>() {
                }.getType();
                UserEntity userEntity = gson.fromJson(result, type);
                if (!CheckUtil.isEmpty(userEntity)) {
                    Db4o.put("key_db_login_success", userEntity);
                    KvDbUtil.putPreferences("user_id", userEntity.id);
                    TheStudioCfg.readUserKeys();
                }

                // The level request is started but not awaited. The user moves on to
                // FillInfoActivity even when the parsed user was empty.
                getLevel();

                Intent intent = new Intent();
                startActivity(intent.setClass(RegisterActivity.this, FillInfoActivity.class));
                finish();
            }

        });
    }

    /**
     * 获得等级
     */
    private void getLevel() {
        TheStudioLoading.getInstance().getLevel(RegisterActivity.this, new TheStudioRequest.TheStudioRequestCallback() {
            @Override
            public void netWorkError() {
            }

            @Override
            public void exception(Exception e) {
            }

            @Override
            public void requestSuccess(String result) {
                // An empty response leaves the stored level list unchanged, and an empty parsed
                // list is not written either.
                if (CheckUtil.isEmpty(result)) {
                    return;
                }
                Gson gson = new Gson();
                Type type = new TypeToken<List<LevelEntity>>() {
                }.getType();
                List<LevelEntity> levelEntityList = gson.fromJson(result, type);
                if (!CheckUtil.isEmpty(levelEntityList)) {
                    Db4o.put("data_level_list", levelEntityList);
                }
            }
        });
    }

    /**
     * 检查密码
     *
     * @return
     */
    private boolean checkPsd() {
        // Both entries must be non-empty, each between 6 and 14 characters inclusive, and equal.
        // For example, a 5-character password gets the length toast before equality is checked.
        // The method also stores pwd for the register call.
        boolean flag = false;
        pwd = act_register_pwd_et.getText().toString();
        pwdagain = act_register_pwdagain_et.getText().toString();
        if (StringUtil.isEmpty(pwd) || StringUtil.isEmpty(pwdagain)) {
            ToastUtil.toast("密码为空");
        } else if (pwd.length() < 6 || pwd.length() > 14 || pwdagain.length() < 6 || pwdagain.length() > 14) {
            ToastUtil.toast("密码长度是6-14位");
        } else if (!pwd.equals(pwdagain)) {
            ToastUtil.toast("两次输入密码不一致");
        } else {
            flag = true;
        }

        return flag;
    }

    /***
     * 检查电话号码
     *
     * @return
     */
    private boolean checkPhone() {
        // Reads the mobile field again and gives one of two toasts, for an empty number or for a
        // number that fails PhoneNumUtil.
        boolean flag = false;
        mobile = act_register_mobile_et.getText().toString();
        if (!StringUtil.isEmpty(mobile)) {
            if (PhoneNumUtil.isPhoneNum(mobile)) {
                flag = true;
            } else {
                ToastUtil.toast("请输入正确的电话号码");
            }
        } else {
            ToastUtil.toast("请输入电话号码");
        }

        return flag;
    }

    /***
     * 检查昵称
     *
     * @return
     */
    private boolean checkNick() {
        // Stores nick as it was typed; the register call reads the input field again rather than
        // this value.
        nick = act_register_nick_et.getText().toString();
        if (StringUtil.isEmpty(nick)) {
            ToastUtil.toast("昵称不能为空");
            return false;
        }
        return true;
    }

    /**
     * 启动定时器
     */
    private void startTimer() {
        // The first run has zero delay and later runs come every 1000 ms, so the button drops to
        // 179 right away. A full countdown takes about 180 ticks.
        timer = new Timer();
        timerTask = new GetCodeTimerTask();
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * 暂停定时器
     */
    private void stopTimer() {
        // Restores the get-code label, background, colour and clickability, and resets codenum to
        // 180. It is called when the handler sees zero and when either request throws an
        // exception.
        act_register_getcode_bt.setBackgroundResource(R.drawable.act_register_codebtn_png);
        act_register_getcode_bt.setText(R.string.act_register_getcode_str);
        act_register_getcode_bt.setTextColor(getResources().getColor(R.color.white));
        act_register_getcode_bt.setClickable(true);
        codenum = 180;
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 刷新线程
     */
    private class GetCodeTimerTask extends TimerTask {

        @Override
        public void run() {
            // Runs on the Timer's background thread and only changes codenum and posts a message;
            // all view updates happen in the handler.
            codenum--;
            Message msg = new Message();
            msg.what = TIMER_FLAG;
            msg.arg1 = codenum;
            handler.sendMessage(msg);

        }
    }

    /**
     * Its background step returns null and its post-execute step only calls the superclass.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

        }
    }
}
