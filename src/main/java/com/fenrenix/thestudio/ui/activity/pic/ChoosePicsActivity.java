/*
 * Shows the device's JPEG and PNG images in a grid, lets the user toggle a selection up to a cap,
 * and returns the selection to the caller. setWidgetState calls initData, which runs getImgs on a
 * new thread to fill list, then posts to handler. On the main thread, handler calls doNewList,
 * which moves selected entries to the front and pushes the list to the adapter. Preview sends the
 * selection to PreviewActivity, and its result rebuilds list_select before doNewList runs again.
 * The confirm button and the camera result both finish through toBackImg.
 */
package com.fenrenix.thestudio.ui.activity.pic;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrenix.library.util.CheckUtil;
import com.fenrenix.library.util.ImageUtil;
import com.fenrenix.library.util.ToastUtil;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.TheStudioCfg;
import com.fenrenix.thestudio.entity.ChoosePicEntity;
import com.fenrenix.thestudio.entity.NewsReleaseEntity;
import com.fenrenix.thestudio.ui.activity.BaseActivity;
import com.fenrenix.thestudio.ui.activity.home.NewsDetailsActivity2;
import com.fenrenix.thestudio.ui.adapter.ChoosePicsAdapter;
import com.fenrenix.thestudio.ui.util.TheImgUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executor;

