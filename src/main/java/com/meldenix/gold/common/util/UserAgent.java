package com.meldenix.gold.common.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserAgent {

    public static String userAgent;    //获取原始User-Agent

    public static String getUserAgent(Context ctx) {
        if (TextUtils.isEmpty(userAgent)) {
            // WebSettings.getDefaultUserAgent needs API 17; older devices or a failure fall back
            // to the http.agent system property.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                try {
                    userAgent = WebSettings.getDefaultUserAgent(ctx);

                } catch (Exception e) {
                    userAgent = System.getProperty("http.agent");
                }
            } else {
                userAgent = System.getProperty("http.agent");
            }

            StringBuffer sb = new StringBuffer();
            for (int i = 0, length = userAgent.length(); i < length; i++) {
                char c = userAgent.charAt(i);
                if (c <= 0x1f || c >= 0x7f) {
                    sb.append(String.format("\\u%04x", (int) c));
                } else {
                    sb.append(c);
                }
            }
            //去掉其中的汉字
            userAgent = stripChineseCharacters(sb.toString());
        }
        return userAgent;
    }


    //过滤汉字
    private static String stripChineseCharacters(String source){
        // Removes every character from U+4E00 to U+9FA5 and logs the result at error level.
        String regEx = "[\u4e00-\u9fa5]";
        Pattern patternR = Pattern.compile(regEx);
        Matcher matcherR = patternR.matcher(source);
        String result = matcherR.replaceAll("");

        LogUtil.errorDetail("UserAgentUtil","UserAgentUtil=="+result);
        return result;
    }
}
