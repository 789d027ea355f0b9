/*
 * Lets a newly registered user set a profile photo and a signature, then saves the profile and
 * moves to the home screen. Tapping the photo opens a dialog offering camera or gallery;
 * onActivityResult routes the result, through a crop step for gallery picks, to
 * requestUploadImage, which keeps the upload response in icon. The commit button sends only the
 * signature when icon is empty, otherwise both icon and signature. On a parsed user reply either
 * path stores the user, sets the push alias and shows a completion dialog. imageFileName is shared
 * between the step that launches a camera or crop activity and the result handler that reads the
 * file.
 */
package com.fenrenix.thestudio.ui.activity.login;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.ProgressCallback;
import com.fenrenix.library.net.FileCallback;
import com.fenrenix.library.net.FileUpLoad;
import com.fenrenix.library.util.CheckUtil;
import com.fenrenix.library.util.ImageUtil;
import com.fenrenix.library.util.IntentUtil;
import com.fenrenix.library.util.Lg;
import com.fenrenix.library.util.StorageUtil;
import com.fenrenix.library.util.ToastUtil;
import com.fenrenix.push.PushManager;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.TheStudioCfg;
import com.fenrenix.thestudio.db.Db4o;
import com.fenrenix.thestudio.entity.DialogEntity;
import com.fenrenix.thestudio.entity.UserEntity;
import com.fenrenix.thestudio.net.TheStudioLoading;
import com.fenrenix.thestudio.net.TheStudioRequest;
import com.fenrenix.thestudio.ui.activity.BaseActivity;
import com.fenrenix.thestudio.ui.activity.HomeActivity;
import com.fenrenix.thestudio.ui.util.DialogUtil;
import com.fenrenix.thestudio.ui.util.FileUtils;
import com.fenrenix.thestudio.ui.util.PictureUtil;
import com.fenrenix.thestudio.ui.util.TheImgUtil;
import com.fenrenix.thestudio.util.KvDbUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Date;

/**
 *   补充信息界面
 */
