/*
 * Parses the JSON string a page sends when it registers a key listener into four string fields:
 * type, cb, cbid and cp. org.json's optString turns missing keys into empty strings, and the
 * private constructor leaves parse as the only way to get an instance.
 */
package com.talvivex.android.webcontainer.webview.js.plus.event;

import com.talvivex.android.webcontainer.webview.func.JsonFunc;

import org.json.JSONObject;

class EventData {
    String type;//事件类型
    String cb;//要触发的再-交互的js函数
    String cbid;//触发的再-交互的js函数对应的cbid
    String cp;

    private EventData() {
    }

    static EventData parse(String eventDataString) {
        EventData eventData = new EventData();
        JSONObject jsonObj = JsonFunc.objectFrom(eventDataString);
        eventData.type = jsonObj.optString("type");
        eventData.cb = jsonObj.optString("cb");
        eventData.cbid = jsonObj.optString("cbid");
        eventData.cp = jsonObj.optString("cp");
        return eventData;
    }
}
