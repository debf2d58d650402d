/*
 * A RecyclerView subclass whose touch dispatch passes every event straight to RecyclerView, and
 * which declares an OnScroll callback taking an int index.
 */
package cn.pritetia.taohua.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class TexiaoRecyclerView extends RecyclerView {
    public TexiaoRecyclerView(Context context) {
        super(context);
    }

    public TexiaoRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TexiaoRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // Returning the parent's result keeps normal scrolling and click handling unchanged.
        return super.dispatchTouchEvent(event);
    }

    public interface OnScroll {
        void gerIndex(int index);
    }
}
