/*
 * Draws a numeric string as a row of digit images, replacing all child views on each call to
 * setBigText or setNormalText. Each setter stores the string and a style, then convertNumToView
 * walks the characters and adds one ImageView per character through addImage. Thousands dividers
 * go between groups of three digits before the decimal point.
 */
package com.baidu.wearable.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mcking.sport.R;

public class ImageNumericTextView extends LinearLayout {

    private final static int BIG_STYLE = 0;
    private final static int NORMAL_STYLE = 1;
    private String mNumber;
    private int mType = -1;
    /**
     * Indexes 0 to 9 are the digit images, 10 is the decimal point and 11 is the divider.
     * imageNormalIcons below uses the same order.
     */
    private int[] imageBigIcons = { R.drawable.step_0, R.drawable.step_1, R.drawable.step_2, R.drawable.step_3,
            R.drawable.step_4, R.drawable.step_5, R.drawable.step_6, R.drawable.step_7, R.drawable.step_8,
            R.drawable.step_9, R.drawable.step_dot, R.drawable.step_divider };
    private int[] imageNormalIcons = { R.drawable.step_0_normal, R.drawable.step_1_normal, R.drawable.step_2_normal,
            R.drawable.step_3_normal, R.drawable.step_4_normal, R.drawable.step_5_normal, R.drawable.step_6_normal,
            R.drawable.step_7_normal, R.drawable.step_8_normal, R.drawable.step_9_normal, R.drawable.step_dot_normal,
            R.drawable.step_divider_normal, };
    private Context mContext;

    public ImageNumericTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public void setNormalText(String num) {
        mNumber = num;
        mType = NORMAL_STYLE;
        convertNumToView();
    }

    public void setBigText(String num) {
        mNumber = num;
        mType = BIG_STYLE;
        convertNumToView();
    }

    private void convertNumToView() {
        // Clearing first means repeated calls replace the old digits rather than adding to them.
        if (getChildCount() != 0) {
            removeAllViews();
        }
        int totalNum = mNumber.length();
        // loopCount starts as the number of integer digits and counts down once per character, so
        // it shows how many characters remain before the point.
        int loopCount = mNumber.indexOf(".");
        if (loopCount == -1) {
            loopCount = totalNum;
        }
        for (int i = 0; i < totalNum; i++) {
            char number = mNumber.charAt(i);
            int number_int = number - '0';
            // '.' - '0' == -2
            if (number_int == -2) {
                addImage(10);
            } else {
                // thousands divider before every group of three integer digits
                if (loopCount > 0 && (loopCount % 3 == 0) && i > 0) {
                    addImage(11);
                }
                addImage(number_int);
            }
            loopCount--;
        }
    }

    private void addImage(int index) {
        ImageView imageview = new ImageView(mContext);
        // Stays -1 only if neither setter has chosen a style; both public setters always set one.
        int resourceID = -1;
        if (mType == NORMAL_STYLE) {
            resourceID = imageNormalIcons[index];
        } else if (mType == BIG_STYLE) {
            resourceID = imageBigIcons[index];
        }
        imageview.setBackgroundResource(resourceID);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Two pixels of horizontal space on each side of every image.
        layoutParams.setMargins(2, 0, 2, 0);
        imageview.setLayoutParams(layoutParams);
        addView(imageview);
    }
}
