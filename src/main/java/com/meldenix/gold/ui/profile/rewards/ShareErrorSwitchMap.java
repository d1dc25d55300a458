/*
 * Maps ShareError constants to small case numbers for switch statements, using two identical
 * tables indexed by each constant's ordinal.
 */
package com.meldenix.gold.ui.profile.rewards;

import com.meldenix.gold.share.handler.ShareError;

// Maps share error constants to switch case indexes
public final class ShareErrorSwitchMap {
    /**
     * Sized by the number of ShareError constants; any constant not set below keeps 0, which
     * matches no case.
     */
    public static final int[] $SwitchMap$com$cmbchina$gold$share$core$ShareError = new int[ShareError.values().length];
    public static final int[] $SwitchMap$com$cmbchina$gold$share$core$ShareError$;

    static {
        $SwitchMap$com$cmbchina$gold$share$core$ShareError[ShareError.ERROR_SDK_NOT_READY.ordinal()] = 1;
        $SwitchMap$com$cmbchina$gold$share$core$ShareError[ShareError.ERROR_SEND_FAILED.ordinal()] = 2;
        $SwitchMap$com$cmbchina$gold$share$core$ShareError[ShareError.ERROR_INVALID.ordinal()] = 3;
        // The second table gets the same three mappings: ERROR_SDK_NOT_READY to 1,
        // ERROR_SEND_FAILED to 2, ERROR_INVALID to 3.
        $SwitchMap$com$cmbchina$gold$share$core$ShareError$ = new int[ShareError.values().length];
        $SwitchMap$com$cmbchina$gold$share$core$ShareError$[ShareError.ERROR_SDK_NOT_READY.ordinal()] = 1;
        $SwitchMap$com$cmbchina$gold$share$core$ShareError$[ShareError.ERROR_SEND_FAILED.ordinal()] = 2;
        $SwitchMap$com$cmbchina$gold$share$core$ShareError$[ShareError.ERROR_INVALID.ordinal()] = 3;
    }
}
