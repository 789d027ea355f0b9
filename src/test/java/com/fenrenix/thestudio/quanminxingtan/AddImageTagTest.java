/*
 * Exercises the picture tagging screen and its keyword and user choosers against a stub news
 * server. A fresh server and the app's initialized flag are set before each test and both are
 * undone after it. A fake tap on the picture opens the tag-kind mask. addTag then captures the
 * chooser the screen starts for a result, runs that chooser as its own activity, and hands its
 * result back to the tagging screen. The tests check the tags the screen returns: their text,
 * their type and their place, which is stored as a fraction of the picture's size. Every activity
 * built is kept in screens so it can be torn down in order after the test.
 */
package com.fenrenix.thestudio.quanminxingtan;

import static com.fenrenix.thestudio.PeopleFlows.await;
import static com.fenrenix.thestudio.PeopleFlows.call;
import static com.fenrenix.thestudio.PeopleFlows.id;
import static com.fenrenix.thestudio.PeopleFlows.name;
import static com.fenrenix.thestudio.PeopleFlows.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.TheStudio;
import com.fenrenix.thestudio.entity.KeywordEntity;
import com.fenrenix.thestudio.entity.NewsReleaseEntity;
import com.fenrenix.thestudio.entity.TagEntity;
import com.fenrenix.thestudio.net.TheStudioLoading;
import com.fenrenix.thestudio.net.TheStudioRequest;
import com.fenrenix.thestudio.widgets.tag.PictureTagLayout;
import com.fenrenix.thestudio.widgets.tag.PictureTagView;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import stubs.server.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class AddImageTagTest {
    private NewsServer server;
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    @Before
    public void start() throws Exception {
        server = NewsServer.start(80);
        // Without this flag set, the screens under test would not run their normal start-up.
        TheStudio.appState.setInitialized(true);
    }

    @After
    public void stop() {
        // Each screen opened during the test is paused, stopped and destroyed before the server
        // goes away, so no screen is left with a request against a closed server.
        for (ActivityController<? extends Activity> c : screens) c.pause().stop().destroy();
        server.close();
        TheStudio.appState.setInitialized(false);
    }

    private static void tap(PictureTagLayout layout, float x, float y) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs whatever the touch posted to the main thread, so the tag-kind views exist before
        // the next click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the picture at (x, y), picks a kind of tag and hands what its chooser returns back. */
    private void addTag(AddImageTagActivity screen, float x, float y, int kind, Class<? extends Activity> chooserClass, Chooser chooser)
            throws Exception {
        tap((PictureTagLayout) screen.findViewById(R.id.pt_picture_img), x, y);
        screen.findViewById(kind).performClick();
        // The kind button starts a chooser for a result; Robolectric records that intent instead
        // of launching anything.
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(chooserClass.getName(), asked.intent.getComponent().getClassName());
        ActivityController<? extends Activity> c = Robolectric.buildActivity(chooserClass, asked.intent).setup();
        screens.add(c);
        Activity picker = c.get();
        ListView list = (ListView) picker.findViewById(R.id.lv_searchtag);
        // Polls until at least one real row follows the header rows, meaning the chooser's server
        // load has come back.
        await(() -> list.getAdapter().getCount() > list.getHeaderViewsCount());
        chooser.choose(list);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity picked = shadowOf(picker);
        // The picker's result code and intent are handed back as if the chooser had finished,
        // which triggers the screen's result handling for this request.
        shadowOf(screen).receiveResult(asked.intent, picked.getResultCode(), picked.getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private interface Chooser {
        void choose(ListView list);
    }

    /** Opens the tag screen on one picture without an image. */
    private AddImageTagActivity openPicture() {
        ArrayList<NewsReleaseEntity> pictures = new ArrayList<>();
        pictures.add(new NewsReleaseEntity(""));
        // The list goes in as a serializable extra, and the screen returns it under the same key,
        // which is read back in the result check.
        Intent intent = new Intent(TheStudio.context, AddImageTagActivity.class).putExtra("addimg_tag_pics", pictures);
        ActivityController<AddImageTagActivity> controller = Robolectric.buildActivity(AddImageTagActivity.class, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    private static void chooseFilm(ListView list) {
        // Starts after the header rows so every item read is a keyword row; every row named "电影"
        // is clicked.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            if ("电影".equals(((KeywordEntity) list.getAdapter().getItem(i)).name)) list.performItemClick(null, i, i);
        }
    }

    @Test
    public void theKeywordTagListLoadsItsNextPageAtItsEnd() throws Exception {
        StringBuilder names = new StringBuilder();
        // Builds 25 quoted names, "标签0" through "标签24", joined by commas, so that the keyword list
        // holds more than one page.
        for (int i = 0; i < 25; i++) names.append(i == 0 ? "" : ",").append("\"标签").append(i).append("\"");
        call("POST", "ugc/publish", register("13900000257"), null, "{\"title\":\"多标签\",\"type\":0,\"paragraph\":[{\"type\":0,\"text\":\"正文\"}],\"tags\":[" + names + "]}");
        Intent intent = new Intent(TheStudio.context, TagKeyActivity.class).putExtra("search_type_key", new TagEntity(0));
        ActivityController<TagKeyActivity> c = Robolectric.buildActivity(TagKeyActivity.class, intent).setup();
        screens.add(c);
        ListView list = (ListView) c.get().findViewById(R.id.lv_searchtag);
        // The first page is expected to hold exactly 20 keywords beyond the headers.
        await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() == 20);
        // Selecting the last row scrolls to the list's end, which should trigger the next page's
        // load.
        list.setSelection(list.getAdapter().getCount() - 1);
        await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() > 20);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aPictureTaggedWithAKeywordAndAUserReturnsBothTagsWithTheirPlaces() throws Exception {
        JsonObject me = register("13900000255"), friend = register("13900000256");
        call("POST", "follow/u/add", me, "target_id=" + id(friend), null);
        AddImageTagActivity screen = openPicture();
        // A one-element array lets the anonymous callback set a flag that the await lambda can
        // read.
        boolean[] in = new boolean[1];
        // Signs in through the old login path so the user chooser lists the people this account
        // follows.
        TheStudioLoading.getInstance().login(screen, false, "13900000255", "abc123456", new TheStudioRequest.TheStudioRequestCallback() {
            @Override
            public void netWorkError() {
            }

            @Override
            public void exception(Exception e) {
            }

            @Override
            public void requestSuccess(String result) {
                in[0] = true;
            }
        });
        await(() -> in[0]);
        PictureTagLayout layout = (PictureTagLayout) screen.findViewById(R.id.pt_picture_img);

        addTag(screen, 100, 120, R.id.rl_mask_addtag_keyboard, TagKeyActivity.class, AddImageTagTest::chooseFilm);
        // The friend chooser picks the first row after the headers, which here should be the one
        // account "me" follows.
        addTag(screen, 300, 200, R.id.rl_mask_addtag_friend, TagUserActivity.class, list -> list.performItemClick(null, list.getHeaderViewsCount(), 0));
        // Pressing next should finish the screen with the tagged pictures as its result.
        screen.findViewById(R.id.tv_imagetag_next).performClick();

        List<NewsReleaseEntity> result = (List<NewsReleaseEntity>) shadowOf(screen).getResultIntent().getSerializableExtra("addimg_tag_pics");
        List<TagEntity> tags = result.get(0).tags;
        assertEquals(2, tags.size());
        assertEquals("电影", tags.get(0).tag);
        assertEquals(0, tags.get(0).tp);
        // Positions are stored relative to the layout: on a layout 400 px wide, the tap at x 100
        // would be stored as 0.25.
        assertEquals(100f / layout.getWidth(), tags.get(0).x, 0.01);
        assertEquals(120f / layout.getHeight(), tags.get(0).y, 0.01);
        assertEquals(String.valueOf(id(friend)), tags.get(1).id);
        assertEquals(name(friend), tags.get(1).tag);
        assertEquals(2, tags.get(1).tp);
        assertEquals(300f / layout.getWidth(), tags.get(1).x, 0.01);
        assertEquals(200f / layout.getHeight(), tags.get(1).y, 0.01);
    }

    @Test
    public void aTagTappedNearTheRightEdgeRunsLeftOfItsDotAndShowsItsWholeText() throws Exception {
        AddImageTagActivity screen = openPicture();
        PictureTagLayout layout = (PictureTagLayout) screen.findViewById(R.id.pt_picture_img);
        // A tap 25 px from the right edge leaves no room for the tag to run right of its dot.
        int tapX = layout.getWidth() - 25;
        addTag(screen, tapX, 120, R.id.rl_mask_addtag_keyboard, TagKeyActivity.class, AddImageTagTest::chooseFilm);
        PictureTagView tag = (PictureTagView) layout.getChildAt(layout.getChildCount() - 1);
        // Index 2 of the compound drawables is the right-hand one, so the dot is drawn after the
        // text.
        assertNotNull(tag.getCompoundDrawables()[2]);
        // The tag starts left of the tap and still ends inside the layout, so its whole text is
        // visible.
        assertTrue(tag.getLeft() < tapX);
        assertTrue(tag.getRight() <= layout.getWidth());
        assertEquals((float) tapX / layout.getWidth(), tag.getEntity().x, 0.01);

        long t = SystemClock.uptimeMillis();
        int left = tag.getLeft();
        // The drag starts 2 px inside the tag and ends 18 px left of its left edge, moving it 20
        // px left. For example, on a layout 400 px wide with tapX 375, x moves from 0.9375 to 355
        // / 400 = 0.8875.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, left + 2, 122, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, left - 18, 122, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, left - 18, 122, 0));
        assertEquals((float) (tapX - 20) / layout.getWidth(), tag.getEntity().x, 0.01);
    }
}
