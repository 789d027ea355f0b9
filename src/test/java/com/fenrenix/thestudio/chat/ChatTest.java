/*
 * Signs in a newly registered user, sends a question to the assistant chat and checks it shows,
 * then that a newly opened chat shows it again. One stub server is shared by the whole class;
 * PeopleFlows helpers register, sign in, start screens and read adapter items from the view tree.
 */
package com.fenrenix.thestudio.chat;

import static com.fenrenix.thestudio.PeopleFlows.await;
import static com.fenrenix.thestudio.PeopleFlows.items;
import static com.fenrenix.thestudio.PeopleFlows.next;
import static com.fenrenix.thestudio.PeopleFlows.register;
import static com.fenrenix.thestudio.PeopleFlows.screen;
import static com.fenrenix.thestudio.PeopleFlows.signIn;

import android.view.View;
import android.widget.TextView;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.core.model.entity.MsgEntity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * Static so a single server spans every test in the class.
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
    public void aMessageSentToTheAssistantShowsInTheChat() throws Exception {
        // register creates the account on the stub server and signIn stores it, so the chat
        // request is made as that user.
        signIn(register("13900000031"));
        ChatActivity chat = openChat();
        // the first page (the welcome) is in: a page 1 that answers after the send replaces the list
        await(() -> !items(chat.getWindow().getDecorView(), ChatAdapter.class).isEmpty());
        ((TextView) chat.findViewById(R.id.content)).setText("怎么发布视频？");
        chat.findViewById(R.id.send).performClick();
        // Polls until an adapter item's content text equals the sent question.
        await(() -> shows(chat, "怎么发布视频？"));
        // A second chat screen has no items of its own yet, so finding the question there means it
        // was loaded again.
        ChatActivity again = openChat();
        await(() -> shows(again, "怎么发布视频？"));
    }

    private static ChatActivity openChat() {
        // Started from whatever screen is current; next returns the newly started ChatActivity.
        ChatActivity.start(screen());
        return next(ChatActivity.class);
    }

    private static boolean shows(ChatActivity chat, String text) {
        View screen = chat.getWindow().getDecorView();
        // Scans every ChatAdapter item under the decor view, comparing each message's content
        // text.
        for (MsgEntity message : items(screen, ChatAdapter.class)) {
            if (text.equals(message.getContent().getContent())) return true;
        }
        return false;
    }
}
