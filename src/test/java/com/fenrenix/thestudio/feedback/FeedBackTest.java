/*
 * Drives the feedback flow under Robolectric: the settings screen's feedback entry opens
 * FeedBackActivity, a generated PNG comes back as the picture picker's result, and the text fields
 * are filled and submitted. A stub NewsServer, shared by the class, receives the submission. The
 * test reads the last feedback that server recorded and checks that both the text and an uploaded
 * image path arrived. Waiting for the activity to finish makes the server check run only after the
 * commit has completed.
 */
package com.fenrenix.thestudio.feedback;

import static com.fenrenix.thestudio.AccountFlows.await;
import static com.fenrenix.thestudio.AccountFlows.tap;
import static com.fenrenix.thestudio.AccountFlows.type;
import static com.fenrenix.thestudio.AccountFlows.useTestApi;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.picturemanage.PictureManageActivity;
import com.fenrenix.thestudio.setting.SettingActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import stubs.server.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class FeedBackTest {
    /**
     * Shared by every test in the class; it is started once before them and closed once after
     * them.
     */
    private static NewsServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = NewsServer.start(80);
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    @Test
    public void feedbackWithAPictureReachesTheServer() throws Exception {
        useTestApi();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(setting, R.id.tv_feedback);
        // Built from the intent the settings screen actually started, so any extras that screen
        // put on it reach FeedBackActivity.
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class,
                shadowOf(setting).getNextStartedActivity()).setup().get();

        File picture = new File(feedback.getCacheDir(), "shot.png");
        // Writes a real 40x30 PNG into the activity's cache directory so there is an actual file
        // to upload; the pixels are left at zero.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
        tap(feedback, R.id.add);
        // The picker launched by the add button is never run. The test answers its request
        // directly with RESULT_SINGLE_PICK and the file path under "pic_intent".
        ShadowActivity.IntentForResult picker = shadowOf(feedback).getNextStartedActivityForResult();
        shadowOf(feedback).receiveResult(picker.intent, PictureManageActivity.RESULT_SINGLE_PICK,
                new Intent().putExtra("pic_intent", picture.getAbsolutePath()));

        type(feedback, R.id.content, "播放页的弹幕会挡住字幕");
        type(feedback, R.id.contact, "13800000006");
        tap(feedback, R.id.commit);
        await(feedback::isFinishing);
        String sent = server.lastFeedback();
        // The whole sent body is the failure message. The image field must start with /files/
        // rather than hold the local cache path.
        assertTrue(sent, sent.contains("播放页的弹幕会挡住字幕") && sent.contains("\"image_url\":\"/files/"));
    }
}
