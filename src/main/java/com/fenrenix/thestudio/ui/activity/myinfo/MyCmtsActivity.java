/*
 * Builds the "my comments" hub on the same activity_usercenter_attitude layout as the attitude
 * screen and swaps in comment texts and icons. The first row opens MyCommentActivity, the second
 * opens MySubmitCmtActivity, and the back view finishes. The "has_new_info" extra toggles the
 * tv_attitude_state marker.
 */
package com.fenrenix.thestudio.ui.activity.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.mycomment.MyCommentActivity;
import com.fenrenix.thestudio.quanminxingtan.MySubmitCmtActivity;
import com.fenrenix.thestudio.ui.activity.base.BaseFragmentActivity;

public class MyCmtsActivity extends BaseFragmentActivity {
    /**
     * onCreate reads this array by fixed index: 0 is the red comment icon for the first row and 1
     * is the blue one for the second.
     */
    private int[] desResin = new int[]{R.drawable.item_red_comment, R.drawable.item_blue_comment};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usercenter_attitude);
        TextView user_text_arrive = (TextView) findViewById(R.id.text1);
        TextView user_textget_arrive = (TextView) findViewById(R.id.text2);
        TextView user_texttop_arrive = (TextView) findViewById(R.id.tv_userattitude_info);
        user_texttop_arrive.setText("我的评论");
        user_text_arrive.setText("我收到的评论");
        findViewById(R.id.iv_header_myinfo_attitude).setBackgroundResource(desResin[0]);
        findViewById(R.id.iv_header_myinfo_comment).setBackgroundResource(desResin[1]);
        findViewById(R.id.ll_header_myinfo_attitude).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyCmtsActivity.this, MyCommentActivity.class));
            }
        });
        user_textget_arrive.setText("我发出的评论");
        findViewById(R.id.ll_header_myinfo_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyCmtsActivity.this, MySubmitCmtActivity.class));
            }
        });
        findViewById(R.id.tv_common_new_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyCmtsActivity.this.finish();
            }
        });

        TextView topState = (TextView) findViewById(R.id.tv_attitude_state);
        // If the extra is absent it defaults to false. INVISIBLE keeps the marker's space, so the
        // header does not reflow.
        boolean hasNew = getIntent().getBooleanExtra("has_new_info", false);
        topState.setVisibility(hasNew ? View.VISIBLE : View.INVISIBLE);
    }
}
