/*
 * Wraps the DialogBuilderConfig setters in shorter chained names, and its build() makes a
 * CustomDialog from the collected settings. The inherited create() calls build(), so it also
 * returns a CustomDialog, typed as DialogBuilder.
 */
package com.fenrenix.thestudio.widgets.dialog;

import android.content.Context;

import com.fenrenix.thestudio.widgets.dialog.holder.DialogContent;
import com.fenrenix.thestudio.widgets.dialog.listener.DialogClickListener;
import com.fenrenix.thestudio.widgets.dialog.listener.DialogDismissListener;

/**
 * The same dialog as {@link DialogBuilder}, configured through shorter setter names.
 */
public class CustomDialog extends DialogBuilder {

    /**
     * Private, so build() is the only way to get one.
     */
    private CustomDialog(Builder builder) {
        super(builder);
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    public static class Builder extends DialogBuilderConfig {
        /**
         * Package-private, so code outside this package starts from builder(context).
         */
        Builder(Context context) {
            super(context);
        }

        public Builder content(DialogContent content) {
            setContent(content);
            return this;
        }

        public Builder clickListener(DialogClickListener listener) {
            setClickListener(listener);
            return this;
        }

        public Builder dismissListener(DialogDismissListener listener) {
            setDismissListener(listener);
            return this;
        }

        public Builder height(int height) {
            setHeight(height);
            return this;
        }

        public Builder enterAnimation(int animRes) {
            setEnterAnim(animRes);
            return this;
        }

        public Builder exitAnimation(int animRes) {
            setExitAnim(animRes);
            return this;
        }

        /**
         * Overrides the config's build(), and the config's create() reaches this override too.
         */
        @Override
        public CustomDialog build() {
            return new CustomDialog(this);
        }
    }
}
