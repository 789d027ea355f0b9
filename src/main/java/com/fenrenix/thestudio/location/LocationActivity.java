/*
 * Only sets the location-picker layout. Everything else, including producing the result, is left
 * to what that layout declares.
 */
package com.fenrenix.thestudio.location;

import android.os.Bundle;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.BaseActivity;

/**
 * 选择地理位置，LocationFragment在布局中静态声明；选中一项后以RESULT_OK返回，extra "location"为LocationEntity
 */
public class LocationActivity extends BaseActivity {

    /**
     * No title bar or listeners are wired here, unlike the sibling screens.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Nothing is bound after this call; the layout alone supplies the content.
        setContentView(R.layout.activity_location);
    }
}
