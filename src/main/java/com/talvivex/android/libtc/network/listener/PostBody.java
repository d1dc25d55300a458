/*
 * setRequestBody copies the content type and length into headers, and writeTo later streams the
 * bytes on the thread running the task.
 */
package com.talvivex.android.libtc.network.listener;

import com.talvivex.android.libtc.network.task.HttpTask;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Post数据接口，接口实现可在子线程上序列化post数据
 *
 */
public interface PostBody {

    String getContentType();

    void writeTo(HttpTask task, OutputStream outputStream) throws IOException;

    long getContentLength();
}
