/*
 * Shows an icon with a small count badge: a RelativeLayout holding a padded ImageView and a
 * TextView aligned to the image's right edge. initView reads the sizes, image, colours, text and
 * badge background from styled attributes over dp defaults, and the badge starts hidden. setText
 * stores the number, shows the badge only for positive values and formats the count through
 * CountFormatter. setSelected goes to the image alone.
 */
package com.fenrenix.thestudio.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.util.CountFormatter;
import com.fenrenix.thestudio.util.DisplayUtil;

public class NumTagView extends RelativeLayout {

    /**
     * The badge's ALIGN_RIGHT rule finds the image by this id, so the image must carry it.
     */
    private static int IMAGE_VIEW_ID = 1;
    private int num = 0;
    private ImageView imageView;
    private TextView textView;

    public NumTagView(Context context) {
        super(context);
        initView(context, null);
    }

    public NumTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public NumTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {

        float imageWidth, imageHeight, imagePadding, marginTop, textHeight, textSize, padding;
        int imageSrc, textColor, textBackground;
        String textInfo;

        imageWidth = DisplayUtil.dpToPx(context, 30);
        imageHeight = DisplayUtil.dpToPx(context, 30);
        imageSrc = R.drawable.icon_comment;
        imagePadding = DisplayUtil.dpToPx(context, 7);
        marginTop = DisplayUtil.dpToPx(context, 5);
        textHeight = DisplayUtil.dpToPx(context, 12);
        textSize = DisplayUtil.dpToPx(context, 9);
        padding = DisplayUtil.dpToPx(context, 4);
        textColor = context.getResources().getColor(R.color.white);
        textInfo = "";
        textBackground = R.drawable.shape_comment_num;

        if (attrs != null) {
            TypedArray type = context.obtainStyledAttributes(attrs, R.styleable.NumTagView);

            if (type != null) {
                imageWidth = type.getDimension(0, imageWidth);
                imageHeight = type.getDimension(1, imageHeight);
                imageSrc = type.getResourceId(2, imageSrc);
                imagePadding = type.getDimension(3, imagePadding);

                marginTop = type.getDimension(4, marginTop);
                textHeight = type.getDimension(5, textHeight);
                textSize = type.getDimension(6, textSize);
                textColor = type.getColor(7, textColor);
                textInfo = type.getString(8);
                textBackground = type.getResourceId(9, textBackground);
                type.recycle();
            }
        }
        imageView = new ImageView(context);
        // Padding is added on both sides so the drawable keeps its requested size. With the
        // defaults, 30dp + 2 × 7dp gives a 44dp square view.
        LayoutParams imageViewParams = new LayoutParams((int) (imageWidth + 2 * imagePadding), (int) (imageHeight + 2 * imagePadding));
        imageView.setImageResource(imageSrc);
        imageView.setPadding((int) imagePadding, (int) imagePadding, (int) imagePadding, (int) imagePadding);
        imageView.setId(IMAGE_VIEW_ID);

        textView = new TextView(context);
        LayoutParams textViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, (int) textHeight);
        textViewParams.setMargins(0, (int) marginTop, 0, 0);
        // Lines up the badge's right edge with the image's right edge, padding included. The top
        // margin, 5dp by default, drops the badge down from the top.
        textViewParams.addRule(ALIGN_RIGHT, IMAGE_VIEW_ID);
        textView.setPadding((int) padding, 0, (int) padding, 0);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setTextColor(textColor);
        textView.setBackgroundResource(textBackground);
        textView.setText(textInfo);
        textView.setGravity(Gravity.CENTER);
        // The badge stays hidden until setText receives a positive number, even if the XML
        // supplies text.
        textView.setVisibility(GONE);


        addView(imageView, imageViewParams);
        addView(textView, textViewParams);
    }

    public void setText(int num) {
        this.num = num;
        // Zero and negative counts hide the badge, but its text is still updated.
        textView.setVisibility(this.num > 0 ? VISIBLE : GONE);
        textView.setText(CountFormatter.formatCount(num));
    }

    public int getNum() {
        return num;
    }

    @Override
    public void setSelected(boolean isSelected) {
        imageView.setSelected(isSelected);
    }

    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
    }
}
