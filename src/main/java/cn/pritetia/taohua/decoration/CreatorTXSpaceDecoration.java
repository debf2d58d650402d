/*
 * Sets spacing around the items of a RecyclerView grid: every item gets a bottom gap of spacingV,
 * and its left and right gaps depend on where its adapter position falls in a row. The first
 * column gets no left gap and the last column gets no right gap. When hasIcon is set, position 0
 * gets no offsets and rows are counted from position 1.
 */
package cn.pritetia.taohua.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class CreatorTXSpaceDecoration extends RecyclerView.ItemDecoration {

    private int spacingH;
    private int spacingV;
    private int size;
    /**
     * Number of items per row; it is used as the modulus for every column test.
     */
    private final int eachLineSize;
    private final boolean hasIcon;//是否有图标

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (hasIcon) {
            // The leading item keeps the offsets that the base call left in outRect and is not
            // counted in any row.
            if (parent.getChildAdapterPosition(view) == 0) {
                return;
            }
            outRect.top = 0;
            outRect.bottom = spacingV;
            // Shifted by one for the leading item: with eachLineSize 4, positions 1, 5 and 9 open
            // a row and 4 and 8 close one.
            if ((parent.getChildAdapterPosition(view)) % eachLineSize == 1) {
                outRect.left = 0;
                outRect.right = spacingH;
            } else if ((parent.getChildAdapterPosition(view)) % eachLineSize == 0) {
                outRect.left = spacingH;
                outRect.right = 0;
            } else {
                outRect.left = spacingH;
                outRect.right = spacingH;
            }
        } else {
            outRect.top = 0;
            outRect.bottom = spacingV;

            // Without a leading item, position 0 opens the first row; with eachLineSize 4,
            // positions 0, 4 and 8 get no left gap.
            if (parent.getChildAdapterPosition(view) % eachLineSize == 0) {
                outRect.left = 0;
                outRect.right = spacingH;
            } else if (parent.getChildAdapterPosition(view) % eachLineSize == size - 1) {
                outRect.left = spacingH;
                outRect.right = 0;
            } else {
                outRect.left = spacingH;
                outRect.right = spacingH;
            }
        }

    }

    public CreatorTXSpaceDecoration(int spacingH, int spacingV, int size, int eachLineSize, boolean hasIcon) {
        this.spacingH = spacingH;
        this.spacingV = spacingV;
        this.size = size;
        this.eachLineSize = eachLineSize;
        this.hasIcon = hasIcon;

    }

    /**
     * Takes effect the next time item offsets are computed, which happens on a later layout pass.
     */
    public void setSize(int size) {
        this.size = size;
    }

}
