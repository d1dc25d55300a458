/*
 * Exists only so that a content URI can name a process: resolving the authority from buildUri
 * makes the system start the process this provider is declared in. Every data method is a no-op
 * that returns null or 0. buildUri relies on InnerZion already knowing the host package name.
 */
package com.thoughtworks.zion.host.process.stub;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.thoughtworks.zion.host.InnerZion;

/**
 * Provider declared once per plugin process. It holds no data: touching its authority is what
 * makes the system start the process it lives in.
 */
public class ProcessPitProviderBase extends ContentProvider {

    private static final String AUTHORITY_INFIX = ".loader.p.main";

    /**
     * Authority of the pit provider of a process index: host package + ".loader.p.main" + index,
     * with "N" for the minus sign, e.g. index 100 gives "com.host.loader.p.main100" and -1 gives
     * "com.host.loader.p.mainN1".
     */
    public static Uri buildUri(int processIndex) {
        // For Integer.MIN_VALUE the negation overflows and leaves the value negative, giving
        // "N-2147483648". Other negatives simply lose their sign, so -3 gives "N3".
        String index = processIndex < 0 ? "N" + (-processIndex) : String.valueOf(processIndex);
        // No method here reads the "/status" path, because query ignores its uri.
        return Uri.parse("content://" + InnerZion.getInstance().getHostPackageName() + AUTHORITY_INFIX + index + "/status");
    }

    @Override
    public boolean onCreate() {
        // Returning true reports a successful start. Nothing is set up, so creating the provider
        // costs little.
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                        @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        return 0;
    }
}
