/*
 * Starts activities through a fluent wrapper around one Context. from() binds the context. Each
 * to() variant builds an Intent from an activity class, a URL string or a string resource, lets an
 * optional IntentBundleWriter fill its extras, and starts it, for a result when a non-zero request
 * code is given and the context is an Activity. Static helpers finish an activity with a slide-out
 * animation or jump to the home screen. Animations are skipped when WebApp reports dynamic
 * loading.
 */
package com.talvivex.android.libtc.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talvivex.android.applib.R;
import com.talvivex.android.libtc.WebApp;

public class Navigator {

    /**
     * Receives an empty Bundle to fill; its contents become the intent's extras.
     */
    public interface IntentBundleWriter {
        void write(Bundle bundle);
    }
    /**
     * 包装上下文，可使用复用Navigator实例
     * {@code "from(context).to(xx).to(xx)...."}
     */
    private Context context;

    private Navigator(Context context) {
        this.context = context;
    }

    /**
     * A request code of 0, or a context that is not an Activity, falls back to plain
     * startActivity, so no result is delivered in those cases.
     */
    private void launch(Intent intent, IntentBundleWriter writer, int requestCode) {

        if (writer != null) {
            Bundle bundle = new Bundle();
            writer.write(bundle);
            intent.putExtras(bundle);
        }

        if (requestCode != 0 && context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    public static void finishWithTranslationOutAnim(Activity activity) {

        if (activity != null) {
            // overridePendingTransition is called right after finish so that the exit uses these
            // animations.
            activity.finish();

            if (!WebApp.sharedInstance().isDyLoad()) {
                activity.overridePendingTransition(R.anim.er_left_in, R.anim.er_right_out);
            }
        }
    }

    public static Navigator from(Context context) {

        if (context == null) {
            throw new IllegalArgumentException("context should not be null!");
        }
        Navigator nav = new Navigator(context);
        nav.context = context;
        return nav;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK allows home to be started from a context that is not an Activity,
     * such as the application context.
     */
    public static void goSystemHome(Context context) {

        if (context != null) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            context.startActivity(intent);
        }
    }

    /**
     * finish a activity context, give up next action
     */
    public void finish() {

        // Only an Activity context can be finished; any other context is left as it is.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * The string resource's text is used as the URL, so this behaves like to(String).
     */
    public Navigator to(int urlResId) {
        return to(WebApp.sharedInstance().resFunc().resString(urlResId), null);
    }

    public Navigator to(int urlResId, IntentBundleWriter writer) {
        return to(WebApp.sharedInstance().resFunc().resString(urlResId), writer);
    }

    public <T extends Activity> Navigator to(Class<T> clazz) {
        return to(clazz, null);
    }

    public <T extends Activity> Navigator to(Class<T> clazz, IntentBundleWriter writer) {

        if (context == null) {
            throw new IllegalStateException("call from() first.");
        }

        launch(new Intent(context, clazz), writer, 0);

        return this;
    }

    public <T extends Activity> Navigator to(Class<T> clazz, IntentBundleWriter writer, int requestCode) {

        if (context == null) {
            throw new IllegalStateException("call from() first.");
        }

        launch(new Intent(context, clazz), writer, requestCode);

        return this;
    }

    public Navigator to(String url) {

        to(url, null);

        return this;
    }

    public Navigator to(String url, IntentBundleWriter writer) {
        return to(url, writer, 0);
    }

    public Navigator to(String url, IntentBundleWriter writer, int requestCode) {

        if (context == null) {
            throw new IllegalStateException("call from() first.");
        }

        // new Intent(String) treats url as the intent action, so the target activity must declare
        // that action in an intent filter.
        launch(new Intent(url), writer, requestCode);

        return this;
    }

    /**
     * in Must after startActivity
     */
    public Navigator translationInAnim() {

        // overridePendingTransition applies to the transition just started, so this must follow a
        // to() call; for a context that is not an Activity, it does nothing.
        if (context instanceof Activity && !WebApp.sharedInstance().isDyLoad()) {
            Activity activity = (Activity) context;
            activity.overridePendingTransition(R.anim.er_right_in, R.anim.er_left_out);
        }

        return this;
    }
}
