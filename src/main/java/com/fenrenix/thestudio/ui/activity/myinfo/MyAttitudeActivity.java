/*
 * Builds the "my attitudes" hub on the shared activity_usercenter_attitude layout. It sets the
 * title and both row labels, paints the two row icons from desResin and wires up three click
 * targets: the first row opens UnAttitudeAcivity, the second opens MySubmitAttitudeActivity, and
 * the back view finishes the screen. A "has_new_info" boolean extra from the launching intent
 * decides whether the tv_attitude_state marker shows.
 */
package com.fenrenix.thestudio.ui.activity.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.quanminxingtan.MySubmitAttitudeActivity;
import com.fenrenix.thestudio.quanminxingtan.UnAttitudeAcivity;
import com.fenrenix.thestudio.ui.activity.base.BaseFragmentActivity;

public class MyAttitudeActivity extends BaseFragmentActivity {
    /**
     * onCreate reads this array by fixed index: index 0 is the red attitude icon for the first row
     * and index 1 is the blue one for the second, so the order of the two entries matters.
     */
    private int[] desResin = new int[]{R.drawable.item_red_attitude, R.drawable.item_blue_attitude};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usercenter_attitude);
        TextView user_texttop_arrive = (TextView) findViewById(R.id.tv_userattitude_info);
        TextView user_text_arrive = (TextView) findViewById(R.id.text1);
        TextView user_textget_arrive = (TextView) findViewById(R.id.text2);
        user_texttop_arrive.setText("我的态度");
        user_text_arrive.setText("我收到的态度");
        findViewById(R.id.iv_header_myinfo_attitude).setBackgroundResource(desResin[0]);
        findViewById(R.id.iv_header_myinfo_comment).setBackgroundResource(desResin[1]);
        findViewById(R.id.ll_header_myinfo_attitude).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyAttitudeActivity.this, UnAttitudeAcivity.class));
            }
        });
        user_textget_arrive.setText("我发出的态度");
        findViewById(R.id.ll_header_myinfo_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MyAttitudeActivity.this, MySubmitAttitudeActivity.class));
            }
        });
        findViewById(R.id.tv_common_new_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyAttitudeActivity.this.finish();
            }
        });

        TextView topState = (TextView) findViewById(R.id.tv_attitude_state);
        // An intent without this extra reads as false. The marker then becomes INVISIBLE rather
        // than GONE, so it keeps its space and the header layout does not shift.
        boolean hasNew = getIntent().getBooleanExtra("has_new_info", false);
        topState.setVisibility(hasNew ? View.VISIBLE : View.INVISIBLE);
    }
}
