/*
 * Checks that the host app and the sign-in plug-in see the same session through their separate
 * DataFetcher objects. A token and user id set by the host log the plug-in in, and a token cleared
 * by the plug-in logs the host out.
 */
package com.meldenix.gold.data.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meldenix.gold.CMBGoldApplication;
import com.meldenix.gold.common.datafetch.DataFetcher;
import com.meltara.plugin.signin.SignInApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import stub.backend.BackendRunner;

@RunWith(BackendRunner.class)
public class DataProviderTest {

    @Test
    public void sessionWrittenByTheHostIsReadByThePluginThroughTheProvider() {
        // Both fetchers are fetched fresh from their own application components, so any shared
        // state between them comes from the provider and not from sharing one object.
        DataFetcher host = CMBGoldApplication.from(RuntimeEnvironment.getApplication()).getComponent().getCommonProvider();
        DataFetcher signIn = SignInApplication.getInstance().getAppComponent().getDataFetcher();
        assertFalse(signIn.isLoggedIn());

        host.setToken("token-1");
        host.setUserId("10001");
        assertTrue(signIn.isLoggedIn());
        assertEquals("10001", signIn.getUserId());

        // Clearing only the token, with user id 10001 still set, is enough to make isLoggedIn
        // false.
        signIn.setToken("");
        assertFalse(host.isLoggedIn());
    }
}
