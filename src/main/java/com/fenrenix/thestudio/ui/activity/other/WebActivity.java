/*
 * Shows an about screen with the app's version and a service text fetched from the server.
 * onCreate binds the views before loadData. loadData fills the version label at once from
 * PackageManager, then requests the service text from ApiClient.
 */
package com.fenrenix.thestudio.ui.activity.other;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrenix.library.util.EmptyUtils;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.api.ApiClient;
import com.fenrenix.thestudio.api.ApiRequest;
import com.fenrenix.thestudio.ui.activity.base.BaseFragmentActivity;

public class WebActivity extends BaseFragmentActivity{

	private ImageView logoView;
	private TextView appNameText;
	private TextView servicePhoneText;
	private TextView serviceInfoText;
	private TextView versionText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_about);
		initTitleBar();
		initViews();
		loadData();
	}
	
	//初始化标题栏
	private void initTitleBar(){
		setBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WebActivity.this.finish();
			}
		});
		setTitleRes(R.string.act_about_title);
	}
	
	//根据控件资源ID，获得控件
	private void initViews(){
		logoView=(ImageView) findViewById(R.id.act_about_logo_img);
		appNameText=(TextView) findViewById(R.id.act_about_appname_tv);
		servicePhoneText=(TextView) findViewById(R.id.act_about_servicephone_tv);
		serviceInfoText=(TextView) findViewById(R.id.tv_about_servicephone_info);
		versionText=(TextView) findViewById(R.id.tv_about_version_num);
	}
	
	//加载数据
	private void loadData(){
		showVersionName();
		fetchServiceInfo();
	}
	
	//获取当前app的版本号
	public void showVersionName() {
		// Reads this package's versionName and shows it with a "V" prefix. On any failure the
		// exception is printed, and the label keeps the text from its layout.
		try {
			//获取手机包信息
			PackageManager manager = this.getPackageManager();// 获取packagemanager
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);// 获取包信息
			String version = info.versionName;
			versionText.setText("V"+version);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**获取后台专门提供的service信息*/
	private void fetchServiceInfo(){
		// Only onSuccess changes the view; an error, or no reply, leaves the label as the layout
		// sets it.
		ApiClient.getInstance().getServiceInfo(this, false, new ApiRequest.ApiCallback() {
			
			@Override
			public void onSuccess(String result) {
				// The text is shown only for a non-empty reply, and an empty reply hides the
				// label. The second check covers a view that was never bound.
				if(!EmptyUtils.isEmpty(result)&&!EmptyUtils.isEmpty(serviceInfoText)){
					serviceInfoText.setVisibility(View.VISIBLE);
					serviceInfoText.setText(result);
				}else{
					serviceInfoText.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onFinish() {

			}
			
			@Override
			public void onError(Exception e) {

			}
		});
	}
	
}
