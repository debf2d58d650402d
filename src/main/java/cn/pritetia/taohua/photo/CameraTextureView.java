/*
 * Counts taps on the preview: an up event later than the double-tap timeout after the previous up
 * starts the count again at 1; otherwise it adds one. Every listener gets the count with the
 * event.
 */
package cn.pritetia.taohua.photo;

import android.content.Context;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Camera preview area that reports taps. Taps following each other within the double-tap
 * timeout are counted together; every tap tells the listeners the count so far.
 */
public class CameraTextureView extends TextureView {

    private final List<OnMultiClickListener> mMultiClickListeners = new ArrayList<>();
    private long mLastUpTime;
    private int mClickTimes;

    public CameraTextureView(Context context) {
        super(context);
    }

    public void addMultiClickListener(OnMultiClickListener listener) {
        mMultiClickListeners.add(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            // With a 300 ms timeout, ups at 0, 200 and 450 ms give counts 1, 2 and 3, and an up at
            // 800 ms gives 1 again.
            if (event.getEventTime() - mLastUpTime > ViewConfiguration.getDoubleTapTimeout()) {
                mClickTimes = 0;
            }
            mClickTimes++;
            mLastUpTime = event.getEventTime();
            for (OnMultiClickListener listener : mMultiClickListeners) {
                listener.onMultiClick(mClickTimes, event);
            }
        }
        // Consuming the down event is what makes the later up event reach this view.
        return true;
    }

    public interface OnMultiClickListener {
        void onMultiClick(int clickTimes, MotionEvent event);
    }
}
