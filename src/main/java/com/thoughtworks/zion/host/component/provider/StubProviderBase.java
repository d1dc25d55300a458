/*
 * Acts as a host-side content provider that forwards each data call to a plugin provider. Each
 * operation rewrites its URI through the helper, then fetches or installs the plugin provider for
 * the rewritten authority. It then delegates with the rewritten URI, so the plugin sees its own
 * authority rather than the stub's.
 */
package com.thoughtworks.zion.host.component.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.thoughtworks.zion.host.repo.RoomPluginRepository;

public class StubProviderBase extends ContentProvider {


    /**
     * Set in onCreate, which the platform runs before any data method, so each forwarding method
     * can use it directly.
     */
    private ProviderHelper helper;

    /**
     * Only the helper is created here, once the provider has its context; each plugin provider is
     * installed on first use of its authority.
     */
    @Override
    public boolean onCreate() {
        // The repository is built on this provider's context and supplies the ProviderInfo that
        // the helper looks up by authority.
        RoomPluginRepository repository = new RoomPluginRepository(getContext());
        this.helper = new ProviderHelper(repository);
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        Uri pluginUri = helper.toPluginUri(uri);
        ContentProvider pluginProvider = helper.getProvider(pluginUri);
        return pluginProvider.query(pluginUri, projection, selection, selectionArgs, sortOrder);
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder, @Nullable CancellationSignal cancellationSignal) {
        Uri pluginUri = helper.toPluginUri(uri);
        ContentProvider pluginProvider = helper.getProvider(pluginUri);
        // This overload passes the cancellation signal through to the plugin provider.
        return pluginProvider.query(pluginUri, projection, selection, selectionArgs, sortOrder, cancellationSignal);
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        Uri pluginUri = helper.toPluginUri(uri);
        ContentProvider pluginProvider = helper.getProvider(pluginUri);
        return pluginProvider.getType(pluginUri);
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        Uri pluginUri = helper.toPluginUri(uri);
        ContentProvider pluginProvider = helper.getProvider(pluginUri);
        // The returned Uri is the plugin provider's result as it stands, carrying the plugin
        // authority rather than the stub's.
        return pluginProvider.insert(pluginUri, values);
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        Uri pluginUri = helper.toPluginUri(uri);
        ContentProvider pluginProvider = helper.getProvider(pluginUri);
        // delete and update return the plugin's affected-row count unchanged.
        return pluginProvider.delete(pluginUri, selection, selectionArgs);
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        Uri pluginUri = helper.toPluginUri(uri);
        ContentProvider pluginProvider = helper.getProvider(pluginUri);
        return pluginProvider.update(pluginUri, values, selection, selectionArgs);
    }

}
