// Stand-in for the galdavo camera recorder (the recording device): "records" the video a test sets and hands it to the preview.
package galdavo.camera.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import galdavo.camera.model.MediaRecorderConfig;

public class MediaRecorderActivity extends Activity {

    private static final String EXTRA_CONFIG = "media_recorder_config";
    private static final String EXTRA_NEXT = "over_activity_name";
    /** The preview screen of the recorder, and the extras it reads. */
    private static final String PREVIEW = "galdavo.camera.ui.PreviewVideoActivity";
    private static final int FROM_CAMERA = 2;

    private static File recording;
    private static long recordingMillis;

    /** Opens the recorder; the recorded video goes to the preview, then to nextActivityName. */
    public static void goSmallVideoRecorder(Activity activity, String nextActivityName, MediaRecorderConfig config) {
        Intent intent = new Intent(activity, MediaRecorderActivity.class);
        intent.putExtra(EXTRA_NEXT, nextActivityName);
        intent.putExtra(EXTRA_CONFIG, config);
        activity.startActivity(intent);
    }

    /** The video the camera records from now on, and its length; null: nothing is recorded. */
    public static synchronized void setRecording(File video, long durationMillis) {
        recording = video;
        recordingMillis = durationMillis;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File source;
        long duration;
        synchronized (MediaRecorderActivity.class) {
            source = recording;
            duration = recordingMillis;
        }
        MediaRecorderConfig config = (MediaRecorderConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
        if (config == null) {
            config = new MediaRecorderConfig.Builder().build();
        }
        File dir = new File(getCacheDir(), "video/" + System.currentTimeMillis());
        File video = new File(dir, "video.mp4");
        File poster = new File(dir, "poster.jpg");
        if (source == null || !source.isFile() || !dir.mkdirs()) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        try {
            copy(source, video);
            writePoster(poster, config.getSmallVideoWidth(), config.getSmallVideoHeight());
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent intent = new Intent().setClassName(this, PREVIEW);
        intent.putExtra("video_url", video.getAbsolutePath());
        intent.putExtra("poster", poster.getAbsolutePath());
        intent.putExtra("time", Math.min(duration, config.getRecordTimeMax()));
        intent.putExtra("size", video.length());
        intent.putExtra("from", FROM_CAMERA);
        intent.putExtra("goto_name", getIntent().getStringExtra(EXTRA_NEXT));
        startActivity(intent);
        setResult(RESULT_OK);
        finish();
    }

    private static void copy(File from, File to) throws IOException {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }

    /** The camera's first frame: a plain grey picture of the video's size. */
    private static void writePoster(File file, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.DKGRAY);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } finally {
            bitmap.recycle();
        }
    }
}
