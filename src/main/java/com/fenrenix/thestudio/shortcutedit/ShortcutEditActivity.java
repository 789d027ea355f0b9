package com.fenrenix.thestudio.shortcutedit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.BaseActivity;

/**
 * Hosts ShortcutEditFragment, which the layout declares under the tag "ShortcutEditFragment". The
 * fragment saves or discards the edits itself and finishes this screen.
 */
public class ShortcutEditActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shortcut_edit);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ShortcutEditActivity.class);
        context.startActivity(intent);
    }
}
