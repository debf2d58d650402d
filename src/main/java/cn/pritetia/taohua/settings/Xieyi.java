/*
 * Opened from the settings list's user agreement entry, this screen loads a fixed remote page into
 * the layout's WebView. No WebView settings are changed, so JavaScript stays disabled, which is
 * its default.
 */
package cn.pritetia.taohua.settings;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import cn.pritetia.taohua.R;

public class Xieyi extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xieyi);

        WebView webView = findViewById(R.id.webview);
        webView.loadUrl("https://app.example/xieyi.html");
    }
}
