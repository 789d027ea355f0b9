/*
 * Covers the tip-off list, BrokeNewsActivity, and its form, GossipInfoActivity, against one stub
 * server for the class, with each test signing in a fresh user. The list starts the form for a
 * result. openForm only peeks at that request, so returnTo can consume it later and feed the
 * form's result code and data back. rows renders each adapter row and reads its text and draft
 * marker, so the assertions compare what a user would see, draft prefix included.
 */
package com.fenrenix.thestudio.ui.activity.myinfo;

import static com.fenrenix.thestudio.AccountFlows.await;
import static com.fenrenix.thestudio.AccountFlows.tap;
import static com.fenrenix.thestudio.AccountFlows.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrenix.thestudio.PeopleFlows;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.setting.SettingActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class BrokeNewsTest {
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
    public void aTipOffWrittenFromTheListIsSentAndListed() throws Exception {
        // The text and the et_gossipinfo_weixin field are filled, which meets the contact rule, so
        // sending must close the form.
        BrokeNewsActivity broke = openList("13900000201");
        GossipInfoActivity form = openForm(broke);
        type(form, R.id.et_gossipinfo_context, "小区门口的老槐树被雷劈倒了");
        type(form, R.id.et_gossipinfo_weixin, "laohuai");
        tap(form, R.id.common_title_right_btn);
        await(form::isFinishing);

        returnTo(broke, form);
        // The list must then hold exactly the sent text, with no draft mark.
        await(() -> rows(broke).equals(Arrays.asList("小区门口的老槐树被雷劈倒了")));
    }

    @Test
    public void leavingTheFormKeepsADraftThatTheListShows() throws Exception {
        BrokeNewsActivity broke = openList("13900000202");
        leaveDraft(broke, "菜市场周末有人卖假秤");
        await(() -> rows(broke).equals(Arrays.asList("草稿:菜市场周末有人卖假秤")));
    }

    @Test
    public void aDraftLeftByOneUserIsNotShownToTheNextUserOnTheSamePhone() throws Exception {
        BrokeNewsActivity broke = openList("13900000203");
        leaveDraft(broke, "楼下早餐店换了老板");
        await(() -> rows(broke).equals(Arrays.asList("草稿:楼下早餐店换了老板")));

        // Tapping the logout button in SettingActivity ends the first user's session before the
        // second user signs in.
        tap(Robolectric.buildActivity(SettingActivity.class).setup().get(), R.id.logout);
        BrokeNewsActivity other = openList("13900000204");
        // The second user's list must be empty, so the first user's draft is not carried over.
        assertEquals(Arrays.asList(), rows(other));
    }

    @Test
    public void aTipOffNeedsItsTextAndAContact() throws Exception {
        // Only the form is opened here; its checks answer with toasts before anything is sent.
        GossipInfoActivity form = Robolectric.buildActivity(GossipInfoActivity.class).setup().get();
        type(form, R.id.et_gossipinfo_qq, "10001");
        tap(form, R.id.common_title_right_btn);
        // The text is checked before the contacts: a contact with no text gives the empty-content
        // toast.
        assertEquals("输入的内容为空..", ShadowToast.getTextOfLatestToast());

        type(form, R.id.et_gossipinfo_qq, "");
        type(form, R.id.et_gossipinfo_context, "地铁站的电梯停了一周");
        tap(form, R.id.common_title_right_btn);
        // With text present but every contact cleared, the contact toast shows and the form stays
        // open.
        assertEquals("至少填写一种联系方式..", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    /** Signs a new user in and opens their tip-off list once its first page is in. */
    private static BrokeNewsActivity openList(String mobile) throws Exception {
        PeopleFlows.signIn(PeopleFlows.register(mobile));
        BrokeNewsActivity broke = Robolectric.buildActivity(BrokeNewsActivity.class).setup().get();
        // The newest dialog right after setup is taken as the list's progress dialog; when it
        // closes, the first page has loaded.
        Dialog progress = ShadowDialog.getLatestDialog();
        await(() -> !progress.isShowing());
        return broke;
    }

    /** Writes text in a new form, leaves it keeping the draft and comes back to the list. */
    private static void leaveDraft(BrokeNewsActivity broke, String text) throws Exception {
        GossipInfoActivity form = openForm(broke);
        type(form, R.id.et_gossipinfo_context, text);
        // Backing out with text written raises the keep-as-draft question.
        tap(form, R.id.common_title_left_back_btn);
        // "是否存储为草稿？": the left button keeps it
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_login_after).performClick();
        await(form::isFinishing);
        returnTo(broke, form);
    }

    /** Taps the list's add button and opens the form it asks for. */
    private static GossipInfoActivity openForm(BrokeNewsActivity broke) {
        tap(broke, R.id.common_title_right_btn);
        // peek leaves the request queued, so returnTo can take the same request with getNext once
        // the form finishes.
        return Robolectric.buildActivity(GossipInfoActivity.class,
                shadowOf(broke).peekNextStartedActivityForResult().intent).setup().get();
    }

    /** Hands the form's result to the list, as the platform does when the form closes. */
    private static void returnTo(BrokeNewsActivity broke, Activity form) {
        // Consumes the request peeked in openForm, which keeps the queue in step for the next
        // form.
        ShadowActivity.IntentForResult asked = shadowOf(broke).getNextStartedActivityForResult();
        shadowOf(broke).receiveResult(asked.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
    }

    /** What each row shows: its text, after "草稿:" when it is marked a draft. */
    private static List<String> rows(BrokeNewsActivity broke) {
        ListView list = ((PullToRefreshListView) broke.findViewById(R.id.lv_broke_news)).getRefreshableView();
        // The cast expects the list's adapter to be wrapped in a HeaderViewListAdapter.
        BaseAdapter adapter = (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            String text = ((TextView) row.findViewById(R.id.tv_brokenews_item_txt)).getText().toString();
            // A row with a visible draft marker reads as 草稿: plus its text. For example, a kept
            // draft 菜市场周末有人卖假秤 reads 草稿:菜市场周末有人卖假秤.
            rows.add(row.findViewById(R.id.tv_brokenews_item_draft).getVisibility() == View.VISIBLE ? "草稿:" + text : text);
        }
        return rows;
    }
}
