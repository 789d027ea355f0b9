/*
 * Shows an invite text and image and lets the user share the invite to several targets.
 * getShareContext first fills the views from the text cached in Db4o and the image file saved
 * earlier. It then requests fresh invite data, parses the JSON into inviteEntity and passes it to
 * setData. setData caches the text, shows the remote image and downloads it to the same file,
 * copying it once into FileUtils.APP_PATH. Share taps hand inviteEntity to ShareUtil or
 * ShareSinaActivity, and onActivityResult forwards results to the Umeng SSO handler.
 */
package com.fenrenix.thestudio.ui.activity.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.ProgressCallback;
import com.fenrenix.library.net.ImageLoading;
import com.fenrenix.library.util.CheckUtil;
import com.fenrenix.library.util.ImageUtil;
import com.fenrenix.library.util.Lg;
import com.fenrenix.library.util.StorageUtil;
import com.fenrenix.library.util.ToastUtil;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.TheStudioCfg;
import com.fenrenix.thestudio.db.Db4o;
import com.fenrenix.thestudio.entity.InviteEntity;
import com.fenrenix.thestudio.net.TheStudioLoading;
import com.fenrenix.thestudio.net.TheStudioRequest;
import com.fenrenix.thestudio.ui.activity.BaseActivity;
import com.fenrenix.thestudio.ui.activity.myinfo.ShareSinaActivity;
import com.fenrenix.thestudio.ui.util.FileUtils;
import com.fenrenix.thestudio.ui.util.ShareUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.File;
import java.io.IOException;

/**
 * 邀请朋友，分享
 */
public class InviteFriendsActivity extends BaseActivity implements View.OnClickListener
{
	private TextView tv_act_info_invite;
	private ImageView act_invite_two_dimention_code;
	private LinearLayout ll_share_sina;
	private LinearLayout ll_share_weixin;
	private LinearLayout ll_share_weixinfriend;
	private LinearLayout ll_share_qq;
	private LinearLayout ll_share_qqzone;
	private LinearLayout ll_share_back;
	private LinearLayout ll_share_sms;

