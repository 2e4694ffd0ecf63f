package com.pelsalin.zuzapp.customviews;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.pelsalin.zuzapp.ayreshotels.R;

/**
 * A RadioGroup drawn as a segmented control: its radio buttons sit side by side as segments
 * without their circles, the checked one filled.
 */
public class SegmentedRadioGroup extends RadioGroup {

    public SegmentedRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setOrientation(HORIZONTAL);
        for (int i = 0; i < getChildCount(); i++) {
            RadioButton segment = (RadioButton) getChildAt(i);
            segment.setButtonDrawable(new ColorDrawable(0));
            segment.setBackgroundResource(R.drawable.segment_button);
            segment.setTextColor(getResources().getColorStateList(R.color.segment_text));
            segment.setGravity(Gravity.CENTER);
        }
    }
}
