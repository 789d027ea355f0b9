/*
 * Fills in the sign-up form in JoinInSyActivity, sends it to a class-wide stub server, and reopens
 * the form. The reopened form must show every field and the chosen gender again, and its send
 * button must read 重新提交. Place fields are set through pick, which chooses an entry by name from
 * the list dialog each field opens.
 */
package com.fenrenix.thestudio.ui.activity.myinfo;

import static com.fenrenix.thestudio.AccountFlows.await;
import static com.fenrenix.thestudio.AccountFlows.tap;
import static com.fenrenix.thestudio.AccountFlows.text;
import static com.fenrenix.thestudio.AccountFlows.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;

import com.fenrenix.thestudio.PeopleFlows;
import com.fenrenix.thestudio.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class JoinInSyTest {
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
    public void theFormSentComesBackWithItsFields() throws Exception {
        // A fresh user is signed in, so no earlier sign-up exists when the form first opens.
        PeopleFlows.signIn(PeopleFlows.register("13900000301"));
        JoinInSyActivity form = open();
        type(form, R.id.et_joinin_sy_name, "李四");
        type(form, R.id.et_joinin_sy_year, "25");
        type(form, R.id.et_joinin_sy_mobile, "13900000301");
        tap(form, R.id.ll_joinin_sy_woman);
        // Province, city and area are picked in that order, each from the dialog its field opens.
        pick(form, R.id.ll_joinin_sy_province, "广东省");
        pick(form, R.id.ll_joinin_sy_city, "广州市");
        pick(form, R.id.ll_joinin_sy_area, "天河区");
        // ll_joinin_sy_toolo is tapped before the tool text is typed.
        tap(form, R.id.ll_joinin_sy_toolo);
        type(form, R.id.et_joinin_sy_tool, "单反相机");
        tap(form, R.id.common_title_right_btn);
        // The wait ends when the newest dialog is the message dialog rather than the progress one.
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.util_dialog_msg) != null);
        // "报名成功": its one button closes the form
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_login_after).performClick();
        assertTrue(form.isFinishing());

        JoinInSyActivity again = open();
        assertEquals("重新提交", text(again, R.id.common_title_right_btn));
        // All seven fields are joined with single spaces, so one assertion shows every field that
        // came back wrong.
        assertEquals("李四 25 13900000301 广东省 广州市 天河区 单反相机", text(again, R.id.et_joinin_sy_name) + " "
                + text(again, R.id.et_joinin_sy_year) + " " + text(again, R.id.et_joinin_sy_mobile) + " "
                + text(again, R.id.tv_joinin_sy_province) + " " + text(again, R.id.tv_joinin_sy_city) + " "
                + text(again, R.id.tv_joinin_sy_area) + " " + text(again, R.id.et_joinin_sy_tool));
        // The gender is read back through the selected state of its image.
        assertTrue(again.findViewById(R.id.iv_joinin_sy_woman).isSelected());
    }

    /** Opens the form once the earlier sign-up (if any) is read in. */
    private static JoinInSyActivity open() throws Exception {
        JoinInSyActivity form = Robolectric.buildActivity(JoinInSyActivity.class).setup().get();
        // The progress dialog shows while any earlier sign-up is read in; once it closes, the
        // fields hold what was loaded.
        Dialog progress = ShadowDialog.getLatestDialog();
        await(() -> !progress.isShowing());
        return form;
    }

    /** Taps a place field and chooses the entry named in the list it opens. */
    private static void pick(JoinInSyActivity form, int field, String name) {
        tap(form, field);
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog_join);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are compared with equals against the name, so the dialog's adapter must hold
            // the names as strings.
            if (name.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        // A name missing from the list fails the test at once, rather than leaving the field
        // unset.
        throw new AssertionError(name + " is not offered");
    }
}