	private InviteEntity inviteEntity;
	/**
	 * Used only in onActivityResult, to look up the SSO handler for a returned request code.
	 */
	private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login");

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_share);

	}

	@Override
	protected void initHeader()
	{
		showLeftButton(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}

		});

		setTitleTxt(R.string.act_invite_friends);
	}

	@Override
	protected void initWidget()
	{
		tv_act_info_invite = (TextView) findViewById(R.id.tv_act_info_invite);
		act_invite_two_dimention_code = (ImageView) findViewById(R.id.act_invite_two_dimention_code);
		ll_share_sina = (LinearLayout) findViewById(R.id.ll_share_sina);
		ll_share_weixin = (LinearLayout) findViewById(R.id.ll_share_weixin);
		ll_share_weixinfriend = (LinearLayout) findViewById(R.id.ll_share_weixinfriend);
		ll_share_qq = (LinearLayout) findViewById(R.id.ll_share_qq);
		ll_share_qqzone = (LinearLayout) findViewById(R.id.ll_share_qqzone);
		ll_share_back = (LinearLayout) findViewById(R.id.ll_share_back);
		ll_share_sms = (LinearLayout) findViewById(R.id.ll_share_sms);

		// This layout is shared with another screen, so the SMS entry is shown and the back entry
		// hidden here.
		ll_share_sms.setVisibility(View.VISIBLE);
		ll_share_back.setVisibility(View.GONE);
		getShareContext();
	}

	@Override
	protected void setWidgetState()
	{
		ll_share_sina.setOnClickListener(this);
		ll_share_weixin.setOnClickListener(this);
		ll_share_weixinfriend.setOnClickListener(this);
		ll_share_qq.setOnClickListener(this);
		ll_share_qqzone.setOnClickListener(this);
		ll_share_sms.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.ll_share_sina:
				// The Sina entry opens only once a response has been parsed into inviteEntity.
				if (!CheckUtil.isEmpty(inviteEntity))
				{
					Intent intent = new Intent(this, ShareSinaActivity.class);
					intent.putExtra("share_info_entity2", inviteEntity);
					startActivity(intent);
				}
				break;
			case R.id.ll_share_weixin: // 微信
				// Unlike the Sina branch, these taps pass inviteEntity as it is, which stays null
				// until requestSuccess has parsed a response.
				ShareUtil.getInstance(this).toShare(10010, inviteEntity);
				break;
			case R.id.ll_share_weixinfriend: // 朋友圈
				ShareUtil.getInstance(this).toShare(10011, inviteEntity);
				break;
			case R.id.ll_share_qq: // QQ
				ShareUtil.getInstance(this).toShare(10014, inviteEntity);
				break;
			case R.id.ll_share_qqzone: // 空间
				ShareUtil.getInstance(this).toShare(10015, inviteEntity);
				break;
			case R.id.ll_share_sms: // 短信
				ShareUtil.getInstance(this).toShare(10013, inviteEntity);
				break;
		}
	}

	private void getShareContext()
	{
		// Shows the text setData stored on an earlier load, so the screen has content before the
		// request returns.
		String invite = (String) Db4o.get("invite_friend_text");
		tv_act_info_invite.setText(invite);
		
		// This is the same path doSaveIntoPhone writes, so it shows the image from the last
		// successful download.
		Bitmap map = ImageUtil.extractPicture(TheStudioCfg.FILE_SAVE+"invitefriend.jpg");
		act_invite_two_dimention_code.setImageBitmap(map);
		
		TheStudioLoading.getInstance().inviteFriends(this, new TheStudioRequest.TheStudioRequestCallback()
		{

			@Override
			public void netWorkError()
			{
			}

			@Override
			public void exception(Exception e)
			{
				Lg.d("inviteFriends---->", e.toString());
				e.printStackTrace();
			}

			@Override
			public void requestSuccess(String result)
			{
				Lg.d("inviteFriends_successfully", result);
				if (!CheckUtil.isEmpty(result))
				{
					Gson gson = new Gson();
					// Only a non-empty result that parses to a non-empty entity reaches setData;
					// otherwise the cached text and image stay on screen.
					inviteEntity = gson.fromJson(result, InviteEntity.class);
					if (!CheckUtil.isEmpty(inviteEntity))
					{
						setData(inviteEntity);
					}
				}
			}
		});

	}

	private void setData(InviteEntity invite)
	{
		// An empty txt leaves the cached text in place rather than clearing it.
		if (!CheckUtil.isEmpty(invite.txt))
		{
			tv_act_info_invite.setText(invite.txt);
			Db4o.put("invite_friend_text", invite.txt);
		}
		
		
		if (!CheckUtil.isEmpty(invite.androidImg))
		{
			// Displays a resized 330-pixel version with invitefriend_default as the placeholder.
			// The download below uses the URL without the size suffix.
			ImageLoading.getInstance().downLoadImage(act_invite_two_dimention_code,
					invite.androidImg + "?imageView2/0/w/330/h/330", R.drawable.invitefriend_default, 330);
			doSaveIntoPhone(invite.androidImg);
		}
		if (!CheckUtil.isEmpty(invite.androidUrl))
		{

		}

	}

	/**
	 * 保存图片
	 */
	private void doSaveIntoPhone(String uri)
	{
		// Without an SD card, nothing is saved and the cached image is not refreshed.
		if (!StorageUtil.isSdcardAvailable())
		{
			ToastUtil.toast("SD卡异常，保存失败！");
		}
		else
		{

			File file = new File(TheStudioCfg.FILE_SAVE);
			if (!file.exists())
			{
				file.mkdirs();
			}

			// Writes into the file getShareContext reads, replacing the previous copy on each
			// successful load.
			Ion.with(getApplicationContext(), uri).progress(new ProgressCallback()
			{
				@Override
				public void onProgress(long downloaded, long total)
				{
				}
			}).write(new File(TheStudioCfg.FILE_SAVE+"invitefriend.jpg")).setCallback(new FutureCallback<File>()
			{
				@Override
				public void onCompleted(Exception e, File filename)
				{
					FileUtils.createAppDir();
					// The copy is attempted only when a result file was produced; the exception
					// argument is not inspected.
					if (!CheckUtil.isEmpty(filename))
					{
						try
						{
							String destFileName = FileUtils.APP_PATH;
							File file = new File(destFileName);
							// Copies only when the destination is absent, so the first image saved
							// there is kept and later downloads refresh only the cached file.
							if (!file.exists())
							{
								FileUtils.copyFile(filename, file);
								fileScan(destFileName);
							}

						} catch (IOException ioException)
						{
							ioException.printStackTrace();
						}
					}
				}

			});
		}
	}

	/**
	 * 刷新图库
	 */
	public void fileScan(String fName)
	{
		// Broadcasts a media scan for the copied file so gallery apps can list it.
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri uri = Uri.fromFile(new File(fName));
		intent.setData(uri);
		sendBroadcast(intent);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onEvent(this, "Invitation_num");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		/** 使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		// Only request codes the SSO configuration recognises are forwarded; all results still
		// reach the base class afterwards.
		if (ssoHandler != null)
		{
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