public class ChoosePicsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent keys: THIRD_SELECT_PICS carries an incoming preselection, FROM_PICS_LIST the returned
     * selection, FROM_PICS_NUM the selection cap.
     */
    public static final String THIRD_SELECT_PICS = "third_select_pics";
    public static final String FROM_PICS_LIST = "from_pics_list";
    public static final String FROM_PICS_NUM = "from_pics_num";

    /**
     * THIRD_CAM is the request code onActivityResult treats as a camera result, and THIRD_HOME is
     * the result code toBackImg sets. REQUESCODE_CHOOSE awaits PreviewActivity.
     */
    public static final int THIRD_CAM = 3102;
    public static final int THIRD_HOME = 3101;
    public static final int REQUESCODE_CHOOSE = 3103;

    private GridView gv_third;
    private ChoosePicsAdapter adpater;

    /**
     * Every image found by getImgs; doNewList rebuilds it with selected entries first, and adapter
     * positions index into it.
     */
    private List<ChoosePicEntity> list = new ArrayList<>();
    /**
     * Current selection; replaced from the intent in initWidget, from the preview result, and read
     * by toBackImg.
     */
    private List<ChoosePicEntity>   list_select = new ArrayList<>();
    private List<NewsReleaseEntity> newsReleaseEntities = new ArrayList<>();

    /**
     * Overwritten in initWidget, which uses Integer.MAX_VALUE when FROM_PICS_NUM is absent.
     */
    private int max_num=9;

    private  LinearLayout ll_chooose_preview;
    private  TextView tv_chooose_preview;
    private  TextView tv_third_num;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_third_pics);
    }

    @Override
    protected void initHeader() {
        setTitleTxt(R.string.act_choose_title_pic);
        showLeftButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Confirming returns list_select as it stands, even when empty.
        showRightButton(R.string.item_sure, "130x60", -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toBackImg();
            }
        });
    }

    @Override
    protected void initWidget() {
        // Preselected entries come in as serialized ChoosePicEntity objects; doNewList later marks
        // the matching ones selected by path.
        list_select= (List<ChoosePicEntity>) getIntent().getSerializableExtra(THIRD_SELECT_PICS);
        max_num=getIntent().getIntExtra(FROM_PICS_NUM,Integer.MAX_VALUE);
        gv_third = (GridView) findViewById(R.id.gv_third);
        ll_chooose_preview=(LinearLayout)findViewById(R.id.ll_chooose_preview);
        tv_chooose_preview=(TextView)findViewById(R.id.tv_chooose_preview);
        tv_third_num = (TextView) findViewById(R.id.tv_third_num);

        adpater = new ChoosePicsAdapter(ChoosePicsActivity.this, new ChoosePicsAdapter.ChoosePicsListener() {
            @Override
            public void doChoose(int position) {
                // doNewList puts the list_select objects themselves into list, so contains finds a
                // selected entry here.
                ChoosePicEntity _entity = list.get(position);
                if (!list_select.contains(_entity)) {
                    // The cap applies only to adding; removing is always allowed. With max_num 9
                    // and 9 selected, a tenth tap shows a toast and returns before the counter is
                    // updated.
                    if (list_select.size() >= max_num){
                        ToastUtil.toast("已经超出"+max_num+"张限制..");
                        return;
                    }
                        list_select.add(_entity);
                } else {
                    list_select.remove(_entity);
                }
                if (CheckUtil.isEmpty(list_select)) {
                    list_select = new ArrayList<>();
                }
                // The counter shows how many entries are currently selected.
                int i=CheckUtil.isEmpty(list_select)?0:list_select.size();
                tv_third_num.setText(""+i);
            }
        });
    }

    @Override
    protected void setWidgetState() {
        // initData comes last so the adapter and views exist before the background load can post
        // back.
        gv_third.setAdapter(adpater);
        adpater.setMaxNum(max_num);
        ll_chooose_preview.setOnClickListener(this);
        tv_chooose_preview.setOnClickListener(this);
        tv_third_num.setOnClickListener(this);
        initData();
    }

    @Override
    public void onClick(View v) {
        int id =v.getId();
        // All three preview views lead to the same action.
        switch (id){
            case R.id.ll_chooose_preview:
            case R.id.tv_third_num:
            case R.id.tv_chooose_preview:
                toPreView();
                break;
        }
    }

    private void toPreView() {
        // A fresh list is built on each call, so deletions made in an earlier preview don't carry
        // over. Preview opens in delete mode (IS_DELETE 1) at the first image.
        newsReleaseEntities=new ArrayList<NewsReleaseEntity>();
        if(!CheckUtil.isEmpty(list_select)){
            for (int i=0;i<list_select.size();i++){
                NewsReleaseEntity entity=new NewsReleaseEntity(list_select.get(i).getData());
                newsReleaseEntities.add(entity);
            }
            //跳转到预览页面
            Intent intent=new Intent(this, PreviewActivity.class);
            intent.putExtra(PreviewActivity.ISSUE_PICS,(Serializable) newsReleaseEntities);
            intent.putExtra(PreviewActivity.IS_DELETE, 1);
            intent.putExtra(PreviewActivity.PICTURES_INTENT_INDEX, 0);
            startActivityForResult(intent, REQUESCODE_CHOOSE);
        }else{
            ToastUtil.toast("当前没有选择图片.");
        }
    }

    // 每个任务在新线程中执行
    private Executor executor = new Executor() {

        @Override
        public void execute(Runnable command) {
            new Thread(command).start();
        }

    };
    private ProgressDialog progressDialog;

    /**
     * Runs the media-store query off the main thread through executor.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            getImgs();
        }
    };

    /**
     * 数据初始化
     */
    private void initData() {
        // Without mounted storage only a toast is shown; no dialog opens and getImgs never runs.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToastUtil.toast("暂无外部存储..");
        } else {
            // Dismissed by handler once getImgs has posted.
            progressDialog=ProgressDialog.show(this, null, "正在加载...");
            executor.execute(runnable);
        }
    }

    /**
     * Built on the main thread, so handleMessage runs there whatever the message holds. The
     * destroyed check stops the dialog and views from being touched after onDestroy.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (destroyed) {
                return;
            }
            progressDialog.dismiss();
            doNewList();
        }
    };

    /**
     * Set in onDestroy; covers messages the worker thread sends after the queue is cleared.
     */
    private boolean destroyed;

    @Override
    protected void onDestroy() {
        destroyed = true;
        // Drops a message that is already queued, so doNewList does not run on a destroyed screen.
        handler.removeCallbacksAndMessages(null);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Puts selected images first. Example: list [A,B,C] and list_select [C] give list [C,A,B] and
     * a counter of 1. A scanned entry whose path matches a selected one is dropped in favour of
     * the list_select object.
     */
    private void doNewList() {
        List<ChoosePicEntity> temp_select=new ArrayList<>();
        List<ChoosePicEntity> temp_list=new ArrayList<>();
        if(!CheckUtil.isEmpty(list)){
            if(CheckUtil.isEmpty(list_select)){
                list_select=new ArrayList<>();
            }

            for(int index=0;index<list.size();index++){
                ChoosePicEntity _entity=list.get(index);
                // Clears flags left over from an earlier pass before matching again.
                _entity.setIsSelect(false);

                boolean isSelect=false;
                for(int selectIndex=0;selectIndex<list_select.size();selectIndex++){
                    ChoosePicEntity entity=list_select.get(selectIndex);
                    // Entries match by their getData path string, not by object.
                    if(entity.getData().equals(_entity.getData())){
                        entity.setIsSelect(true);
                        temp_select.add(entity);
                        isSelect=true;
                    }
                }

                if(!isSelect){
                    temp_list.add(_entity);
                }
            }

            // Every list_select entry is kept, including paths the scan did not find, such as a
            // camera shot not yet indexed; the unmatched scanned entries follow.
            list.clear();
            list.addAll(list_select);
            list.addAll(temp_list);

            tv_third_num.setText((!CheckUtil.isEmpty(list_select) ? list_select.size() : 0) + "");
            adpater.resData(list);
        }else{
            // An empty scan leaves the adapter untouched.
            ToastUtil.toast("没有图片...");
        }
    }

    /**
     * Runs on the worker thread. It appends one unselected ChoosePicEntity per JPEG or PNG row,
     * ordered by DATE_MODIFIED ascending, to list without clearing it first.
     */
    private void getImgs(){
        Uri uri=MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver contentResolver=getContentResolver();
        Cursor cursor =contentResolver.query(uri,null,MediaStore.Images.Media.MIME_TYPE+"=? or "+MediaStore.Images.Media.MIME_TYPE+"=?", new String[]{"image/jpeg", "image/png"},MediaStore.Images.Media.DATE_MODIFIED);
        while(cursor.moveToNext()){
            String path=cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            String id=cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID));// 获取id编号
            list.add(new ChoosePicEntity(path, false, id));
        }
        cursor.close();
        // Hands control back to the main thread through handler.
        handler.sendEmptyMessage(291);
    }

    /**
     * Path the camera app is told to write to; onActivityResult reads it back.
     */
    private String imageFileName;

    /**
     * The caller's argument becomes the request code. The file is named with the current time in
     * milliseconds plus ".jpg" inside the ".thestudio" folder on external storage, and the folder
     * is created if it is missing.
     */
    private void toCrameView(int view){
        if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            ToastUtil.toast("没有储存卡..");
        }else{
            try{
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.thestudio");
                String pathname=new Date().getTime()+".jpg";
                imageFileName = file+"/"+ pathname;
                if (!file.exists()) {
                    file.mkdirs();
                }
                File br = new File(file, pathname);

                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                Uri u = Uri.fromFile(br);
                intent.putExtra("orientation", 0);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
                startActivityForResult(intent, view);
            }catch (ActivityNotFoundException e) {
                ToastUtil.toast("没有找到储存目录..");
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Scales the captured file into a timestamped file under IMAGE_HOME. If that runs out of
        // memory, it decodes the file through saveThePath and saves the bitmap to a new
        // timestamped path instead.
        if(requestCode==ChoosePicsActivity.THIRD_CAM){
            String _picturePath="";
            try{
                _picturePath = TheImgUtil.getTheScaleFile(imageFileName, 1136, TheStudioCfg.IMAGE_HOME + new Date().getTime() + ".jpg", 72);
            }catch (OutOfMemoryError e){
                _picturePath=TheStudioCfg.IMAGE_HOME+new Date().getTime()+".jpg";
                Bitmap bitmap=TheImgUtil.saveThePath(imageFileName);
                ImageUtil.saveBitmap(bitmap, _picturePath);
            }

            if(CheckUtil.isEmpty(_picturePath)){
                ToastUtil.toast("未成功获取图片..");
            }else{
                // The photo is added as selected, offered to the media scanner, and returned at
                // once through toBackImg.
                list_select.add(new ChoosePicEntity(_picturePath, true, null));
                fileScan(_picturePath);
                toBackImg();
            }
        }else if(requestCode==ChoosePicsActivity.REQUESCODE_CHOOSE&&resultCode==PreviewActivity.RESULTCODE){
            //编辑
            newsReleaseEntities= (List<NewsReleaseEntity>) data.getSerializableExtra(PreviewActivity.ISSUE_PICS);
            // The preview's surviving paths become the new selection; an empty result clears it,
            // and doNewList then reorders the grid.
            list_select=new ArrayList<>();

            if(!CheckUtil.isEmpty(newsReleaseEntities)){
                for(int i=0;i<newsReleaseEntities.size();i++){
                    list_select.add(new ChoosePicEntity(newsReleaseEntities.get(i).img,true,null));
                }
            }

            doNewList();
        }
    }

    /**
     * Sets NewsDetailsActivity2's static isEdit flag, returns list_select under FROM_PICS_LIST
     * with result code THIRD_HOME, and closes.
     */
    private void toBackImg() {
        //给一个标志
        NewsDetailsActivity2.isEdit=true;
        Intent intent = new Intent();
        intent.putExtra(FROM_PICS_LIST, (Serializable) list_select);
        setResult(THIRD_HOME, intent);
        finish();
    }


    //---------------------------------相册广播
    /**
     * 通知相册更新
     * @param fName
     */
    public void fileScan(String fName) {
        // Broadcasts a file URI so the media store indexes the new image.
        Intent intent = new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(fName);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        sendBroadcast(intent);
    }
}
