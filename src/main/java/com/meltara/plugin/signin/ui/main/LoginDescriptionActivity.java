/*
 * Shows the sign-in explanation layout; its only action sets RESULT_OK and finishes, so the caller
 * learns which choice was made from the result code alone.
 */
package com.meltara.plugin.signin.ui.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.meltara.plugin.signin.R;
import com.meltara.plugin.signin.ui.base.BaseActivity;

/**
 * Explains the mobile-bank sign-in. Choosing account + password sign-in returns RESULT_OK, which
 * MainActivity (request 10011) turns into the password screen; Back returns without a result.
 */
public class LoginDescriptionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_description);
        findViewById(R.id.tv_account_password_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result must be set before finish(), otherwise the caller receives
                // RESULT_CANCELED.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }
}
