/*
 * Lets the user pick a time range of a video, watch it play and pass either the whole video or a
 * trimmed copy on to another activity. onCreate reads the video path, its length in milliseconds
 * and a target activity class name from the intent, then sets up a preview and a range selector
 * whose six thumbnails are extracted on an IO thread. While the video plays, PlaybackHandler calls
 * updatePlayPointer every 80 ms, which moves the selector's pointer and jumps back to the range
 * start once playback reaches the range end. The OK button either forwards the source file
 * unchanged or clips it on an IO thread behind a progress dialog, then launches the target with
 * the result. selectStart, selectEnd and selectDuration are shared by the selector callback, the
 * playback loop and the clip request.
 */
package galdavo.camera.ui;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.lang.ref.WeakReference;

import galdavo.camera.R;
import galdavo.camera.util.FileUtil;
import galdavo.camera.util.ScreenUtil;
import galdavo.camera.util.StringUtil;
import galdavo.camera.VideoTool;
import galdavo.camera.StorageDirs;
import galdavo.camera.model.ThumbnailInfo;
import galdavo.camera.views.SurfaceVideoView;
import galdavo.camera.views.VideoSelectView;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as the listener for the player, the play-state changes and clicks on the back, OK and video
 * views, so all player events come back to this one instance.
 */
public class ClipVideoActivity extends AppCompatActivity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, View.OnClickListener, SurfaceVideoView.OnPlayStateListener {

