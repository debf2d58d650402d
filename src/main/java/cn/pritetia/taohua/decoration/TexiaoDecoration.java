/*
 * Draws a white ring with a translucent white disc inside it, over the top of a RecyclerView and
 * above its items. The shapes are centred on half the screen width from the display metrics, not
 * half the list's own width. Sizes are in dp and are scaled by the screen density. The onDraw and
 * getItemOffsets overrides only call the base class, so items get no extra offsets.
 */
package cn.pritetia.taohua.decoration;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class TexiaoDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c,parent,state);
        float density = parent.getResources().getDisplayMetrics().density;

        int centerX = parent.getResources().getDisplayMetrics().widthPixels / 2; // 中心点x坐标
        int radius = (int) (33 * density);   //圆的半径
        float strokeWidth = 2 * density;
        // Both paints are created again on every frame that this decoration draws.
        Paint ringPaint = new Paint();  //初始化画笔

        ringPaint.setColor(Color.WHITE);    //圆环的颜色

        //设置圆环空心
        ringPaint.setStyle(Paint.Style.STROKE);

        ringPaint.setStrokeWidth(strokeWidth);   //线的宽度

        ringPaint.setAntiAlias(true);  //抗锯齿

        // The oval's bounds start at strokeWidth, so its centre y is radius + strokeWidth, which
        // matches the disc below. A 360° sweep with useCenter false draws a closed ring. At
        // density 3 the radius is 99 px and the stroke is 6 px.
        c.drawArc(centerX - radius, (int) strokeWidth, centerX + radius, radius * 2 + strokeWidth, 0, 360, false, ringPaint);
        Paint accentPaint = new Paint();

        //设置实心的圆
        accentPaint.setColor(Color.WHITE);
        // This must follow setColor, because Color.WHITE carries full alpha; 100 out of 255 leaves
        // the disc translucent.
        accentPaint.setAlpha(100);
        accentPaint.setAntiAlias(true);

        // At 30 dp against the ring's 33 dp, the disc sits inside the ring with a small gap.
        c.drawCircle(centerX, radius + strokeWidth, (int) (30 * density), accentPaint);

    }
}
