/*
 * Implements the settings screen: it shows the cache size and whether a newer app version is
 * recorded, clears the cache after confirmation, opens feedback and about pages, and downloads an
 * update package. Version code, name and download URL are read from the key-value store in
 * initWidget, and checkVersion compares the code with the installed package. doUpdate starts an
 * Ion download into a file under the download folder and reports each stage to the handler as
 * message codes 1 to 4, which drive an overlay built from the rl_dialog_all views. The overlay's
 * left button cancels through ProgressAysn and its right button opens the file, all through the
 * shared future, file, max and progress fields.
 */
package com.fenrenix.thestudio.ui.activity.myinfo;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.ProgressCallback;
import com.fenrenix.library.util.CheckUtil;
import com.fenrenix.library.util.Lg;
import com.fenrenix.library.util.ToastUtil;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.TheStudioCfg;
import com.fenrenix.thestudio.db.Db4o;
import com.fenrenix.thestudio.ui.activity.BaseActivity;
import com.fenrenix.thestudio.ui.activity.WebActivity;
import com.fenrenix.thestudio.ui.util.DataCacheUtil;
import com.fenrenix.thestudio.ui.util.DialogUtil;
import com.fenrenix.thestudio.ui.util.TheConnectUtil;
import com.fenrenix.thestudio.util.FileOpenUtil;
import com.fenrenix.thestudio.util.KvDbUtil;
import com.fenrenix.thestudio.util.SqliteUtil;
import com.fenrenix.thestudio.util.TheAppUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;

