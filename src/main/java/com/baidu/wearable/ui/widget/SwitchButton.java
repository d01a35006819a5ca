/*
 * Compound switch built from an inflated layout: a toggle button plus two labels, where only the
 * on label is visible when checked and only the off label otherwise. Each toggle change, whether
 * from a tap or from setChecked, first updates the labels and is then passed to the optional
 * listener set through setOnCheckedChangeListener. Click listeners are attached to the inner
 * toggle rather than to this container.
 */
package com.baidu.wearable.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.mcking.sport.R;

public class SwitchButton extends RelativeLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChangeListener(CompoundButton buttonView, boolean isChecked);
    }

    private ToggleButton mToggleButton;
    private TextView mOff;
    private TextView mOn;
    private RelativeLayout mLayout;
    private OnCheckedChangeListener mListener;

    public SwitchButton(Context context) {
        super(context);
        setupViews(context);
    }
    public SwitchButton(Context context, String textLeft, String textRight, boolean defaultState) {
        super(context);
        setupViews(context);

    }
    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }
    public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupViews(context);
    }
    private void setupViews(Context context) {
        // Inflating with attachToRoot true returns this view, so mLayout is the switch itself and
        // the lookups below search its newly added children.
        mLayout = (RelativeLayout)
                LayoutInflater.from(context).inflate(R.layout.layout_switch_button, this, true);
        mToggleButton = (ToggleButton) mLayout.findViewById(R.id.switch_toggle);
        mOff = (TextView) mLayout.findViewById(R.id.switch_off);
        mOn = (TextView) mLayout.findViewById(R.id.switch_on);
        mToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mOff.setVisibility(View.INVISIBLE);
                    mOn.setVisibility(View.VISIBLE);
                } else {
                    mOff.setVisibility(View.VISIBLE);
                    mOn.setVisibility(View.INVISIBLE);
                }

                // The listener is optional; with none set, only the labels change.
                if (mListener != null) {
                    mListener.onCheckedChangeListener(buttonView, isChecked);
                }
            }
        });
    }

    public boolean isChecked() {
        return mToggleButton.isChecked();
    }

    /**
     * CompoundButton fires its change callback only when the state actually changes, so the labels
     * are also set here to stay right when the new state equals the current one. When the state
     * differs, the inner callback runs as well and notifies the listener.
     */
    public void setChecked(boolean isChecked) {
        mToggleButton.setChecked(isChecked);
        if (isChecked) {
            mOff.setVisibility(View.INVISIBLE);
            mOn.setVisibility(View.VISIBLE);
        } else {
            mOff.setVisibility(View.VISIBLE);
            mOn.setVisibility(View.INVISIBLE);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        mToggleButton.setOnClickListener(listener);
    }

}
