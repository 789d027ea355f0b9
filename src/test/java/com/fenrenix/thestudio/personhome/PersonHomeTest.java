/*
 * Drives the profile, fans and attitude screens through their real activities against a stub news
 * server on port 80 that the class starts once and closes after its last test. Accounts and
 * follows are set up through the PeopleFlows helpers and direct server calls. The tests then open
 * screens through the app's own navigation and poll with await until lists, toasts or footers
 * reach the expected state. The helpers at the bottom find the star and user tabs by their
 * fragment type, because the pager builds its pages asynchronously. Names are read back from
 * adapter items. One test closes the shared server and reopens it through sheFollowsEleven, so the
 * static field can change mid-class.
 */
package com.fenrenix.thestudio.personhome;

import static com.fenrenix.thestudio.PeopleFlows.await;
import static com.fenrenix.thestudio.PeopleFlows.call;
import static com.fenrenix.thestudio.PeopleFlows.id;
import static com.fenrenix.thestudio.PeopleFlows.items;
import static com.fenrenix.thestudio.PeopleFlows.name;
import static com.fenrenix.thestudio.PeopleFlows.next;
import static com.fenrenix.thestudio.PeopleFlows.register;
import static com.fenrenix.thestudio.PeopleFlows.screen;
import static com.fenrenix.thestudio.PeopleFlows.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.attitudestar.AttitudeStarAdapter;
import com.fenrenix.thestudio.attitudestar.AttitudeStarFragment;
import com.fenrenix.thestudio.attitudeuser.AttitudeUserAdapter;
import com.fenrenix.thestudio.attitudeuser.AttitudeUserFragment;
import com.fenrenix.thestudio.core.model.entity.FollowStarEntity;
import com.fenrenix.thestudio.core.model.entity.UserEntity;
import com.fenrenix.thestudio.personalfans.FansActivity;
import com.fenrenix.thestudio.personalfans.FansAdapter;
import com.fenrenix.thestudio.userattitude.UserAttitudeActivity;
import com.fenrenix.thestudio.utils.UserNavigator;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.server.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class PersonHomeTest {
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
    public void followFromTheirHomeListsThemUnderMyAttitudeUntilUnfollowed() throws Exception {
        // Only "me" is signed in; "her" is only the profile being visited.
        JsonObject her = register("13900000011");
        signIn(register("13900000012"));
        PersonHomeActivity home = openHome(her);

        toggleFollow(home, "关注成功");
        // openMyAttitude waits for the first load, so the list already holds the follow the server
        // has just recorded.
        List<String> followed = names(items(userPage(openMyAttitude()), AttitudeUserAdapter.class));
        assertEquals(name(her), followed.get(0));

        // The same menu item toggles, so a second tap unfollows and a different toast confirms it.
        toggleFollow(home, "已取消关注");
        final View users = userPage(openMyAttitude());
        // A fresh attitude screen is opened and the empty-state view is awaited, because an empty
        // adapter alone cannot tell a finished load from one still running.
        await(() -> users.findViewById(R.id.loading_state_empty).isShown());
        assertTrue(items(users, AttitudeUserAdapter.class).isEmpty());
    }

    @Test
    public void theirFansListShowsMe() throws Exception {
        JsonObject her = register("13900000013");
        JsonObject me = register("13900000014");
        // The follow is made on the server as "me" before signing in, so her fans list already
        // contains me when it first loads.
        call("POST", "follow/u/add", me, "target_id=" + id(her), null);
        signIn(me);
        openHome(her).findViewById(R.id.fans).performClick();
        final Activity fans = next(FansActivity.class);
        await(() -> !items(fans.getWindow().getDecorView(), FansAdapter.class).isEmpty());
        assertEquals(name(me), names(items(fans.getWindow().getDecorView(), FansAdapter.class)).get(0));
    }

    @Test
    public void theirAttitudeScreenRecreatedBySystemStillListsTheStarsTheyFollow() throws Exception {
        JsonObject her = register("13900000015");
        JsonObject me = register("13900000016");
        // Each account follows a different star, so a screen that loaded the viewer's follows
        // instead of hers would show the wrong one.
        call("POST", "follow/u/star/add", her, "target_id=101", null);
        call("POST", "follow/u/star/add", me, "target_id=102", null);
        signIn(me);
        openHome(her).findViewById(R.id.following).performClick();
        // The activity is built from the intent the click started, not through next(), so the
        // controller it returns can later recreate the screen.
        ActivityController<UserAttitudeActivity> attitude = Robolectric.buildActivity(UserAttitudeActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        assertEquals(Collections.singletonList("周星星"), starsShown(attitude.get()));

        // recreate destroys and rebuilds the activity as the system would, so the check below
        // proves the user id survives it.
        attitude.recreate();
        assertEquals(Collections.singletonList("周星星"), starsShown(attitude.get()));
        attitude.pause().stop().destroy();
    }

    @Test
    public void aNextPageThatFailedIsAskedAgainWhenTheFooterIsTapped() throws Exception {
        List<JsonObject> people = sheFollowsEleven();
        signIn(register("13900000099"));
        // The viewed user is the first registered on the fresh server, who follows the other
        // eleven.
        UserAttitudeActivity.start(screen(), id(people.get(0)));
        ActivityController<UserAttitudeActivity> controller = Robolectric.buildActivity(UserAttitudeActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        final UserAttitudeActivity attitude = controller.get();
        ((ViewPager) attitude.findViewById(R.id.pager)).setCurrentItem(1);
        // Ten rows means the first page is full and the eleventh follow is still on the server.
        await(() -> userPage(attitude) != null && items(userPage(attitude), AttitudeUserAdapter.class).size() == 10);

        // With the server closed, the request for the next page fails, and the footer should offer
        // a retry.
        server.close();
        footer(userPage(attitude)).performClick();
        await(() -> "加载失败，点击重试".equals(footer(userPage(attitude)).getText().toString()));
        sheFollowsEleven(); // the server is back, with the same people
        footer(userPage(attitude)).performClick();
        await(() -> "没有更多了".equals(footer(userPage(attitude)).getText().toString()));
        List<String> newestFirst = new ArrayList<>();
        // Indexes 11 down to 1 make the order newest follow first, since sheFollowsEleven followed
        // people 1 to 11 in that order.
        for (int i = 11; i >= 1; i--) newestFirst.add(name(people.get(i)));
        assertEquals(newestFirst, names(items(userPage(attitude), AttitudeUserAdapter.class)));
        controller.pause().stop().destroy();
    }

    /** A fresh server where she follows eleven people, one more than a page; the same ids each time. Her first. */
    private static List<JsonObject> sheFollowsEleven() throws Exception {
        // Any earlier server is closed first so the fixed port is free and its data is gone.
        server.close();
        server = NewsServer.start(80);
        List<JsonObject> people = new ArrayList<>();
        people.add(register("13900000100"));
        for (int i = 1; i <= 11; i++) {
            // For i from 1 to 11 this yields numbers 13900000111 to 13900000121, none of which
            // clash with 13900000100.
            people.add(register("139000001" + (10 + i)));
            call("POST", "follow/u/add", people.get(0), "target_id=" + id(people.get(i)), null);
        }
        return people;
    }

    /** The line under a list that offers, loads or retries its next page. */
    private static TextView footer(View page) {
        ListView list = page.findViewById(R.id.list);
        // The footer is taken to be the adapter's last position. A view built there with no
        // recycled view reflects the adapter's current footer state each time it is read.
        return (TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    private static PersonHomeActivity openHome(JsonObject user) throws Exception {
        // Opens the profile from the current screen, so the next started activity is the profile.
        UserNavigator.openProfile(screen(), id(user));
        final PersonHomeActivity home = next(PersonHomeActivity.class);
        // The nick matching the account shows the profile data has arrived from the server.
        await(() -> name(user).equals(((TextView) home.findViewById(R.id.nick)).getText().toString()));
        return home;
    }

    /** The title's "more" button, then the follow item of the sheet; waits for the server's answer. */
    private static void toggleFollow(PersonHomeActivity home, String toast) throws Exception {
        home.findViewById(R.id.edit).performClick();
        home.findViewById(R.id.tv_attitude).performClick();
        // String.valueOf turns a missing toast into "null" instead of throwing, so polling can
        // start before any toast has been shown.
        await(() -> toast.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /** My attitude turned to its users tab, once that tab's first load is done. */
    private static UserAttitudeActivity openMyAttitude() throws Exception {
        // An id of 0 is what this class passes to open the signed-in user's own attitude screen.
        UserAttitudeActivity.start(screen(), 0);
        final UserAttitudeActivity attitude = next(UserAttitudeActivity.class);
        ((ViewPager) attitude.findViewById(R.id.pager)).setCurrentItem(1);
        // Returning on either rows or the empty state lets the same helper serve both the follow
        // and the unfollow checks.
        await(() -> userPage(attitude) != null && (!items(userPage(attitude), AttitudeUserAdapter.class).isEmpty()
                || userPage(attitude).findViewById(R.id.loading_state_empty).isShown()));
        return attitude;
    }

    /** The star tab's rows once its first load is done. */
    private static List<String> starsShown(UserAttitudeActivity attitude) throws Exception {
        await(() -> starPage(attitude) != null && !items(starPage(attitude), AttitudeStarAdapter.class).isEmpty());
        List<String> names = new ArrayList<>();
        for (FollowStarEntity star : items(starPage(attitude), AttitudeStarAdapter.class)) names.add(star.getName());
        return names;
    }

    private static View starPage(UserAttitudeActivity attitude) {
        // Returns null until the pager has added the fragment; callers poll until it is present.
        for (Fragment page : attitude.getSupportFragmentManager().getFragments()) {
            if (page instanceof AttitudeStarFragment) return page.getView();
        }
        return null;
    }

    private static View userPage(UserAttitudeActivity attitude) {
        // The same lookup as starPage, for the users tab; page.getView() may still be null before
        // the fragment's view is created.
        for (Fragment page : attitude.getSupportFragmentManager().getFragments()) {
            if (page instanceof AttitudeUserFragment) return page.getView();
        }
        return null;
    }

    private static List<String> names(List<UserEntity> users) {
        List<String> names = new ArrayList<>();
        for (UserEntity user : users) names.add(user.getNick());
        return names;
    }
}
