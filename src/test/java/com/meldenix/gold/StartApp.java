/*
 * Starts the app once from its launcher intent, with native graphics so the screen can be
 * captured. It then prints the main screen's visible views to standard output and writes a PNG of
 * it. Every printed line starts with START so the output can be picked out. main runs this class
 * through JUnitCore and turns the result into the process exit code.
 */
package com.meldenix.gold;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.meldenix.gold.ui.launch.LaunchActivity;
import java.io.File;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import stub.backend.BackendRunner;

/**
 * The start (README's ./start): boots the app under Robolectric through its own
 * CMBGoldApplication and LaunchActivity, answers the first-run screens as a user would, and prints
 * the main screen. Not matched by surefire's includes; run by ./start.
 */
@RunWith(BackendRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("START application " + RuntimeEnvironment.getApplication().getClass().getName());
        // The launcher category makes this the same intent a home screen would send to
        // LaunchActivity.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), LaunchActivity.class.getName());
        Activity main = AppDriver.launchToMain(launcher);
        System.out.println("START screen " + main.getClass().getName());
        // Walks the whole window from its decor view, indenting two spaces per level.
        dump(main.getWindow().getDecorView(), "");
        // A relative path, so the file lands under target in the working directory.
        File png = new File("target/screenshot-main.png");
        AppDriver.screenshot(main, png);
        System.out.println("START screenshot " + png.getAbsolutePath());
    }

    /**
     * Prints one line per visible view and recurses into its children. An invisible or gone view
     * is skipped along with its whole subtree.
     */
    private static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only views with a positive id get a #name part. For example, a TextView with id title
        // and text Hi prints as TextView#title "Hi".
        String id = v.getId() > 0 ? "#" + v.getResources().getResourceEntryName(v.getId()) : "";
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println("START " + indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + "  ");
            }
        }
    }

    /**
     * Prints each failure's stack trace to standard error, then exits 0 only if the run succeeded
     * and 1 otherwise.
     */
    public static void main(String[] args) {
        Result r = new JUnitCore().run(StartApp.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.out.println("START done ok=" + r.wasSuccessful() + " in " + r.getRunTime() + " ms");
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
