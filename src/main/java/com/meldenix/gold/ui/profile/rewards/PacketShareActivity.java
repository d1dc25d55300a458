/*
 * Hosts the share screen as a single fragment filling the window's content area, and treats a
 * reward rules fragment as an overlay that the back key closes first. On creation it reuses a
 * PacketShareFragment already registered under the "PacketShareDetail" tag or makes a new one,
 * then places it under that same tag so the lookup finds it next time. The back key removes any
 * fragment tagged "RewardRuleFragment" and only falls back to the default behaviour when none is
 * present.
 */
package com.meldenix.gold.ui.profile.rewards;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.meldenix.gold.common.util.FragmentUtilsKt;
import com.meldenix.gold.ui.base.BaseActivity;

public final class PacketShareActivity extends BaseActivity {
    public static final Companion companion = new Companion((DefaultConstructorMarker) null);
    private PacketShareFragment packetShareFragment;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuse the fragment restored by the fragment manager, if any
        Fragment fragment = FragmentUtilsKt.findFragmentByTag(this, "PacketShareDetail");
        // A fragment under this tag that is not a PacketShareFragment is treated as absent, so a
        // new one is made.
        if (!(fragment instanceof PacketShareFragment)) {
            fragment = null;
        }
        PacketShareFragment packetShareFragment = (PacketShareFragment) fragment;
        if (packetShareFragment == null) {
            packetShareFragment = PacketShareFragment.Companion.newInstance();
        }
        this.packetShareFragment = packetShareFragment;
        PacketShareFragment packetShareFragment2 = this.packetShareFragment;
        if (packetShareFragment2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("packetShareFragment");
        }
        FragmentUtilsKt.replaceFragment(this, android.R.id.content, (Fragment) packetShareFragment2, "PacketShareDetail");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Rejects a null intent before the default handling runs.
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        super.onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // Close the reward rules overlay first, if it is shown
        Fragment detailFragment = FragmentUtilsKt.findFragmentByTag(this, "RewardRuleFragment");
        // commit() schedules the removal, so the activity stays open and only the overlay goes
        // away.
        if (detailFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(detailFragment).commit();
        } else {
            super.onBackPressed();
        }
    }
}
