/*
 * A compound view with a title label, a value label and a Material Slider, inflated from
 * my_slider_view; moving the slider writes its value into the value label.
 */
package cn.pritetia.taohua.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.pritetia.taohua.R;

import com.google.android.material.slider.Slider;

public class MySliderView extends ConstraintLayout {

    /**
     * This field is public so callers can set the range, step and starting value directly on the
     * slider.
     */
    public Slider mSlider;
    private TextView mTitleTv;
    private TextView mValueTv;

    public MySliderView(@NonNull Context context) {
        this(context, null);
    }

    public MySliderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MySliderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot is true, so the inflated children are added to this layout and root is this
        // view itself.
        View root = LayoutInflater.from(context).inflate(R.layout.my_slider_view, this, true);
        mTitleTv = root.findViewById(R.id.title_tv);
        mValueTv = root.findViewById(R.id.value_tv);
        mSlider = root.findViewById(R.id.slider);
        mSlider.addOnChangeListener((slider, value, fromUser) -> {
            // The float value is truncated, not rounded, so 3.7 shows as 3.
            mValueTv.setText(((int) value) + "");
        });
    }


    public void setTitle(String title) {
        mTitleTv.setText(title);
    }

    /**
     * This only changes the label; the slider keeps its position, and the next slider change
     * overwrites this text.
     */
    public void setValue(String value) {
        mValueTv.setText(value);
    }
}
