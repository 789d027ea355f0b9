/*
 * Robolectric test, sharing one NewsServer for the class, that signs in a new account and opens
 * the star square tab in MainActivity. It follows the first star from its StarActivity page, then
 * checks that the star shows in the square's following row and first in UserAttitudeActivity's
 * list. Helpers find a tab by goto type, the square fragment's view, the names in the following
 * row and a TextView's text. Each await polls a condition that depends on a server answer.
 */
package com.fenrenix.thestudio.starsquare;

import static com.fenrenix.thestudio.PeopleFlows.await;
import static com.fenrenix.thestudio.PeopleFlows.items;
import static com.fenrenix.thestudio.PeopleFlows.next;
import static com.fenrenix.thestudio.PeopleFlows.register;
import static com.fenrenix.thestudio.PeopleFlows.signIn;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.attitudestar.AttitudeStarAdapter;
import com.fenrenix.thestudio.core.model.entity.StarEntity;
import com.fenrenix.thestudio.main.MainActivity;
import com.fenrenix.thestudio.shortcut.ShortcutItemView;
import com.fenrenix.thestudio.star.StarActivity;
import com.fenrenix.thestudio.userattitude.UserAttitudeActivity;
import com.fenrenix.thestudio.widgets.NoScrollView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.server.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class StarSquareTest {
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
    public void starFollowedOnTheirPageShowsInTheFollowingRowAndUnderMyAttitude() throws Exception {
        signIn(register("13900000201"));
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tab is reached by its goto type rather than its place on the bar.
        tab(main, "star_square");
        // The fragment and its view are created after the click, so square returns null until
        // then.
        await(() -> square(main) != null);
        final View square = square(main);
        final NoScrollView grid = square.findViewById(R.id.grid);
        await(() -> grid.getCount() > 0);
        // The star is read before the page opens so its name can be compared with the following
        // row and the attitude list.
        StarEntity star = grid.getStar(0);

        ((ViewGroup) grid.getChildAt(0)).getChildAt(0).performClick();
        final StarActivity page = next(StarActivity.class);
        // The page's label is loaded asynchronously; waiting for this text before the click makes
        // the click a follow.
        await(() -> "关注".equals(text(page, R.id.tv_attitude)));
        page.findViewById(R.id.tv_attitude).performClick();

        // The square's following row updates while it stays open, without reopening the tab.
        await(() -> following(square).contains(star.getName()));
        assertEquals("已关注", text(page, R.id.tv_attitude));

        square.findViewById(R.id.more).performClick();
        final View attitude = next(UserAttitudeActivity.class).getWindow().getDecorView();
        await(() -> !items(attitude, AttitudeStarAdapter.class).isEmpty());
        // The newly followed star must be the first item in the attitude list.
        assertEquals(star.getName(), items(attitude, AttitudeStarAdapter.class).get(0).getName());
    }

    private static void tab(MainActivity main, String gotoType) {
        ViewGroup items = main.findViewById(R.id.bottom).findViewById(R.id.items);
        for (int i = 0; i < items.getChildCount(); i++) {
            ShortcutItemView item = (ShortcutItemView) items.getChildAt(i);
            // There is no break, so every item with this goto type is clicked.
            if (gotoType.equals(item.getItem().getGotoType())) item.performClick();
        }
    }

    private static View square(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // getView stays null until the fragment's view exists, which the await on square
            // covers.
            if (fragment instanceof StarSquareFragment) return fragment.getView();
        }
        return null;
    }

    private static List<String> following(View square) {
        ViewGroup stars = square.findViewById(R.id.stars);
        List<String> names = new ArrayList<>();
        // Each child of stars must hold a TextView with the id name.
        for (int i = 0; i < stars.getChildCount(); i++) names.add(((TextView) stars.getChildAt(i).findViewById(R.id.name)).getText().toString());
        return names;
    }

    private static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        // Returns null while the view is not in the layout, so an await like "关注".equals(...)
        // simply stays false instead of throwing.
        return view == null ? null : view.getText().toString();
    }
}