/**
 * 设置页
 * @PackagePath:com.fenrenix.thestudio.ui.activity.myinfo.SettingActivity.java
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener 
{
    /**
     * Click targets for the four settings rows; setWidgetState registers this activity as their
     * listener.
     */
    private LinearLayout ll_setting_clearcache, ll_setting_userpost, ll_setting_update, ll_setting_about;
    /**
     * Views of the download overlay: the left button cancels, the right button opens the file, and
     * tv_dialog_num shows the downloaded and total sizes.
     */
    private TextView tv_setting_clearcache, tv_setting_update, tv_setting_updateinfo, tv_dialog_title, tv_dialog_left, tv_dialog_right, tv_dialog_num;
    private RelativeLayout rl_dialog_all;
    private LinearLayout ll_dialog_bottom;
    private View v_dialog_line;
    private PackageInfo packageInfo;

    /**
     * Update data taken from the key-value store; a stored code above the installed versionCode
     * means an update is available, and the name becomes part of the target file name.
     */
    private String new_name;
    private int new_code;
    private String downurl = "";

    private ProgressBar my_profile_tracker;
    /**
     * Last byte counts reported by the download progress callback, read by handler case 2 and by
     * ProgressAysn; ProgressAysn resets both to 0.
     */
    private int max, progress;
    /**
     * Pending Ion download, null until doUpdate starts one; onDestroy and ProgressAysn cancel it
     * through this reference.
     */
    private Future future;
    /**
     * Target apk of the current update, set by doUpdate and replaced by the file returned from the
     * completion callback.
     */
    private File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_settiing);
    }

    @Override
    protected void onDestroy() {
        // A download still running when the screen closes is cancelled and its partial file
        // deleted, so a later doUpdate does not take the incomplete file for a finished one
        // through the exists check.
        if (!CheckUtil.isEmpty(future) && !future.isDone()) {
            future.cancel(true);
            if (!CheckUtil.isEmpty(file)) file.delete();
        }
        // Drops queued handler messages so no overlay update reaches views of a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    protected void initHeader() {
        showLeftButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingActivity.this.finish();
            }
        });
        setTitleTxt("设置");
    }

    /**
     * Must run before setWidgetState and before any click, because those read the fields and views
     * assigned here.
     */
    protected void initWidget() {

        // Missing keys give code 0 and empty strings, so no update is reported unless the store
        // holds a higher code.
        new_code = KvDbUtil.getPreferences("version_data_info_code", 0);
        new_name = KvDbUtil.getPreferences("version_data_info_name", "");
        downurl = KvDbUtil.getPreferences("version_data_info_info", "");

        ll_setting_clearcache = (LinearLayout) findViewById(R.id.ll_setting_clearcache);
        tv_setting_clearcache = (TextView) findViewById(R.id.tv_setting_clearcache);
        ll_setting_userpost = (LinearLayout) findViewById(R.id.ll_setting_userpost);
        ll_setting_update = (LinearLayout) findViewById(R.id.ll_setting_update);
        tv_setting_update = (TextView) findViewById(R.id.tv_setting_update);
        tv_setting_updateinfo = (TextView) findViewById(R.id.tv_setting_updateinfo);
        ll_setting_about = (LinearLayout) findViewById(R.id.ll_setting_about);

        rl_dialog_all = (RelativeLayout) findViewById(R.id.rl_dialog_all);
        my_profile_tracker = (ProgressBar) findViewById(R.id.my_profile_tracker);
        tv_dialog_title = (TextView) findViewById(R.id.tv_dialog_title);
        tv_dialog_num = (TextView) findViewById(R.id.tv_dialog_num);
        ll_dialog_bottom = (LinearLayout) findViewById(R.id.ll_dialog_bottom);
        tv_dialog_left = (TextView) findViewById(R.id.tv_dialog_left);
        tv_dialog_right = (TextView) findViewById(R.id.tv_dialog_right);
        v_dialog_line = findViewById(R.id.v_dialog_line);
    }

    protected void setWidgetState() {
        ll_setting_clearcache.setOnClickListener(this);
        ll_setting_userpost.setOnClickListener(this);
        ll_setting_update.setOnClickListener(this);
        ll_setting_about.setOnClickListener(this);

        rl_dialog_all.setOnClickListener(this);
        tv_dialog_left.setOnClickListener(this);
        tv_dialog_right.setOnClickListener(this);
        // 显示缓存大小
        try {
            String size = DataCacheUtil.getTotalCacheSize(this);
            tv_setting_clearcache.setText(size);
        } catch (Exception e) {
        }
        // 检查更新
        checkVersion();
    }

    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.ll_setting_clearcache:    //清除缓存
            	// Each row click first records an event through SqliteUtil before doing its own
            	// work.
            	SqliteUtil.getInstance().toAdd(this,"click_set_clearcache","","","1");
                try {
                    // The size is recomputed at click time so the confirmation dialog shows the
                    // current value rather than the label's.
                    String size = DataCacheUtil.getTotalCacheSize(this);
                    showClear(size);
                } catch (Exception e) {
        }
                break;
            case R.id.ll_setting_userpost:
            	SqliteUtil.getInstance().toAdd(this,"click_set_feedback","","","1");
            	Intent intent_post = new Intent(this, FeedBackActivity.class);
            	startActivity(intent_post);
                break;
            case R.id.ll_setting_update:
            	SqliteUtil.getInstance().toAdd(this,"click_set_update","","","1");
                // Uses packageInfo from checkVersion. For example, a stored code of 5 against an
                // installed versionCode of 4 starts the update, while 4 against 4 only shows the
                // latest-version toast.
                if (new_code > packageInfo.versionCode) {
                    //检查网络状态
                    int net_state = TheConnectUtil.getConnectState(this);
                    // State 0 stops with a toast and state 1 downloads at once; any other state
                    // asks first through a dialog that warns about a non-WIFI connection.
                    if (net_state == 0) {
                        ToastUtil.toast("网络已断开,请检查您的网络设置!");
                    } else if (net_state == 1) {
                        doUpdate();
                    } else {
                        showDialog();
                    }
                } else {
                    ToastUtil.toast("当前已是最新版本");
                }
                break;
            case R.id.ll_setting_about:
            	SqliteUtil.getInstance().toAdd(this,"click_menu_about","","","1");
                Intent intent_about = new Intent(this, WebActivity.class);
                startActivity(intent_about);
                break;
            case R.id.tv_dialog_left:
                // Cancelling runs in an AsyncTask, and its onPostExecute hides the overlay
                // afterwards.
                new ProgressAysn().execute(); //异步取消下载
                break;
            case R.id.tv_dialog_right:
                // The right button is only shown once the file is finished or already present, but
                // the file is checked again before it is opened.
                if (!CheckUtil.isEmpty(file) && file.exists()) {
                    FileOpenUtil.openFile(this, file);
                } else {
                    ToastUtil.toast("无效文件.");
                }
                rl_dialog_all.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * 版本检查
     */
    private void checkVersion() {
        packageInfo = TheAppUtils.getAppInfo(this);
        // With no package info, the labels keep their layout text and packageInfo stays null.
        if (CheckUtil.isEmpty(packageInfo)) return;
        //判断版本
        if (new_code > packageInfo.versionCode) {
            tv_setting_updateinfo.setText("发现新版本");
            tv_setting_update.setText("点击更新V" + new_name);
            tv_setting_updateinfo.setTextColor(getResources().getColor(R.color.item_news_txt_nick_font));
            tv_setting_update.setTextColor(getResources().getColor(R.color.item_news_txt_nick_font));
        } else {
            tv_setting_updateinfo.setText("版本信息");
            // An empty versionName leaves the label unchanged rather than showing a bare "V".
            if (!CheckUtil.isEmpty(packageInfo.versionName)) {
                tv_setting_update.setText("当前版本V" + packageInfo.versionName);
            }
            tv_setting_updateinfo.setTextColor(getResources().getColor(R.color.item_text_joinin_team));
            tv_setting_update.setTextColor(getResources().getColor(R.color.item_text_joinin_team));
        }
    }

    /**
     * 提示信息
     */
    private void showDialog() {
        // The left button does nothing, so declining leaves no download started.
        DialogUtil.getInstance().showDialog2(this, "", "当前为非WIFI状态,是否要继续下载?", "取消", "确定", new DialogUtil.DialogUtilListener() {
            public void leftBtn() {
            }

            public void rightBtn() {
                doUpdate();
            }
        });
    }

    /**
     * 清除缓存
     * @param size
     */
    private void showClear(String size) {
        DialogUtil.getInstance().showDialog2(this, "提示",
                "缓存大小为" + size + ",确定要清理缓存吗?",
                "取消", "确定", new DialogUtil.DialogUtilListener() {
                    public void leftBtn() {
                    }

                    public void rightBtn() {
                        // A progress indicator covers the screen while the cache is cleared in the
                        // background, and ClearCacheAysn closes it when done.
                        startProgressBar(R.string.clearing_cache_data, false, false, null);
                        new ClearCacheAysn().execute();
                    }
                });
    }

    /**
     * 更新
     */
    private void doUpdate() {
        //创建下载的文件夹
        new File(TheStudioCfg.DOWNLOAD_FILE).mkdirs();
        //文件
        File apk = new File(TheStudioCfg.DOWNLOAD_FILE + "TheStudio_V" + new_name + ".apk");
        // Because new_name comes from stored data, the resolved path must stay inside the download
        // folder. For example, with a folder "/a/b" the file "/a/b/TheStudio_V2.0.apk" passes,
        // while a name that resolves to "/a/x.apk" fails and nothing is downloaded.
        if (!isInsideDir(new File(TheStudioCfg.DOWNLOAD_FILE), apk)) {
            ToastUtil.toast("无效文件.");
            return;
        }
        file = apk;
        // An apk already on disk under the same name is offered for opening instead of being
        // downloaded again.
        if (file.exists()) {
            //发送消息
            handler.sendEmptyMessage(4);
        } else {
            handler.sendEmptyMessage(1);
            //开始下载
            future = Ion.with(this)
                    .load(downurl)
                    .progress(new ProgressCallback() {
                        public void onProgress(long l, long l1) {
                            // l1 is the total and l the received byte count, both cast to int for
                            // the ProgressBar.
                            max = (int) l1;
                            progress = (int) l;
                            handler.sendEmptyMessage(2);
                            Lg.d("down_load", "l===" + l + "==l1==" + l1);
                        }
                    }).write(file)
                    .setCallback(new FutureCallback<File>() {
                        public void onCompleted(Exception e, File file) {
                            Lg.d("down_load", "e===" + (CheckUtil.isEmpty(e) ? "" : e.toString()) + "==file==" + (CheckUtil.isEmpty(file) ? "" : file.getPath()));
                            if (CheckUtil.isEmpty(e)) {
                                // The file delivered by the callback replaces the field, and it is
                                // what the right button later opens.
                                SettingActivity.this.file = file;
                                handler.sendEmptyMessage(3);
                            } else {
                                // Any failure removes the partial file. A CancellationException
                                // comes from a cancel that already hid the overlay, so only other
                                // errors show the toast and hide it here.
                                SettingActivity.this.file.delete();
                                if (!(e instanceof CancellationException)) {
                                    ToastUtil.toast("下载失败,请稍后重试");
                                    rl_dialog_all.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved before the prefix
     * test. A separator is appended to the folder path so that "/a/bc/f" does not count as inside
     * "/a/b"; an IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, File f) {
        try {
            String base = dir.getCanonicalPath();
            String path = f.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return path.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Runs the overlay states on the thread that created it: 1 preparing, 2 progress, 3 finished,
     * 4 file already exists. Other codes are ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1: // 准备下载
                    rl_dialog_all.setVisibility(View.VISIBLE);
                    tv_dialog_num.setVisibility(View.GONE);
                    my_profile_tracker.setVisibility(View.VISIBLE);
                    ll_dialog_bottom.setVisibility(View.GONE);
                    tv_dialog_title.setText("准备下载");
                    // A max of 1 with progress 0 shows an empty bar until the first progress
                    // report arrives.
                    my_profile_tracker.setMax(1);
                    my_profile_tracker.setProgress(0);
                    break;
                case 2: // 下载进度
                    // Progress messages still queued after a cancel keep the overlay hidden
                    // instead of reopening it.
                    if (!future.isCancelled()) {
                        rl_dialog_all.setVisibility(View.VISIBLE);
                    } else {
                        rl_dialog_all.setVisibility(View.GONE);
                    }
                    ll_dialog_bottom.setVisibility(View.VISIBLE);
                    tv_dialog_num.setVisibility(View.VISIBLE);
                    tv_dialog_left.setVisibility(View.VISIBLE);
                    my_profile_tracker.setVisibility(View.VISIBLE);
                    v_dialog_line.setVisibility(View.GONE);
                    tv_dialog_right.setVisibility(View.GONE);
                    tv_dialog_title.setText("文件下载");
                    // For example, progress 1048576 and max 2097152 are shown as two formatted
                    // sizes separated by a slash, and the same numbers set the bar to half.
                    tv_dialog_num.setText(DataCacheUtil.getFormatSize(progress) + "/" + DataCacheUtil.getFormatSize(max));
                    my_profile_tracker.setMax(max);
                    my_profile_tracker.setProgress(progress);
                    break;
                case 3: // 下载完成
                    // Case 3 shows the line and the right button added to the layout left by case
                    // 2, so the cancel button stays visible beside the open button.
                    v_dialog_line.setVisibility(View.VISIBLE);
                    ll_dialog_bottom.setVisibility(View.VISIBLE);
                    tv_dialog_right.setVisibility(View.VISIBLE);
                    tv_dialog_title.setText("下载完毕,可以安装.");
                    break;

                case 4: // 文件已存在
                    tv_dialog_title.setText("文件已存在,是否打开文件?");
                    rl_dialog_all.setVisibility(View.VISIBLE);
                    ll_dialog_bottom.setVisibility(View.VISIBLE);
                    v_dialog_line.setVisibility(View.VISIBLE);
                    tv_dialog_right.setVisibility(View.VISIBLE);
                    // No progress bar or size count is shown here because nothing is downloaded.
                    my_profile_tracker.setVisibility(View.GONE);
                    tv_dialog_num.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }

            super.handleMessage(msg);
        }
    };

    /**
     * 清理缓存
     */
    class ClearCacheAysn extends AsyncTask<Void, Void, Void> {
        protected Void doInBackground(Void... arg0) {
            DataCacheUtil.clearAllCache(SettingActivity.this);
            // Besides the cache folders, the stored list of praised news ids is reset to an empty
            // string.
            Db4o.put("praise_news_ids_list", "");
            return null;
        }

        protected void onPostExecute(Void result) {
            closeProgressBar();
            // The label is set to a fixed zero size rather than measured again after clearing.
            tv_setting_clearcache.setText("0.0B");
            super.onPostExecute(result);
        }
    }


    /**
     * 取消下载
     */
    class ProgressAysn extends AsyncTask<Void, Void, Void> {
        protected Void doInBackground(Void... arg0) {
            // The cancel only happens when the last reported progress is below the total. After a
            // finished download the two are equal, so the left button then just hides the overlay
            // and the file stays on disk.
            if (max > progress) {
                if (!CheckUtil.isEmpty(future)) {
                    future.cancel(true);
                    future.isCancelled();
                    if (!CheckUtil.isEmpty(file)) file.delete();
                }

            }
            return null;
        }

        protected void onPostExecute(Void result) {
            // Zeroing both counts means a second cancel press does not pass the max > progress
            // check.
            max = progress = 0;
            rl_dialog_all.setVisibility(View.GONE);
            super.onPostExecute(result);
        }
    }


}
