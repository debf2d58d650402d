/*
 * Displays a finished picture passed in through an ImageBinder extra and saves it to the album as
 * JPEG right away with a brief self-closing notice, and again on each Save click with a toast.
 * Both paths share savePhoto, where the autoSave flag only picks between the timed dialog and the
 * toast.
 */
package cn.pritetia.taohua.cartoon;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import cn.pritetia.taohua.R;
import cn.pritetia.taohua.utils.ImageBinder;
import cn.pritetia.taohua.utils.SaveUtils;
import cn.pritetia.taohua.views.NavBar;

import java.util.Timer;
import java.util.TimerTask;

public class ResultActivity extends AppCompatActivity {
    Bundle bundle;
    ImageView imageView = null;
    Button uploadBtn = null;
    Button saveBtn = null;
    Bitmap bitmap = null;

    Bitmap scaledBitmap = null; // 缩放之后的图片

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        imageView = findViewById(R.id.imageView);
        // 读取传入的图片
        bundle = getIntent().getExtras();
        ImageBinder imageBinder = (ImageBinder) bundle.getBinder("image");
        // The cast requires an ImageBinder under the key "image"; the bitmap is kept for both the
        // display and every save.
        bitmap = imageBinder.getBitmap();

        imageView.setImageBitmap(bitmap);

        saveBtn = findViewById(R.id.saveBtn);
        saveBtn.setOnClickListener(v -> savePhoto(bitmap, false));

        // 返回上一页
        NavBar navbar = findViewById(R.id.navbar);
        navbar.setBack(Cartoon.class);

        // Each time onCreate runs, one copy is saved automatically, before any click.
        savePhoto(bitmap, true);
    }

    // 保存图片
    private void savePhoto(Bitmap bitmap, Boolean autoSave) {
        // Unlike PrePhoto, there is no null or recycled check here, and the format is always JPEG.
        if (SaveUtils.saveBitmapToAlbum(this, bitmap, Bitmap.CompressFormat.JPEG)) {
            if (autoSave) {
                // 弹窗
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("\u56fe\u7247\u5df2\u81ea\u52a8\u4fdd\u5b58\u5230\u76f8\u518c");
                AlertDialog saveDialog = builder.create();

                // 展示弹窗
                Timer timer1 = new Timer();
                // Shows the dialog 200 ms later on the UI thread, then cancels the timer so its
                // thread ends.
                timer1.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(saveDialog::show);
                        timer1.cancel();
                    }
                },200);

                // 1.5秒后消失
                Timer timer2 = new Timer();
                // Measured from the same moment, so the dialog closes at 1500 ms, about 1.3 s
                // after it appears.
                timer2.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(saveDialog::dismiss);
                        timer2.cancel();
                    }
                },1500);

            } else {
                // 提示保存成功
                Toast.makeText(this, "\u4fdd\u5b58\u6210\u529f", Toast.LENGTH_SHORT).show();
            }
        } else {
            // 提示保存失败
            Toast.makeText(this, "\u56fe\u7247\u4fdd\u5b58\u5931\u8d25", Toast.LENGTH_SHORT).show();
        }
    }
}
