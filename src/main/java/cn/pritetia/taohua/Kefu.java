package cn.pritetia.taohua;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.pritetia.taohua.databinding.ActivityKefuBinding;
import cn.pritetia.taohua.utils.SaveUtils;

/**
 * 联系客服: shows the customer service picture, which saveBtn saves to the album.
 */
public class Kefu extends AppCompatActivity {
    private ActivityKefuBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityKefuBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.saveBtn.setOnClickListener(v -> {
            if (SaveUtils.saveBitmapToAlbum(this, getImage(), Bitmap.CompressFormat.JPEG)) {
                Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Draws the shown picture at its own size, or returns null when there is none.
     */
    private Bitmap getImage() {
        Drawable drawable = binding.imageView.getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The picture is white behind any transparent part, since JPEG keeps no alpha.
        canvas.drawColor(0xFFFFFFFF);
        Rect bounds = drawable.copyBounds();
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        drawable.setBounds(bounds);
        return bitmap;
    }
}
