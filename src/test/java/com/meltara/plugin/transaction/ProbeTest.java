package com.meltara.plugin.transaction;

import android.app.Activity;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.meldenix.gold.AppDriver;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import stub.backend.Backend;
import stub.backend.BackendRunner;

@RunWith(BackendRunner.class)
public class ProbeTest {
    static void dump(View v, String indent) {
        String text = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
        String id = "";
        try { id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : ""; } catch (Exception e) { }
        System.out.println(indent + v.getClass().getSimpleName() + " " + id + (v.getVisibility() == View.VISIBLE ? "" : " (hidden)") + text);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
        }
    }

    @Test
    public void probe() {
        Activity main = AppDriver.startToMain();
        System.out.println("HOME ====");
        dump(main.findViewById(com.meldenix.gold.R.id.content_frame_layout), "");
        BottomNavigationView navigation = main.findViewById(com.meldenix.gold.R.id.navigation);
        navigation.setSelectedItemId(com.meldenix.gold.R.id.navigation_transaction);
        AppDriver.waitReally(Duration.ofSeconds(3));
        System.out.println("TRADE ====");
        dump(main.findViewById(com.meldenix.gold.R.id.content_frame_layout), "");
        for (okhttp3.mockwebserver.RecordedRequest r : Backend.get().requests()) System.out.println("REQ " + r.getRequestLine());
    }
}