public class FillInfoActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request codes, each one higher than the last (5101 to 5104), so onActivityResult can tell
	 * apart gallery on older systems, gallery on API 19 and up, camera capture and the crop
	 * result.
	 */
	public static final int ALBUM_PIC = 5101;
	public static final int ALBUM_MAX = ALBUM_PIC + 1;
	public static final int HEAD_CAMERA = ALBUM_MAX + 1;
	public static final int ALBUM_BACK = HEAD_CAMERA + 1;
	private static String url;
	private EditText act_fillinfo_sign_et;
	private TextView act_fillinfo_wordleft_tv;
	private ImageView act_fillinfo_head_iv;
	private TextView act_fillinfo_headstate_tv;
	private Button act_fillinfo_commit_bt;
	/**
	 * Limit in the weighted units of calculateLength, where ASCII characters count half: 36 allows
	 * 72 such characters, or 36 other characters.
	 */
	private static final int MAX_COUNT =36;
	/**
	 * Size passed to the crop intent for gallery pictures.
	 */
	private int size = 640;
	/**
	 * Path of the file the camera or crop activity writes; it is set before those activities
	 * launch and read in onActivityResult, so a HEAD_CAMERA or ALBUM_BACK result needs the
	 * matching earlier call.
	 */
	private String imageFileName;
	/**
	 * Upload response; stays empty until an upload succeeds and decides which profile request the
	 * commit button sends.
	 */
	private String icon;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_fillinfo);
	}

	@Override
	protected void initHeader() {
		showLeftButton(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				finish();
			}
		});
		setTitleTxt(R.string.act_fillinfo_title_str);
	}

	@Override
	protected void initWidget() {
		act_fillinfo_sign_et = (EditText) findViewById(R.id.act_fillinfo_sign_et);
		//监听他的输入
		act_fillinfo_sign_et.addTextChangedListener(mTextWatcher);
		// Moves the cursor to the end of any existing text.
		act_fillinfo_sign_et.setSelection(act_fillinfo_sign_et
				.length());
		act_fillinfo_wordleft_tv = (TextView) findViewById(R.id.act_fillinfo_wordleft_tv);
		act_fillinfo_head_iv = (ImageView) findViewById(R.id.act_fillinfo_head_iv);
		act_fillinfo_headstate_tv = (TextView) findViewById(R.id.act_fillinfo_headstate_tv);
		act_fillinfo_commit_bt = (Button) findViewById(R.id.act_fillinfo_commit_bt);
	}

	@Override
	protected void setWidgetState() {
		// Shows the starting count, e.g. 0/36 for an empty field.
		setLeftCount();
		act_fillinfo_head_iv.setOnClickListener(this);
		act_fillinfo_commit_bt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.act_fillinfo_head_iv:
			commit_head();
			break;
		case R.id.act_fillinfo_commit_bt:
			// With no uploaded photo only the signature is sent; otherwise the icon value goes
			// with it.
			if(CheckUtil.isEmpty(icon)){
				doNetAmodifyinfo();
			}else{
				doNet_modifyinfo();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 执行图片上传
	 */
	private void requestUploadImage(String path) {
		startProgressBar(R.string.updata_img_ing, true, false, null);
		// An empty path stops here and closes the progress bar opened just above, so no upload is
		// made.
		if(CheckUtil.isEmpty(path)){
			ToastUtil.toast("未找到该图片");
			closeProgressBar();
			return;
		}else{
			FileUpLoad.getInstance().upLoadImage(this, "http://www.app-host.example/api/pub/up", path, "bin", new FileCallback() {
				
				@Override
				public void onSuccess(int i, String s) {
					Lg.d("onSuccess", "==i=="+i + "==s=="+s.toString());
					closeProgressBar();
					// Keeps the server's response text as the icon value; a later commit sends it
					// with the signature.
					icon = s.toString();
				}
				
				@Override
				public void onProgress(long pg, long total) {					
				}
				
				@Override
				public void onError(Exception exception) {
					// On failure icon keeps its previous value, so commit uses an earlier upload
					// or falls back to the signature-only request.
					ToastUtil.toast("上传失败..");
					closeProgressBar();
					Lg.e("onError",exception.toString());
				}
			});
			
		}
	}
	/**
	 * 	请求网络（修改他的）
	 */
	private void doNetAmodifyinfo() {
		// Single-field request carrying only the signature text, even when it is empty.
		String key = "signature";
		String val = act_fillinfo_sign_et.getText().toString();
		TheStudioLoading.getInstance().modify_info(this, key, val, new TheStudioRequest.TheStudioRequestCallback() {
			
			@Override
			public void requestSuccess(String result) {
				Lg.d("==========", "===========result.toString=====>"+result.toString());
				Gson gson =new Gson();
				Type type = new TypeToken<UserEntity>() {}.getType();
				// Only a non-empty parsed user is saved, has its id stored, reloads the user keys,
				// sets the push alias and opens the completion dialog. Network errors and
				// exceptions are only logged, so the user stays on this screen.
				UserEntity userEntity = gson.fromJson(result, type);
				if(!CheckUtil.isEmpty(userEntity)){
					Db4o.put("key_db_login_success", userEntity);
					KvDbUtil.putPreferences("user_id", userEntity.id);
					TheStudioCfg.readUserKeys();
					PushManager.setAlias(userEntity.id);
					doSuccess();
				}
			}
			
			@Override
			public void netWorkError() {
				Lg.d("==========", "===========网络异常");
			}
			
			@Override
			public void exception(Exception e) {
				Lg.d("==========", "=========异常e===>"+e.toString());
				e.printStackTrace();
			}
		});
	}
	/**
	 * 	请求网络修改信息
	 */
	private void doNet_modifyinfo() {
		// Keys and values pair by position: icon with the uploaded value, signature with the text.
		String[] key = {"icon", "signature"};
		String[] val = {icon, act_fillinfo_sign_et.getText().toString()};
		TheStudioLoading.getInstance().modify_info(this, key, val, new TheStudioRequest.TheStudioRequestCallback() {
			
			@Override
			public void requestSuccess(String result) {
				Lg.d("==========", "===========result.toString=====>"+result.toString());
				Gson gson =new Gson();
				Type type = new TypeToken<UserEntity>() {}.getType();
				UserEntity userEntity = gson.fromJson(result, type);
				if(!CheckUtil.isEmpty(userEntity)){
					Db4o.put("key_db_login_success", userEntity);
					KvDbUtil.putPreferences("user_id", userEntity.id);
					TheStudioCfg.readUserKeys();
					// Unlike the signature-only path, this one also downloads the returned icon to
					// local storage.
					doSaveIntoPhone(userEntity.icon);
					PushManager.setAlias(userEntity.id);
					doSuccess();
				}
			}
			
			@Override
			public void netWorkError() {
				Lg.d("==========", "===========网络异常");
			}
			
			@Override
			public void exception(Exception e) {
				Lg.d("==========", "=========异常e===>"+e.toString());
				e.printStackTrace();
			}
		});
	}
	/**
	 * 	保存到手机里
	 */
	private void doSaveIntoPhone(String uri ) {
		
		// Without external storage only a toast is shown; the profile itself has already been
		// saved.
		if(!StorageUtil.isSdcardAvailable()){//判断SD卡
			ToastUtil.toast("SD卡异常，保存失败！");
		}else{
			File f = new File(TheStudioCfg.FILE_SAVE);
			if(!f.exists())
				f.mkdirs();
			// Downloads the icon into FILE_SAVE, naming the file after the stored user id, or
			// "temp" if none is stored.
			Ion.with(getApplicationContext(),uri)
		    .progress(new ProgressCallback() {
		        @Override
		        public void onProgress(long downloaded, long total) {
		        }
		    })
		    .write(new File(TheStudioCfg.FILE_SAVE + KvDbUtil.getPreferences("user_id", "temp") +".jpg"))
		    .setCallback(new FutureCallback<File>() {
		           @Override
		           public void onCompleted(Exception e, File filename) {
		                FileUtils.createAppDir();
		                String destFileName = FileUtils.APP_PATH;
						// The download is copied to FileUtils.APP_PATH only when nothing exists
						// there yet, and the media scanner is then told about it. An empty result
						// skips the copy, and a copy error is only printed.
						if(!CheckUtil.isEmpty(filename)){
							try {
							     File destFile = new File(destFileName);
							     if (!destFile.exists()) {
							    	 FileUtils.copyFile(filename, destFile);
							    	 fileScan(destFileName);
							     }
							} catch (IOException ioe) {
							    ioe.printStackTrace();
							}
						}
		            }
		        });
		}
	}	
	
	/**
	 * Broadcasts a media scan request for the path so gallery apps can list the file.
	 */
	public void fileScan(String fName) {
		Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri localUri = Uri.fromFile(new File(fName));
		localIntent.setData(localUri);
		sendBroadcast(localIntent);
	}
	
	private void commit_head() {
		// Only the first two dialog slots are filled, camera and gallery; items 3 and 4 do
		// nothing.
		DialogEntity dialogEntity1 = new DialogEntity(R.string.act_personal_dialog_camera, R.drawable.act_personal_camera);
		DialogEntity dialogEntity2 = new DialogEntity(R.string.act_personal_dialog_album, R.drawable.act_personal_album);
		DialogUtil.getInstance().showDialog(this, dialogEntity1, dialogEntity2, null, null, new DialogUtil.DialogListener() {
			
			@Override
			public void doClickItem1() {
				toCrameView(HEAD_CAMERA);
			}
			
			@Override
			public void doClickItem2() {
				getHeadFromAlbum();
			}

			@Override
			public void doClickItem3() {
			}
			
			@Override
			public void doClickItem4() {
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, leaving the current photo and icon unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case HEAD_CAMERA: {
				//处理相机方式获得头像
				Bitmap bitmap = ImageUtil.convertBitmap(imageFileName, 300);
				act_fillinfo_head_iv.setImageBitmap(ImageUtil.toRoundBitmap(bitmap));
				
				String _picturePath = TheImgUtil.getTheScaleFile(
						imageFileName, 1136, TheStudioCfg.FILE_HOME
								+ new Date().getTime() + ".jpg");
				requestUploadImage(_picturePath);
				break;
			}
			case ALBUM_PIC: {
				//处理相册方式获得头像  安卓4.4以下
				imageFileName = TheStudioCfg.FILE_HOME + new Date().getTime()+ ".jpg";
				Uri uri = Uri.fromFile(new File(imageFileName));
				toCatPhoto(data.getData(), uri, size, ALBUM_BACK);
				break;
			}
			case ALBUM_MAX: {
				//处理相册方式获得头像  安卓4.4
				Uri uri_add = data.getData();
				String path_add = "";
				// On API 19 and up a document URI is resolved to a file path. If that yields a
				// path, a toast asks for the local album and nothing else happens; if not, the
				// picked URI goes to cropping as on older systems.
				if (Build.VERSION.SDK_INT >= 19) {
					boolean is_add = DocumentsContract.isDocumentUri(this, uri_add);
					if (is_add) {
						path_add = PictureUtil.getPath(getApplicationContext(), uri_add);
					}
				}
				if (CheckUtil.isEmpty(path_add)) {
					imageFileName = TheStudioCfg.FILE_HOME + new Date().getTime()+ ".jpg";
					Uri uriCat = Uri.fromFile(new File(imageFileName));
					toCatPhoto(data.getData(), uriCat, size, ALBUM_BACK);
				} else {
					ToastUtil.toast("请使用本地相册...");
				}
				break;
			}
			case ALBUM_BACK:	{
				// Crop result: loads the cropped file at imageFileName, shows it round, updates
				// the status text and uploads that file.
				Uri uri = Uri.fromFile(new File(imageFileName));
				if (uri != null) {
					Lg.d("IMAGE_BACK", "=imageFileName==" + imageFileName);
					Bitmap bitmap = getBitmapFromUri(uri);
					act_fillinfo_head_iv.setImageBitmap(ImageUtil.toRoundBitmap(bitmap));
					act_fillinfo_headstate_tv.setText(R.string.act_fillinfo_headstate_str);
					requestUploadImage(imageFileName);
				}
				break;
			}
			default:
				break;
			}
		}
		
	}
	/**
	 * Returns null instead of throwing when the content resolver cannot decode the URI.
	 */
	private Bitmap getBitmapFromUri(Uri uri) {
		Bitmap bitmap;
		try {
			bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
		} catch (Exception e) {
			e.printStackTrace();
			bitmap = null;
		}
		return bitmap;
	}
	/**
	 *	处理 相册方式
	 */
	private void getHeadFromAlbum() {

		// API 19 and up sends the plain GET_CONTENT intent under ALBUM_MAX; older systems wrap it
		// in a chooser under ALBUM_PIC, so the result handler can branch on the URI form each one
		// returns.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		if (Build.VERSION.SDK_INT >= 19) {
			startActivityForResult(intent, ALBUM_MAX);
		} else {
			Intent wrapperIntent = Intent.createChooser(intent, null);
			startActivityForResult(wrapperIntent, ALBUM_PIC);
		}
	}
	/**
	 *	计算输入框字符的长度
	 */
	private long calculateLength(CharSequence c) {  
		// Codes 1 to 126 add 0.5, all others add 1, and the total is rounded: "abc" gives 1.5,
		// rounded to 2; two Chinese characters give 2.
		double len = 0;  
		for (int i = 0; i < c.length(); i++){  
			int tmp = (int) c.charAt(i);  
			if (tmp > 0 && tmp < 127) {  
				len += 0.5;  
			} else {  
				len++;  
			}  
		}  
	return Math.round(len);
	}
	/**
	 *	设置输入字数
	 */
	private void setLeftCount() {
		// Shows the weighted length against the fixed limit, e.g. "5/36".
		act_fillinfo_wordleft_tv.setText(String.valueOf(getInputCount())+"/36");
	}
	
	private long getInputCount(){
		return calculateLength(act_fillinfo_sign_et.getText().toString());
	}
	
	/**
	 *	TextWatcher  
	 */
	
	private TextWatcher mTextWatcher = new TextWatcher() {
	// Cursor range captured after each edit; the trimming loop moves it back one place for each
	// character it deletes.
	private int editStart;  
    private int editEnd;  

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		 // Reads the selection before trimming, so deletion starts just before the cursor and
		 // removes the most recently typed characters.
		 editStart = act_fillinfo_sign_et.getSelectionStart();  
         editEnd = act_fillinfo_sign_et.getSelectionEnd();  
             
         // 先去掉监听器，否则会出现栈溢出  
         act_fillinfo_sign_et.removeTextChangedListener(mTextWatcher);  
            
         // Each pass deletes the character before the cursor, moves the cursor back one place and
         // shows a toast, until the weighted length is at most 36. Because the watcher was
         // removed, these deletions do not re-enter this method.
         while (calculateLength(s.toString()) > MAX_COUNT) { // 当输入字符个数超过限制的大小时，进行截断操作  
             s.delete(editStart - 1, editEnd);  
             editStart--;  
             editEnd--;  
             ToastUtil.toast("达到最大输入限制");
         }  
         // Puts the cursor where trimming stopped, then re-registers the watcher and refreshes the
         // counter.
         act_fillinfo_sign_et.setSelection(editStart);  
         // 恢复监听器  
         act_fillinfo_sign_et.addTextChangedListener(mTextWatcher);  
     
         setLeftCount();  		
	}

};
		
	/**
	 *	相机照相
	 */
	private void toCrameView(int requestID) {
		// Photo goes to a timestamped file in a thestudio folder on external storage.
		// imageFileName keeps that path for the HEAD_CAMERA result, and EXTRA_OUTPUT tells the
		// camera to write there.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			try {
				File tempFile_Dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/thestudio");
				String fileName = new Date().getTime() + ".jpg";
				imageFileName = tempFile_Dir +"/" + fileName;
				File tempFile = new File(tempFile_Dir, fileName);
				if (!tempFile_Dir.exists()) {
					tempFile_Dir.mkdirs();
				}
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				Uri u = Uri.fromFile(tempFile);
				intent.putExtra("orientation", 0);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
				startActivityForResult(intent, requestID);
			} catch (ActivityNotFoundException e) {
				ToastUtil.toast("没有找到储存目录..");
			} 
		} else {
			ToastUtil.toast("没有储存卡..");
		}
	}
	/**
	 * 裁剪照片
	 */
	private void toCatPhoto(Uri uri, Uri toUri, int size, int back) {
		Intent intent;
		// IntentUtil builds the crop intent from the source URI, the target URI and the size; its
		// result returns under the given request code.
		intent = IntentUtil.startPhotoZoomIntent(uri, toUri, size);
		startActivityForResult(intent, back);
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {	
		super.onConfigurationChanged(newConfig);
	}
	/**
	 * 		成功后的界面
	 */
	private void doSuccess() {
		// Only leftBtn acts; rightBtn does nothing.
		DialogUtil.getInstance().showDialog(this, "注册完成", "现在就去找些有趣的娱乐新闻吧!", "OK", "", new DialogUtil.DialogUtilListener() {
			
			@Override
			public void rightBtn() {
			}
			@Override
			public void leftBtn() {
				// Marks the login state as changed and sets HomeActivity's static flags for
				// refreshing data and showing the user before this screen finishes.
				KvDbUtil.putPreferences("login_state_change", true);
				Intent intent = new Intent();
				startActivity(intent.setClass(FillInfoActivity.this, HomeActivity.class));
				HomeActivity.isRefresData = true;
				HomeActivity.isShowUser =true;
				finish();
			}
		});
	}
	
}
