/*
 * Hosts the app library's web container screen and makes sure the shared TalvivexApp core is set
 * up before the base activity is created. The message service is paused when the screen stops and
 * restarted when it resumes. On devices matched by DeviceCheck, initWebSocketReceiver runs shortly
 * after creation. On those devices recreate launches a fresh HomeActivity with restart flags
 * instead of the platform recreate, and onNewIntent answers that flag by showing the combined
 * splash.
 */
package com.talvivex.android.applib;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;

import com.talvivex.android.libtc.common.Navigator;
import com.talvivex.android.libtc.common.ThreadFunc;
import com.talvivex.android.libtc.network.websocket.MessageService;
import com.talvivex.android.webcontainer.activity.WebFragmentActivity;

public class HomeActivity extends WebFragmentActivity {

    @Override
    protected int getContentRes() {
        // enableSlowWholeDocumentDraw exists from API 21 and takes effect only if it is called
        // before any WebView is created, so it runs here while the content layout is chosen.
        if(Build.VERSION.SDK_INT >= 21){
           WebView.enableSlowWholeDocumentDraw();
        }
        return super.getContentRes();
    }

    @Override
    protected void initExtraResourcesInBackground() {
        super.initExtraResourcesInBackground();
        if(mInitAction!=null){
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TalvivexApp app = TalvivexApp.instance();
        // setupCore must run before super.onCreate so the base activity finds the core ready. The
        // flag is set only by TalvivexApp.initialize, so without that call setupCore repeats on
        // every creation.
        if(!app.initialized){
            app.setupCore(this);
        }
        super.onCreate(savedInstanceState);
        if(DeviceCheck.sharedInstance().isEhDevices()){//"Meizu"
            // The receiver starts 360 ms after onCreate, on the main thread, and only on matched
            // devices.
            ThreadFunc.postToMainThread(new Runnable() {
                @Override
                public void run() {
                   initWebSocketReceiver();
                }
            },360);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(intent!=null && intent.getBooleanExtra("EhRestartAppLibAction",false)){
              showCombinedSplash();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        MessageService.pause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MessageService.restart(this);
    }


    @Override
    public void recreate() {
        // Other devices use the platform recreate; matched devices clear the fragment and start
        // HomeActivity again through Navigator.
        if(!DeviceCheck.sharedInstance().isEhDevices()){
           super.recreate();
        }else{
            cleanFragment();
            Navigator.from(this).to(HomeActivity.class,  new Navigator.IntentBundleWriter() {
                @Override
                public void write(Bundle bundle) {
                   bundle.putBoolean("InitOnSplash",true);
                   // This is the same extra that onNewIntent checks, so the relaunched screen
                   // shows the combined splash.
                   bundle.putBoolean("EhRestartAppLibAction",true);
                }
            });
        }
    }

}
