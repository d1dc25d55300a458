/*
 * Builds PacketShareComponent instances through a Builder that must be given an AppComponent
 * before build is called.
 */
package com.meldenix.gold.ui.profile.rewards;

import com.meldenix.gold.di.component.AppComponent;

public final class PacketShareComponentImpl implements PacketShareComponent {

    public static final class Builder {
        private AppComponent module;

        private Builder() {
        }

        public Builder module(AppComponent appComponent) {
            // A null argument is rejected here, so build can only fail when module was never
            // called.
            this.module = dagger.internal.Preconditions.checkNotNull(appComponent);
            return this;
        }

        public PacketShareComponent build() {
            if (this.module != null) {
                return new PacketShareComponentImpl(this);
            }
            // The failure message is the AppComponent canonical class name followed by " must be
            // set".
            StringBuilder sb = new StringBuilder();
            sb.append(AppComponent.class.getCanonicalName());
            sb.append(" must be set");
            throw new IllegalStateException(sb.toString());
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    private PacketShareComponentImpl(Builder builder) {
    }

    @Override
    public void inject(PacketShareFragment packetShareFragment) {
    }
}
