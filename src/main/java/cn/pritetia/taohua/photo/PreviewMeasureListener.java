/*
 * Sizes a camera layout to a 9:16 frame from its first measurement, then unregisters itself so the
 * resize happens only once. A weak reference keeps the listener from holding the layout alive.
 */
package cn.pritetia.taohua.photo;

import android.view.View;
import android.view.ViewGroup;

import cn.pritetia.taohua.R;

import java.lang.ref.WeakReference;

public class PreviewMeasureListener implements CameraMeasureFrameLayout.OnMeasureListener {
    private final WeakReference<CameraMeasureFrameLayout> mWeakLayout;

    public PreviewMeasureListener(CameraMeasureFrameLayout layout) {
        mWeakLayout = new WeakReference<>(layout);
    }

    @Override
    public void onMeasure(int measuredWidth, int measuredHeight) {
        if (mWeakLayout.get() != null) {
            calculatePreviewLayout(mWeakLayout.get(), measuredWidth, measuredHeight);
            mWeakLayout.get().setOnMeasureListener(null);
        }
    }

    /**
     * A preview wider than 9:16 keeps its height and narrows its width: 1200x1920 (0.625) becomes
     * 1080x1920. A preview narrower than 9:16 once the tab height is removed keeps its full width
     * and loses the tab height. Any other size is left unchanged.
     */
    private void calculatePreviewLayout(View thisView, int previewWidth, int previewHeight) {
        float tabHeight = thisView.getResources().getDimension(R.dimen.camera_tab_height);

        if (previewWidth * 1.0f / previewHeight > 9.0f / 16.0f) {
            ViewGroup.LayoutParams cameraViewLp = thisView.getLayoutParams();
            cameraViewLp.height = previewHeight;
            cameraViewLp.width = (int) (cameraViewLp.height * 9.0f / 16.0f);
            thisView.setLayoutParams(cameraViewLp);
        } else if (previewWidth * 1.0f / (previewHeight - tabHeight) < 9.0f / 16.0f) {
            ViewGroup.LayoutParams cameraViewLp = thisView.getLayoutParams();
            cameraViewLp.width = previewWidth;
            cameraViewLp.height = (int) (previewHeight - tabHeight);
            thisView.setLayoutParams(cameraViewLp);
        }

        thisView.requestLayout();
    }
}
