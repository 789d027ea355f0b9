/*
 * Walks the video publishing path from the home screen through recording, preview and the release
 * screen. It runs against a local NewsServer on port 80. MediaRecorderActivity is given a prepared
 * file as its recording. The test then checks what the server stored: the item's title, and that
 * the video and the poster files on the server match the local files byte for byte. HTTP reads go
 * through bytes(), which adds the account token only when one is given.
 */
package com.fenrenix.thestudio.releasevideo;

import static com.fenrenix.thestudio.PeopleFlows.await;
import static com.fenrenix.thestudio.PeopleFlows.next;
import static com.fenrenix.thestudio.PeopleFlows.register;
import static com.fenrenix.thestudio.PeopleFlows.screen;
import static com.fenrenix.thestudio.PeopleFlows.signIn;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.main.UgcViewHolder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import galdavo.camera.ui.MediaRecorderActivity;
import galdavo.camera.ui.PreviewVideoActivity;
import stubs.server.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class ReleaseVideoTest {
    private static NewsServer server;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void startServer() throws Exception {
        server = NewsServer.start(80);
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    @After
    public void putTheCameraAway() {
        // The prepared recording is static, so it is cleared after each test to keep the camera
        // screen from reusing it.
        MediaRecorderActivity.setRecording(null, 0);
    }

    @Test
    public void aRecordedVideoIsUploadedAndPublishedWithItsTitleAndPoster() throws Exception {
        JsonObject me = register("13900000074");
        signIn(me);
        File recorded = folder.newFile("take.mp4");
        Files.write(recorded.toPath(), "a recorded video".getBytes("UTF-8"));
        // Any file works as the recording, since the test compares only bytes and never plays it.
        MediaRecorderActivity.setRecording(recorded, 8000);
        // Every media source reports a duration of 8000 ms with no preparation delay, so the
        // preview can prepare the fake file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(8000, 0));

        Activity home = screen();
        // Shows the UGC chooser on the home screen, whose video then film buttons lead to the
        // recorder.
        UgcViewHolder.show(home);
        home.findViewById(R.id.video).performClick();
        home.findViewById(R.id.film).performClick();
        next(MediaRecorderActivity.class);
        PreviewVideoActivity preview = next(PreviewVideoActivity.class);
        // The poster path handed to the preview is kept, so the uploaded list image can later be
        // compared with it.
        File poster = new File(preview.getIntent().getStringExtra(PreviewVideoActivity.EXTRA_POSTER));
        preview.findViewById(R.id.ok).performClick();
        ReleaseVideoActivity release = next(ReleaseVideoActivity.class);
        ((EditText) release.findViewById(R.id.title)).setText("楼下的流浪猫");
        release.findViewById(R.id.release).performClick();

        // The release uploads in the background, so the account's list is polled until one item is
        // there.
        await(() -> get("ugc/me/list", me).getAsJsonArray("items").size() == 1);
        JsonObject item = get("ugc/me/list", me).getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals("楼下的流浪猫", item.get("title").getAsString());
        String key = get("ugc/detail/" + item.get("id").getAsLong(), me).getAsJsonObject("video_paragraph").get("key").getAsString();
        // The detail's video key names the uploaded file under /files/. That file must equal the
        // recorded bytes, which proves the file was sent unchanged.
        assertArrayEquals(Files.readAllBytes(recorded.toPath()), bytes("http://127.0.0.1/files/" + key, null));
        assertArrayEquals(Files.readAllBytes(poster.toPath()), bytes(item.get("list_view_image").getAsString(), null));
    }

    /**
     * The response body is decoded as UTF-8 and returned as its "data" object.
     */
    private static JsonObject get(String path, JsonObject account) throws Exception {
        String body = new String(bytes("http://127.0.0.1/api/" + path, account.get("token").getAsString()), "UTF-8");
        return JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data");
    }

    private static byte[] bytes(String url, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // File downloads are fetched without a token; only the API calls send X-Auth-Token.
        if (token != null) c.setRequestProperty("X-Auth-Token", token);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            // read returns -1 at end of stream, which ends the loop; each chunk of up to 4096
            // bytes is appended as read.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
