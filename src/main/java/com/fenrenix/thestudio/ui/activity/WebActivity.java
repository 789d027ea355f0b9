/*
 * Shows an about screen. setWidgetState fills the version label from the installed package's
 * version name, then asks the server for about text through TheStudioLoading. The reply is a JSON
 * object whose "txt" string is kept in the public info field and shown in the service info view;
 * that view is hidden when the text is empty. Both steps rely on initWidget having looked up the
 * views first.
 */
package com.fenrenix.thestudio.ui.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.fenrenix.library.util.CheckUtil;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.net.TheStudioLoading;
import com.fenrenix.thestudio.net.TheStudioRequest;

public class WebActivity extends BaseActivity {

    private ImageView act_about_logo_img;
    private TextView act_about_appname_tv;
    private TextView act_about_servicephone_tv;
    private TextView tv_about_servicephone_info;

    private TextView tv_about_version_num;

    /**
     * Holds the last "txt" value from the server; it stays the empty string until a successful
     * reply sets it.
     */
    public String info = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_about);
    }

    /**
     * @Description: 初始化标题
     */
    @Override
    protected void initHeader() {
        showLeftButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setTitleTxt(R.string.act_about_title);
    }

    /**
     * @Description: 初始化控件
     */
    @Override
    protected void initWidget() {
        // init view
        act_about_logo_img = (ImageView) findViewById(R.id.act_about_logo_img);
        act_about_appname_tv = (TextView) findViewById(R.id.act_about_appname_tv);
        act_about_servicephone_tv = (TextView) findViewById(R.id.act_about_servicephone_tv);
        tv_about_servicephone_info = (TextView) findViewById(R.id.tv_about_servicephone_info);
        tv_about_version_num = (TextView) findViewById(R.id.tv_about_version_num);
    }

    /**
     * @Description: 设置控件状态
     */
    @Override
    protected void setWidgetState() {
        // getVersion reads local package data, so the version label is set at once; getInfo fills
        // its view only when the network callback arrives.
        getVersion();

        getInfo();
    }

    /**
     * @Description: this method is used to get version.(获取版本号)
     */
    public void getVersion() {
        try {
            PackageManager manager = this.getPackageManager();
            // This local info is the PackageInfo and hides the String field of the same name.
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            String version = info.versionName;
            // The label is the version name with a "V" in front; if the lookup throws, the
            // exception is printed and the label keeps its layout text.
            tv_about_version_num.setText("V" + version);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getInfo() {
        // Network errors and exceptions are ignored, leaving the info view in its layout state.
        TheStudioLoading.getInstance().getAboutInfo(this, false, new TheStudioRequest.TheStudioRequestCallback() {
            @Override
            public void netWorkError() {

            }

            @Override
            public void exception(Exception e) {

            }

            @Override
            public void requestSuccess(String result) {
                // An empty result skips parsing, so info and the view keep their previous state.
                if (!CheckUtil.isEmpty(result)) {
                    Gson gson = new Gson();
                    JsonObject jsonObject = gson.fromJson(result, JsonObject.class);

                    info = jsonObject.get("txt").getAsString();
                    if (!CheckUtil.isEmpty(info)) {
                        tv_about_servicephone_info.setVisibility(View.VISIBLE);
                        tv_about_servicephone_info.setText(info);
                    } else {
                        tv_about_servicephone_info.setVisibility(View.GONE);
                    }
                }
            }
        });
    }


}
