package cn.pritetia.taohua.settings;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.pritetia.taohua.R;

import java.util.Calendar;

public class About extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        TextView versionTV = findViewById(R.id.versionTV);
        // When the lookup fails, the label shows only the prefix with no number after it.
        versionTV.setText("版本 v"+getAppVersionName(this));

        TextView copyrightTV = findViewById(R.id.copyrightTV);
        // The end year comes from the device calendar when the screen is created, so the range
        // moves forward without any code change.
        copyrightTV.setText("Copyright@2020-"+Calendar.getInstance().get(Calendar.YEAR));

        ImageView imageView = findViewById(R.id.imageView);
        imageView.setImageResource(R.drawable.ic_launcher);
    }

    /**
     * Reads versionName for the calling package. A null or empty name, or any exception from the
     * lookup, yields an empty string, and the exception is logged.
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }
}