    private ImageView thumbnail1, thumbnail2, thumbnail3, thumbnail4, thumbnail5, thumbnail6;
    private VideoSelectView selectView;
    private String videoPath;
    private Subscription thumbnailSubscription;
    private Subscription clipSubscription;
    /**
     * Selected range in milliseconds; selectStart stays 0 until the slider moves, and selectEnd
     * and selectDuration start at the full length.
     */
    private long selectStart;
    private long selectEnd;
    private long selectDuration;
    /**
     * Length read from the "time" extra, in milliseconds; 0 when the extra is absent.
     */
    private long originalDuration;
    private ImageView backButton;
    private TextView okButton;
    private SurfaceVideoView videoView;
    protected ProgressDialog progressDialog;
    private ImageView playStatusIcon;
    private PlaybackHandler playbackHandler;
    /**
     * Set by onPause only when the video was playing, so onResume restarts playback only in that
     * case.
     */
    private boolean resumeOnResume;
    /**
     * Set by onCompletion so the next onPrepared seeks to selectStart and starts playing, not to
     * 0.
     */
    private boolean restartOnPrepare = false;
    /**
     * Starts true so the first playback tick seeks to selectStart; set again when the right slider
     * moves so playback jumps back after the end preview.
     */
    private boolean seekToStartPending = true;
    private RelativeLayout videoContainer;
    /**
     * Fully qualified class name resolved with Class.forName in launchEditor.
     */
    private String targetActivityName;
    private TextView promptText;
    private TextView timeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        videoPath = getIntent().getStringExtra("video_url");
        originalDuration = getIntent().getLongExtra("time", 0);
        targetActivityName = getIntent().getStringExtra("goto_name");
        // Without a path there is nothing to show, so the activity closes before any view or
        // handler is created.
        if (StringUtil.isEmpty(videoPath)) {
            finish();
        } else {
            setContentView(R.layout.activity_clip_video);
            initViews();
            // Handler is created after initViews; every use of it comes from player or play-state
            // callbacks.
            playbackHandler = new PlaybackHandler(ClipVideoActivity.this);
        }
    }

    private void initViews() {
        videoView = (SurfaceVideoView) findViewById(R.id.videoview);
        backButton = (ImageView) findViewById(R.id.back);
        okButton = (TextView) findViewById(R.id.ok);
        selectView = (VideoSelectView) findViewById(R.id.select);
        thumbnail6 = (ImageView) findViewById(R.id.img6);
        thumbnail5 = (ImageView) findViewById(R.id.img5);
        thumbnail4 = (ImageView) findViewById(R.id.img4);
        thumbnail3 = (ImageView) findViewById(R.id.img3);
        thumbnail2 = (ImageView) findViewById(R.id.img2);
        thumbnail1 = (ImageView) findViewById(R.id.img1);
        playStatusIcon = (ImageView) findViewById(R.id.play_status);
        promptText = (TextView) findViewById(R.id.prompt);
        timeText = (TextView) findViewById(R.id.time);
        videoContainer = (RelativeLayout) findViewById(R.id.video_container);

        backButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

        // A hint shows for anything over 15.5 s, the same limit above which the OK button does
        // nothing.
        if (originalDuration > 15500) {
            promptText.setVisibility(View.VISIBLE);
        } else {
            promptText.setVisibility(View.GONE);
        }

        setupVideoView();
        setupSelectView();
    }

    private void setupSelectView() {
        selectDuration = originalDuration;
        selectEnd = selectDuration;
        // The cast applies to selectDuration before the division, so this truncates: 12999 ms
        // shows as 12 s, while onRangeChanged rounds.
        timeText.setText(StringUtil.formatTime((int) selectDuration / 1000));
        selectView.setTotalTime(selectDuration);
        selectView.setMinTime(2000);//set minimum select duration
        selectView.setRightSliderRes(R.drawable.slider_right);
        selectView.setLeftSliderRes(R.drawable.slider_left);
        selectView.setListener(new VideoSelectView.TimeRangeListener() {
            @Override
            public void onRangeChanged(long s, long z, long d) {
                Log.d("wlx", "start = " + s + " end = " + z + " duration = " + d);
                // Pausing before seeking lets the user see the frame at the slider that moved.
                videoView.pause();
                if (s != selectStart) {
                    // A changed start shows the new first frame; a changed end previews the last
                    // frame and sets seekToStartPending so the next tick returns to the start.
                    videoView.seekTo(roundToSecond(s));
                } else if (z != selectEnd) {
                    videoView.seekTo(roundToSecond(z));
                    seekToStartPending = true;
                }
                if (d > 15500) {
                    promptText.setVisibility(View.VISIBLE);
                } else {
                    promptText.setVisibility(View.GONE);
                }
                // Rounds to the nearest second with .5 going down: 12600 ms shows 13 s, 12500 ms
                // shows 12 s.
                if (d % 1000 > 500) {
                    timeText.setText(StringUtil.formatTime((int) (d / 1000) + 1));
                } else {
                    timeText.setText(StringUtil.formatTime((int) d / 1000));
                }
                selectStart = s;
                selectEnd = z;
                selectDuration = d;

            }
        });
        // The length is cut to whole seconds first, so thumbnails sit at whole-second multiples of
        // one sixth: 12345 ms gives 12 s, singleTime 2.0 and times {0, 2, 4, 6, 8, 10}.
        float singleTime = 1F / 6F * (selectDuration / 1000);
        int[] time = {0, (int) (singleTime), (int) (singleTime * 2), (int) (singleTime * 3), (int) (singleTime * 4), (int) (singleTime * 5)};
        generateThumbnails(videoPath, time);
    }

    // rounds up to the next second when the remainder is at least 800 ms, otherwise down
    private int roundToSecond(long ms) {
        int r = (int) (ms % 1000);
        if (r >= 800) {
            return (int) (ms - r + 1000);
        } else {
            return (int) (ms - r);
        }
    }

    /**
     * Wipes any earlier thumbnails, then recreates the folder under the external storage root;
     * returns null when mkdirs fails.
     */
    private static File createThumbnailDir() {
        String ROOT_PATH = Environment.getExternalStorageDirectory() + File.separator;
        String path = ROOT_PATH + "thestudio" + File.separator + "thumbnail/";
        File dir = new File(path);
        if (dir.exists()) {
            FileUtil.deleteDirectory(dir);
        }
        if (!dir.mkdirs()) {
            dir = null;
        }
        return dir;
    }

    /**
     * -1 is Activity.RESULT_OK. If the class name can't be resolved, the stack trace is printed
     * and this activity stays open.
     */
    private void launchEditor(String clipedPath, int duration) {
        try {
            setResult(-1);
            Intent it = new Intent(ClipVideoActivity.this, Class.forName(targetActivityName));
            it.putExtra("video_url", clipedPath);
            it.putExtra("time", duration);
            it.putExtra("size", FileUtil.getFileSize(clipedPath));
            it.putExtra("is_preview", false);
            it.putExtra("can_edit", true);
            startActivity(it);
            finish();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * generate thumbnail from video
     *
     * @param time an array save the point of thumbnail want to extract
     */
    private void generateThumbnails(String path, int... time) {
        // Frames are extracted on an IO thread and applied on the main thread as each one is
        // ready; errors are ignored, so failed thumbnails stay empty.
        thumbnailSubscription = Observable.create(createThumbnailTask(path, time))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ThumbnailInfo>() {
                    @Override
                    public void onNext(ThumbnailInfo thumbnailInfo) {
                        setThumbnailImage(thumbnailInfo);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }
                });
    }

    private Observable.OnSubscribe<ThumbnailInfo> createThumbnailTask(final String path, final int... time) {
        return new Observable.OnSubscribe<ThumbnailInfo>() {
            @Override
            public void call(Subscriber<? super ThumbnailInfo> subscriber) {
                try {
                    // Exactly six times are needed because one frame is extracted for each of the
                    // six image views.
                    if (null == time || time.length != 6) {
                        subscriber.onError(null);
                        return;
                    }
                    File file = createThumbnailDir();
                    if (null == file) {
                        subscriber.onError(null);
                        return;
                    }
                    //start to extract
                    subscriber.onStart();
                    // Each frame is sized to one sixth of the screen width by 50 dp, matching a
                    // strip of six images.
                    int width = ScreenUtil.getScreenWidth(getApplicationContext()) / 6;
                    int height = ScreenUtil.dip2px(getApplicationContext(), 50);
                    for (int i = 0; i < 6; i++) {
                        VideoTool.extractFrame(path, file.getAbsolutePath() + "/" + i + ".jpg", width + "x" + height, "" + time[i]);
                        // Emitted right after each extraction, so thumbnails show one by one
                        // instead of all at the end.
                        subscriber.onNext(new ThumbnailInfo(file.getAbsolutePath() + "/" + i + ".jpg", i));
                    }
                } catch (Exception e) {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        };
    }

    private void clipVideo(String path, long startTime, long endTime) {
        // The clip runs on an IO thread; the dialog opens in onStart and closes in onCompleted or
        // onError.
        clipSubscription = Observable.create(createClipTask(path, startTime, endTime))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        onClipFinished(s);
                    }

                    @Override
                    public void onStart() {
                        showProgressDialog("", getString(R.string.video_clip_message));
                    }

                    @Override
                    public void onCompleted() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        dismissProgressDialog();
                        Toast.makeText(getApplicationContext(), getString(R.string.video_clip_error), Toast.LENGTH_LONG).show();
                    }

                    public void onClipFinished(String endPath) {
                        // onClick passes the rounded selected length in seconds as endTime, so
                        // multiplying by 1000 gives the duration in milliseconds, e.g. 8 s becomes
                        // 8000.
                        launchEditor(endPath, (int) (endTime * 1000));
                        Log.d("wlx", "video_url" + endPath);
                    }
                });
    }

    private Observable.OnSubscribe<String> createClipTask(final String path, final long startTime, final long endTime) {
        return new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    subscriber.onStart();
                    // The current time in milliseconds names both the cache folder and the file,
                    // e.g. <cache>/<millis>/<millis>.mp4.
                    String videoName = String.valueOf(System.currentTimeMillis());
                    String cacheFolderPath = StorageDirs.getCacheDir() + videoName;
                    String endPath = ClipVideoActivity.makeFilePath(cacheFolderPath, videoName + ".mp4");
                    // VideoTool.clip returns false without any error detail, so an error with no
                    // Throwable is sent, which the subscriber shows as a toast.
                    if (VideoTool.clip(path, endPath, startTime, endTime)) {
                        subscriber.onNext(endPath);
                    } else {
                        subscriber.onError((Throwable) null);//no more information
                    }
                } catch (Exception e) {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        };
    }

    /**
     * make file path, recreating the folder if it exists
     */
    public static String makeFilePath(String folderPath, String fileName) {
        // With an empty folder path nothing is deleted or created, and the returned path is just
        // the separator plus the file name.
        if (StringUtil.isNotEmpty(folderPath)) {
            File file = new File(folderPath);
            if (file.exists()) {
                if (file.isDirectory()) {
                    // A file or folder already at that path is removed so mkdirs can create a
                    // fresh, empty folder.
                    FileUtil.deleteDirectory(file);
                } else {
                    FileUtil.deleteFile(file);
                }
            }
            file.mkdirs();
        }
        return folderPath + File.separator + fileName;
    }

    private void setThumbnailImage(ThumbnailInfo entity) {
        // Index i from the extraction loop maps to thumbnailN with N = i + 1; other indexes are
        // ignored.
        switch (entity.getIndex()) {
            case 0:
                thumbnail1.setImageURI(Uri.parse(entity.getPath()));
                break;
            case 1:
                thumbnail2.setImageURI(Uri.parse(entity.getPath()));
                break;
            case 2:
                thumbnail3.setImageURI(Uri.parse(entity.getPath()));
                break;
            case 3:
                thumbnail4.setImageURI(Uri.parse(entity.getPath()));
                break;
            case 4:
                thumbnail5.setImageURI(Uri.parse(entity.getPath()));
                break;
            case 5:
                thumbnail6.setImageURI(Uri.parse(entity.getPath()));
                break;
        }
    }

    private void setupVideoView() {
        videoView.setOnPreparedListener(ClipVideoActivity.this);
        videoView.setOnPlayStateListener(ClipVideoActivity.this);
        videoView.setOnErrorListener(ClipVideoActivity.this);
        videoView.setOnClickListener(ClipVideoActivity.this);
        videoView.setOnInfoListener(ClipVideoActivity.this);
        videoView.setOnCompletionListener(ClipVideoActivity.this);

        videoView.setVideoPath(videoPath);
        int videoWidth = ScreenUtil.getScreenWidth(ClipVideoActivity.this);
        // Starts the preview as a square as wide as the screen; the container gets 35 dp more, and
        // onPrepared refits the view to the real aspect ratio.
        videoView.getLayoutParams().height = videoWidth;
        videoContainer.getLayoutParams().height = videoWidth + ScreenUtil.dip2px(ClipVideoActivity.this, 35);
        videoView.requestLayout();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoView != null && resumeOnResume) {
            resumeOnResume = false;
            if (videoView.isPaused()) {
                // A paused player is resumed; otherwise playback starts again.
                videoView.resume();
            } else {
                videoView.start();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoView != null && videoView.isPlaying()) {
            resumeOnResume = true;
            videoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        if (videoView != null) {
            videoView.release();
            videoView = null;
        }
        if (playbackHandler != null) {
            // Removes pending ticks so the 80 ms loop stops calling updatePlayPointer after the
            // view is released.
            playbackHandler.removeMessages(0);
        }
        if (thumbnailSubscription != null) {
            // Unsubscribing stops thumbnail and clip results from reaching views after the
            // activity is gone.
            thumbnailSubscription.unsubscribe();
            thumbnailSubscription = null;
        }
        if (clipSubscription != null) {
            clipSubscription.unsubscribe();
            clipSubscription = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        videoView.setVolume(videoView.getVolume(this));
        videoView.setBackgroundDrawable(null);
        // Fits the video to the screen width, then shrinks it to the container height if needed:
        // 1280x720 on a 1080 px screen gives 1080x607; 720x1280 with a 1115 px container gives
        // height 1115 and width 627.
        float videoRatio = mp.getVideoWidth() / (float) mp.getVideoHeight();
        int videoHeight, videoWidth;
        int videoHeightOriginal = videoContainer.getHeight();
        int videoWidthOriginal = ScreenUtil.getScreenWidth(ClipVideoActivity.this);
        videoWidth = videoWidthOriginal;
        videoHeight = (int) (videoWidth / videoRatio);
        if (videoHeightOriginal < videoHeight) {
            videoHeight = videoHeightOriginal;
            videoWidth = (int) (videoHeight * videoRatio);
        }
        videoView.getLayoutParams().height = videoHeight;
        videoView.getLayoutParams().width = videoWidth;
        videoView.requestLayout();
        // After playback ends and the player is prepared again, playback loops from the range
        // start and the pointer loop restarts.
        if (restartOnPrepare) {
            videoView.seekTo(roundToSecond(selectStart));
            videoView.start();
            playbackHandler.removeMessages(0);
            playbackHandler.sendEmptyMessage(0);
        } else {
            videoView.seekTo(0);
        }
        restartOnPrepare = false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:
                // The volume key is also passed to super below, so normal key handling still runs.
                videoView.handleVolumeKey(ClipVideoActivity.this, event);
                break;
            default:
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onPlayStateChanged(boolean isPlaying) {
        playStatusIcon.setVisibility(isPlaying ? View.GONE : View.VISIBLE);
        // Pending ticks are removed first so only one 80 ms loop runs even when play is reported
        // twice.
        playbackHandler.removeMessages(0);
        if (isPlaying) {
            playbackHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Holds the activity weakly so queued messages don't keep a destroyed activity alive; the loop
     * stops when the reference is cleared.
     */
    private static class PlaybackHandler extends Handler {

        private WeakReference<ClipVideoActivity> activityRef;

        public PlaybackHandler(ClipVideoActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ClipVideoActivity activity = activityRef.get();
            if (activity != null) {
                activity.updatePlayPointer();
                // Reposts itself every 80 ms until the messages are removed or the activity is
                // gone.
                sendEmptyMessageDelayed(0, 80);
            }
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (!isFinishing()) {
        }
        // Any player error closes the screen; returning false reports it as not handled.
        finish();
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (v.getId() == R.id.videoview) {
            if (videoView.isPlaying()) {
                videoView.pause();
            } else {
                videoView.start();
            }
        } else if (v.getId() == R.id.ok) {

            // Ranges over 15.5 s are refused here; the prompt shown by onRangeChanged explains
            // why.
            if (selectDuration > 15500) {
                return;
            }
            // Trimming less than half a second is skipped and the source file is passed on with
            // its original length.
            if (originalDuration - selectDuration < 500) {
                launchEditor(videoPath, (int) originalDuration);
            } else {
                if (videoView.isPlaying()) {
                    videoView.pause();
                }
                // Start is cut to whole seconds and length rounded like the time label: start 3400
                // ms and length 7600 ms give clip(path, 3, 8).
                if (selectDuration % 1000 > 500) {
                    clipVideo(videoPath, selectStart / 1000, selectDuration / 1000 + 1);
                } else {
                    clipVideo(videoPath, selectStart / 1000, selectDuration / 1000);
                }
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (!isFinishing()) {
            playbackHandler.removeMessages(0);
            // Sets the flag read by onPrepared so that, once the player is prepared again, it
            // seeks to the range start and plays.
            restartOnPrepare = true;
            videoView.resume();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        final SurfaceVideoView video = videoView;
        switch (what) {
            // Clears the background once the first frame renders, as onPrepared also does.
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                if (ScreenUtil.isSdkAtLeastJellyBean()) {
                    video.setBackground(null);
                } else {
                    video.setBackgroundDrawable(null);
                }
                break;
            // Pausing while buffering and starting at the end keeps playback from stalling
            // mid-frame.
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                if (!isFinishing()) {
                    video.pause();
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                if (!isFinishing()) {
                    video.start();
                }
                break;
            default:
                break;
        }
        return false;
    }

    public ProgressDialog showProgressDialog(String title, String message) {
        // -1 is not greater than 0, so the default dialog theme is used.
        return showProgressDialogWithTheme(title, message, -1);
    }

    /**
     * 显示progress框。
     *
     * @param title       标题
     * @param message     消息
     * @param windowTheme 对话框的theme，不大于0时使用默认theme
     */
    public ProgressDialog showProgressDialogWithTheme(String title, String message, int windowTheme) {
        // One dialog is created and reused; the theme only takes effect on that first creation,
        // and it can't be cancelled by the user.
        if (progressDialog == null) {
            if (windowTheme > 0) {
                progressDialog = new ProgressDialog(this, windowTheme);
            } else {
                progressDialog = new ProgressDialog(this);
            }
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
        }
        // An empty title leaves any earlier title unchanged.
        if (!StringUtil.isEmpty(title))
            progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        progressDialog.show();
        return progressDialog;
    }

    public void dismissProgressDialog() {
        if (progressDialog != null) {
            // The instance is kept after dismissal so the next showProgressDialog reuses it.
            progressDialog.dismiss();
        }
    }

    // keeps playback inside the selected range and moves the play pointer
    private void updatePlayPointer() {
        if (videoView != null) {
            // Done once per pending flag, so a jump to the start happens on the first tick and
            // after the end slider moves.
            if (seekToStartPending) {
                videoView.seekTo(roundToSecond(selectStart));
                seekToStartPending = false;
            }
            float currentTime =  videoView.getCurrentPosition() ;
            // Position and selectEnd are both in milliseconds; reaching the end loops playback
            // back to the rounded range start instead of moving the pointer.
            if (currentTime >= selectEnd) {
                videoView.seekTo(roundToSecond(selectStart));
            } else {
                selectView.setPlayPointer(currentTime);
            }
            Log.d("wlx", "start = " + selectStart + " end = " + selectEnd + " currentTime = " + currentTime);
        }
    }
}
