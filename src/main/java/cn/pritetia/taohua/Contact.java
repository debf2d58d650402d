/*
 * Inflates the contact layout through view binding and wires its single button to open the
 * customer service screen.
 */
package cn.pritetia.taohua;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import cn.pritetia.taohua.databinding.ActivityContactBinding;

/**
 * 特效交流: the text of the layout and a button to customer service.
 */
public class Contact extends AppCompatActivity {
    private ActivityContactBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityContactBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Inside the lambda, this is the activity, which serves as the Context for the explicit
        // Intent.
        binding.kefuBtn.setOnClickListener(v -> startActivity(new Intent(this, Kefu.class)));
    }
}
