/*
 * Supplies a JavaScript snippet that adds a CZB object to window.plus whose backAction forwards to
 * plus.runtime.backAction.
 */
package com.talvivex.android.applib.script;

public class CzbScript {

    public static String pluginScript(){
        return "(function(){window.plus.CZB={backAction:function(info){return plus.runtime.backAction(info);}}})();";
    }



}
