/*
 * Shows the assistant screen: the layout supplies the chat content, and this activity only binds
 * the title bar, sets its text and closes when back is pressed.
 */
package com.fenrenix.thestudio.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.BaseActivity;
import com.fenrenix.thestudio.widgets.baseview.TitleView;

/**
 * 小助手：标题栏加上布局里的 ChatFragment。
 */
public class ChatActivity extends BaseActivity {
    @BindView(R.id.title)
    TitleView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // Binding must follow setContentView, or mTitle would be null.
        ButterKnife.bind(this);
        mTitle.setTitleText(getResources().getString(R.string.assistant));
        mTitle.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Launches the screen from any context, with no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ChatActivity.class);
        context.startActivity(intent);
    }
}
