// Stand-in for the MiPush SDK's logger interface (com.xiaomi.channel.commonutils.logger), which no
// registry serves: only the members the app implements.
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {
    void log(String content, Throwable t);

    void log(String content);
}
