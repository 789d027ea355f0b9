package com.fenrenix.thestudio.base;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.fenrenix.thestudio.util.PermissionUtils;
import com.fenrenix.thestudio.util.RequestCodes;

/**
 * Base for screens that read the pictures on the device: asks for the storage permission at
 * creation when it is not granted yet.
 */
public class CheckPermissionsActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PermissionUtils.requestPermissions(this, RequestCodes.requestCode, Manifest.permission.READ_EXTERNAL_STORAGE);
    }
}
