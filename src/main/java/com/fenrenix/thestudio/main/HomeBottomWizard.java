/*
 * Dialog content that inflates the home_bottom_wizard layout and adds nothing to the base holder's
 * content setup.
 */
package com.fenrenix.thestudio.main;

import android.view.View;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.dialog.holder.DialogViewHolder;

public class HomeBottomWizard extends DialogViewHolder {

    public HomeBottomWizard() {
        super(R.layout.home_bottom_wizard);

    }

    @Override
    public void onContentViewCreated(View v) {
        super.onContentViewCreated(v);
    }
}
