/*
 * Sets up the web container core as a singleton WebApp. setupCore attaches the real Application,
 * runs WebApp's onCreate, initializes WebConfig and installs an HTTPS delegate on the network
 * client. initialize also releases the bundled JS assets and loads the manifest, and only then
 * marks the instance initialized. The overload first stores an extra plugin script and preloads
 * the interface classes, so pluginText later returns the fixed CZB script followed by that text.
 */
package com.talvivex.android.applib;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.talvivex.android.applib.script.CzbScript;
import com.talvivex.android.libtc.WebApp;
import com.talvivex.android.libtc.common.ResFunc;
import com.talvivex.android.libtc.network.security.NetworkSecurity;
import com.talvivex.android.webcontainer.activity.WebConfig;
import com.talvivex.android.webcontainer.webview.func.JsAssetsManager;
import com.talvivex.android.webcontainer.webview.func.ManifestJson;
import com.talvivex.android.webcontainer.webview.func.WebFuncInitializer;

import java.io.InputStream;
import java.util.Map;

import javax.net.ssl.SSLSession;

public class TalvivexApp extends WebApp {

    /**
     * volatile lets the double-checked lock in instance publish a fully built object to other
     * threads.
     */
    private static volatile TalvivexApp sInstance;

    /**
     * HomeActivity reads this flag to decide whether to call setupCore; it becomes true only at
     * the end of initialize.
     */
    Boolean initialized = false;
    private TalvivexApp() {

    }

    public static TalvivexApp instance(){
        if(sInstance == null){
            synchronized (TalvivexApp.class){
                if(sInstance == null){
                    sInstance = new TalvivexApp();
                }
            }
        }
        return sInstance;
    }

    void setupCore(Context context){
        // A null context skips every setup step without error, and the cast assumes the
        // application context is an Application.
        if(context!=null){
            attachRealApp((Application) context.getApplicationContext());
            super.onCreate();
            WebConfig.init(context);
            this.networkClient().networkSecurity().setDelegate(new HttpsSecurityDelegate());
        }

    }
    public synchronized void initialize(Context context){
        setupCore(context);
        JsAssetsManager.releaseAssets(context);
        ManifestJson.instance(context);
        initialized = true;
    }

     public synchronized void initialize(Context context, Map<String,Class> interfaceMapping,String pluginJs){
         if(!TextUtils.isEmpty(pluginJs)){
            // A null or empty script keeps the previous text, which starts as "".
            this.pluginList = pluginJs;
         }
         if(interfaceMapping!=null){
             WebFuncInitializer.preloadInterfaces(interfaceMapping);
         }
        initialize(context);
     }
    /**
     * Appended after the CZB script in pluginText, so both reach the page as one text.
     */
    private String pluginList = "";
    @Override
    public String pluginText(){
        return CzbScript.pluginScript() + pluginList;
    }

    /**
     * Configures HTTPS from resources. When https_enable is true, the raw network resource
     * supplies key material and only the configured host name passes verification. When it is
     * false, no key stream is given and every host passes.
     */
    private static class HttpsSecurityDelegate extends NetworkSecurity.BaseSecurityDelegate {

        private boolean enabled = false;
        private String hostName = "";

        public HttpsSecurityDelegate() {
            ResFunc resFunc = WebApp.sharedInstance().resFunc();
            enabled = resFunc.resBoolean(R.bool.https_enable);
            hostName = resFunc.resString(R.string.https_host_name);
        }

        @Override
        protected InputStream keyInputStream() {
            return enabled ? WebApp.sharedContext().getResources().openRawResource(R.raw.network) : null;
        }

        @Override
        public boolean verify(String hostname, SSLSession session) {
            // The comparison ignores case, so a configured "Api.Host" accepts a connection to
            // "api.host".
            return !enabled || (hostName != null && hostName.equalsIgnoreCase(hostname));
        }
    }

}
