/*
 * Declares the injection entry point for PacketShareFragment.
 */
package com.meldenix.gold.ui.profile.rewards;

public interface PacketShareComponent {
    void inject(PacketShareFragment packetShareFragment);
}
