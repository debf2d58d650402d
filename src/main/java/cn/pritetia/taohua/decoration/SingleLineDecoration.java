/*
 * Offsets RecyclerView items so neighbours are space pixels apart, with no outer gap at the first
 * item's left or the last item's right, and a fixed top and bottom on every item.
 */
package cn.pritetia.taohua.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 图片去掉拿个边距
 */
public  class SingleLineDecoration extends RecyclerView.ItemDecoration {
    int space;
    int top;
    int bottom;
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        int size = parent.getAdapter().getItemCount() - 1;//最后一个位置
        outRect.top = top;
        outRect.bottom = bottom;
        //第一个
        if (position == 0) {
            outRect.left = 0;
            outRect.right = space / 2;
        //最后一个
        } else if (position == size) {
                 outRect.left = space / 2;
                 outRect.right = 0;
        } else  {
                outRect.left = space / 2;
             outRect.right = space / 2;
        }
    }
    public SingleLineDecoration(int space) {
        this.space = space;
        this.top=0;
        this.bottom=0;
    }
    public SingleLineDecoration(int space,int top,int bottom) {
        this.space = space;
        this.top=top;
        this.bottom=bottom;
    }
}
