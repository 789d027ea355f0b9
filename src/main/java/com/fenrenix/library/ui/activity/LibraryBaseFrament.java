/*
 * Base Fragment that makes the framework's onCreateView final. It calls its own no-argument
 * onCreateView, then initWidget with that view, addListener and initData, in that order.
 */
package com.fenrenix.library.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment基类：onCreateView()给出界面，之后依次调用initWidget、addListener、initData
 */
public abstract class LibraryBaseFrament extends Fragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater, container and saved state are not passed on, so subclasses inflate on
        // their own.
        View view = onCreateView();
        initWidget(view);
        addListener();
        initData();
        return view;
    }

    public abstract View onCreateView();

    public abstract void initWidget(View view);

    public abstract void addListener();

    public abstract void initData();
}
