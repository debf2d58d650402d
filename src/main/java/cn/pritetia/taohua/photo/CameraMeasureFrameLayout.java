/*
 * Frame layout that, after normal measuring, passes the sizes from the parent's measure specs to
 * an optional listener set through setOnMeasureListener; with no listener set it measures like a
 * plain FrameLayout.
 */
package cn.pritetia.taohua.photo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 相机预览布局，测量时回调尺寸
 */
public class CameraMeasureFrameLayout extends FrameLayout {

    private OnMeasureListener mListener;

    public CameraMeasureFrameLayout(@NonNull Context context) {
        super(context);
    }

    public CameraMeasureFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraMeasureFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mListener != null) {
            // These are the parent's offered sizes, exact or upper bounds, not getMeasuredWidth or
            // getMeasuredHeight, so they can differ from the final size and may be 0 under
            // UNSPECIFIED.
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            mListener.onMeasure(widthSize, heightSize);
        }
    }

    public void setOnMeasureListener(OnMeasureListener listener) {
        mListener = listener;
    }

    public interface OnMeasureListener {
        void onMeasure(int width, int height);
    }
}
