/*
 * Debug screen that lets the user switch the app between the test API and the online API with two
 * radio buttons. onCreate binds the views, attaches a presenter and then sets the buttons to match
 * ApiManager's current choice. Each later change is written both to the ApiManager singleton and
 * to DebugPrefs.
 */
package com.fenrenix.thestudio.debug;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.BaseActivity;
import com.fenrenix.thestudio.core.api.manager.ApiManager;
import com.fenrenix.thestudio.core.prefs.DebugPrefs;

public class DebugActivity extends BaseActivity implements DebugContract.DebugView {

    private DebugContract.DebugPresenter presenter;

    /**
     * These fields are package-private, not private, because DebugActivityUnbinder assigns them
     * directly.
     */
    @BindView(R.id.test_api)
    RadioButton mTestApi;
    @BindView(R.id.online_api)
    RadioButton mOnlineApi;
    @BindView(R.id.api)
    RadioGroup mApi;

    public static void start(Context context){
        Intent intent = new Intent(context,DebugActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);
        // This must run before setupApiSwitch, which reads mTestApi, mOnlineApi and mApi.
        ButterKnife.bind(this);
        // The presenter's constructor calls setPresenter, so the presenter field is already set
        // when this call returns.
        DebugPresenterImpl.create(this);
        setupApiSwitch();
    }

    private void setupApiSwitch(){
        // The initial check is made before the listener is attached, so showing the current state
        // does not write that state back to ApiManager or DebugPrefs.
        if(ApiManager.getInstance().isTestApi()){
            mTestApi.setChecked(true);
        } else {
            mOnlineApi.setChecked(true);
        }
        mApi.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == R.id.test_api){
                    ApiManager.getInstance().setTestApi(true);
                    DebugPrefs.setTestApi(getApplicationContext(),true);
                } else {
                    ApiManager.getInstance().setTestApi(false);
                    DebugPrefs.setTestApi(getApplicationContext(),false);
                }
            }
        });
    }

    @Override
    public void setPresenter(DebugContract.DebugPresenter presenter) {
        this.presenter = presenter;
    }
}
