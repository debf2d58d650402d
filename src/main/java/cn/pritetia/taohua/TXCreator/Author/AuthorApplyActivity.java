/*
 * Shows the author-application screen: its description text is reloaded through HttpUtils each
 * time the activity starts, and a button opens the Kefu activity.
 */
package cn.pritetia.taohua.TXCreator.Author;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.pritetia.taohua.Kefu;
import cn.pritetia.taohua.R;
import cn.pritetia.taohua.utils.HttpUtils;

public class AuthorApplyActivity extends AppCompatActivity {
    TextView desTV;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_author_apply);

        desTV = findViewById(R.id.tv_des);
        Button kefuBtn = findViewById(R.id.btn_kefu);
        kefuBtn.setOnClickListener(view -> {
            Intent intent = new Intent(this, Kefu.class);
            startActivity(intent);
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loading in onStart rather than onCreate refreshes the description whenever the user
        // returns to this screen. desTV must already be bound in onCreate before this runs.
        HttpUtils.loadContentWithMid(this, 3, desTV);
    }
}
