/*
 * Full-screen alert shown when the app's signature check fails: it displays the "message" extra
 * and, on confirm, logs the event, posts an "exit" EventMessage on the default EventBus and
 * finishes. Back presses are ignored, so the confirm button is the only way to leave.
 */
package com.meldenix.gold.signaturevalidate;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldenix.gold.R;
import com.meldenix.gold.common.util.LogUtil;

import org.greenrobot.eventbus.EventBus;

public class InvalidSignatureAlertActivity extends Activity {

    @BindView(R.id.alert_message)
    TextView alertMessage;

    @BindView(R.id.confirm)
    Button confirm;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invalid_signature_alert);

        // Binding must come before showMessage, which writes to the bound alertMessage view.
        ButterKnife.bind(this);
        setupWindow();
        showMessage(getIntent().getStringExtra("message"));
    }

    // 沉浸式.
    private void setupWindow() {
        // From Lollipop on, content is laid out behind a transparent status bar; older versions
        // only get a translucent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // setStatusBarColor has effect only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
            // FLAG_TRANSLUCENT_STATUS cleared.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            getWindow().setAttributes(attributes);
        }
    }

    private void showMessage(String msg) {
        alertMessage.setText(msg);
    }

    @OnClick(R.id.confirm)
    public void onConfirm() {
        LogUtil.error("Signature of app has been changed.");
        // The event is posted before finish, and its subscribers decide how the app exits.
        EventBus.getDefault().post(new EventMessage("exit", "exit app."));
        finish();
    }

    @Override
    public void onBackPressed() {}
}
