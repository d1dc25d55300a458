// Stand-in for the MiPush SDK's MiPushMessage, which no registry serves: a message with its content,
// the topic it was sent to (null for one sent to a push id) and whether it is a pass-through one.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {
    private String content;
    private String topic;
    private int passThrough;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public int getPassThrough() {
        return passThrough;
    }

    public void setPassThrough(int passThrough) {
        this.passThrough = passThrough;
    }

    @Override
    public String toString() {
        return "MiPushMessage{topic=" + topic + ", passThrough=" + passThrough + ", content=" + content + "}";
    }
}
