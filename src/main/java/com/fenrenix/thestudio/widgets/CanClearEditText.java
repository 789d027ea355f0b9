/*
 * Combines a borderless text field and a trailing clear icon in one horizontal row; the icon is
 * shown only while the field has focus and holds text, and tapping it empties the field. initView
 * lays styled attributes over dp and colour defaults, builds both children, and wires the focus,
 * text and click listeners that keep the icon's visibility in step with the text. Most public
 * methods forward to the inner EditText and do nothing if it has not been created.
 */
package com.fenrenix.thestudio.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.util.DisplayUtil;
import com.fenrenix.thestudio.util.ValidationUtils;

/**
 * <p/>
 * @description: 可清除的EditText
 */

public class CanClearEditText extends LinearLayout implements View.OnClickListener {
    private EditText editText;
    private ImageView clearIcon;

    public CanClearEditText(Context context) {
        super(context);
        initView(context, null);
    }

    public CanClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public CanClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    @Override
    public void onClick(View v) {
        if (v == clearIcon) {
            editText.setText("");
        }
    }

    private void initView(Context context, AttributeSet attrs) {
        String hint = "";
        int color = context.getResources().getColor(R.color.color_333333);
        int hintColor = context.getResources().getColor(R.color.color_aaaaaa);
        int inputType = EditorInfo.TYPE_CLASS_TEXT;
        int imeOptions = EditorInfo.TYPE_NULL;
        float size = DisplayUtil.dpToPx(context, 16);
        float padding = DisplayUtil.dpToPx(context, 20);
        float width = DisplayUtil.dpToPx(context, 20);
        float margin = DisplayUtil.dpToPx(context, 12);
        // MAX_VALUE for both means no practical limit on lines or characters unless an attribute
        // supplies one.
        int maxLines = Integer.MAX_VALUE;
        int maxLength = Integer.MAX_VALUE;
        if (attrs != null) {
            // Attributes are read by index within the CanClearEditText styleable array. Any
            // attribute that is absent keeps the default set above.
            TypedArray type = context.obtainStyledAttributes(attrs, R.styleable.CanClearEditText);
            if (type != null) {
                hint = type.getString(0);
                color = type.getColor(3, color);
                inputType = type.getInteger(8, inputType);
                imeOptions = type.getInteger(7, imeOptions);
                hintColor = type.getColor(1, hintColor);
                size = type.getDimension(4, size);
                padding = type.getDimension(5, padding);
                maxLines = type.getInteger(2, maxLines);
                maxLength = type.getInteger(6, maxLength);
                // recycle hands the TypedArray back for reuse, so every value is copied into
                // locals first.
                type.recycle();
            }
        }

        setGravity(Gravity.CENTER_VERTICAL);

        editText = new EditText(context);
        // Weight 1 lets the field take whatever width is left after the icon's fixed width and
        // right margin.
        LayoutParams editParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        editParams.weight = 1;
        editText.setPadding((int) padding, 0, (int) padding, 0);
        editText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        editText.setBackgroundResource(R.color.transparent);
        editText.setTextColor(color);
        editText.setHintTextColor(hintColor);
        editText.setMaxLines(maxLines);
        // This replaces any existing filters. With the MAX_VALUE default it caps nothing in
        // practice.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        editText.setInputType(inputType);
        // Only password variations get masked text. For example, TYPE_CLASS_TEXT |
        // TYPE_TEXT_VARIATION_PASSWORD is 1 + 128 = 129, so it is masked. A plain class such as
        // number (2) is not.
        int classAndVariation = inputType & (EditorInfo.TYPE_MASK_CLASS | EditorInfo.TYPE_MASK_VARIATION);
        if (classAndVariation == (EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD)
                || classAndVariation == (EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_WEB_PASSWORD)
                || classAndVariation == (EditorInfo.TYPE_CLASS_NUMBER | EditorInfo.TYPE_NUMBER_VARIATION_PASSWORD)) {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        editText.setImeOptions(imeOptions);
        // The size is already in pixels, from dpToPx or getDimension, so COMPLEX_UNIT_PX keeps it
        // from being scaled a second time.
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

        // The hint is applied only when it passes isNotEmpty, so the field otherwise keeps no
        // hint.
        if (ValidationUtils.isNotEmpty(hint)) {
            editText.setHint(hint);
        }
        addView(editText, editParams);

        clearIcon = new ImageView(context);
        LayoutParams clearParams = new LayoutParams((int) width, (int) width);
        clearParams.setMargins(0, 0, (int) margin, 0);
        clearIcon.setImageResource(R.drawable.icon_search_cancel);
        // INVISIBLE rather than GONE keeps the icon's space reserved, so the field's width does
        // not jump when the icon appears.
        clearIcon.setVisibility(View.INVISIBLE);
        addView(clearIcon, clearParams);

        clearIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText fires afterTextChanged, which then hides the icon because the text is
                // now empty.
                setText("");
            }
        });

        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus with text shows the icon. Losing focus always hides it, even when
                // text remains.
                if (hasFocus && ValidationUtils.isNotEmpty(editText.getText().toString())) {
                    clearIcon.setVisibility(View.VISIBLE);
                } else {
                    clearIcon.setVisibility(View.INVISIBLE);
                }
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including programmatic setText calls. For example, typing
                // "a" into a focused field shows the icon, and deleting back to empty hides it.
                if (editText.hasFocus() && ValidationUtils.isNotEmpty(getText())) {
                    clearIcon.setVisibility(View.VISIBLE);
                } else {
                    clearIcon.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    public String getText() {
        return editText != null ? editText.getText().toString() : "";
    }

    public void setText(String info) {
        if (editText != null) {
            editText.setText(info);
        }
    }

    public void setHint(String info) {
        if (editText != null) {
            editText.setHint(info);
        }
    }

    public void addTextWatcher(TextWatcher textWatcher) {
        if (editText != null) {
            editText.addTextChangedListener(textWatcher);
        }
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener onEditorActionListener) {
        if (editText != null) {
            editText.setOnEditorActionListener(onEditorActionListener);
        }
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * Both focusable flags are set before requestFocus because a view that is not focusable cannot
     * take focus. With isFocus false, the request therefore has no effect.
     */
    public void setEditFocus(boolean isFocus) {
        editText.setFocusable(isFocus);
        editText.setFocusableInTouchMode(isFocus);
        editText.requestFocus();
    }
}
