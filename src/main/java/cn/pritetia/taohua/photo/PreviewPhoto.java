/*
 * Shows a captured bitmap and offers back and save actions. The bitmap arrives through an
 * ImageBinder in the "image" extra, together with an isBeauty flag. Saving writes a JPEG to the
 * album only when storage permission is granted, and for beauty photos it also sends a log
 * request. That request carries the token that onStart loads from preferences, before any click
 * can happen.
 */
package cn.pritetia.taohua.photo;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import cn.pritetia.taohua.R;
import cn.pritetia.taohua.utils.AlertUtils;
import cn.pritetia.taohua.utils.HttpUtils;
import cn.pritetia.taohua.utils.ImageBinder;
import cn.pritetia.taohua.utils.Permission;
import cn.pritetia.taohua.utils.SaveUtils;

import com.alibaba.fastjson.JSONObject;

public class PreviewPhoto extends AppCompatActivity {
    Bitmap bitmap;
    LinearLayout backGroup;
    LinearLayout saveGroup;
    LinearLayout shareGroup;
    ImageView backIV;
    ImageView saveIV;
    ImageView shareIV;
    boolean isBeauty;

    private String token = null;
    private String account = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_photo);

        // With no extras the bitmap stays null, so the ImageView shows nothing and a save attempt
        // has no image.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            System.out.println("bundle is null");
        } else {
            ImageBinder binder = (ImageBinder) bundle.getBinder("image");
            bitmap = binder.getBitmap();
            isBeauty = bundle.getBoolean("isBeauty");
        }

        Permission.checkPermission(this);

        setupUI();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 5 is handled; the first denied entry shows one alert and stops the
        // loop, so several denials still give a single message.
        if (requestCode == 5) {
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    Log.e("Permission", "授权失败！");
                    AlertUtils.alertError(PreviewPhoto.this, "为了能够保存图片，你需允许存储权限，可在手机设置的应用权限管理中重新打开");
                    break;
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Both values are re-read on every start and default to an empty string when they are
        // missing.
        SharedPreferences sharedPref = PreviewPhoto.this.getSharedPreferences(
                "SETTING_Infos", 0);
        token = sharedPref.getString("token",  "");
        account = sharedPref.getString("account",  "");

    }

    private void setupUI() {
        ImageView imageView = findViewById(R.id.imageView);
        imageView.setImageBitmap(bitmap);

        backGroup = findViewById(R.id.backGroup);
        backGroup.setOnClickListener(v -> onBackPressed());

        saveGroup = findViewById(R.id.saveGroup);
        saveGroup.setOnClickListener(v -> {
            // A missing permission and a failed save both show the same failure message, each
            // closing after 1500 ms.
            if (Permission.isPermissionGranted(this)) {
                if (SaveUtils.saveBitmapToAlbum(this, bitmap, Bitmap.CompressFormat.JPEG)) {
                    // The log request is sent only after a successful save, and only for beauty
                    // photos.
                    if (isBeauty){
                        beautyLogAdd(2);
                    }
                    AlertUtils.alertAutoClose(this, "保存成功!", 1500);
                } else {
                    AlertUtils.alertAutoClose(this, "保存失败!", 1500);
                }
            } else {
                AlertUtils.alertAutoClose(this, "保存失败!", 1500);
            }


        });

    }


    /**
     * Sends the stored token and the given type as query parameters; the save path passes type 2.
     * Success only prints a line, while failure shows an error alert.
     */
    private void beautyLogAdd(int type) {
        String url = "https://api.example/beautylogadd.html?token=" + token + "&type="+type;
        HttpUtils.requestUrl(url, new HttpUtils.RequestListener() {
            @Override
            public void requestSuccess(JSONObject data) {
                System.out.println("PreviewPhoto 美颜添加成功");
            }

            @Override
            public void requestFailed() {
                AlertUtils.alertError(PreviewPhoto.this);
            }
        });
    }


}
