package com.dalveren.sz.trackingregistry.modules;

/**
 * The host modules the tracking SDK works with, made once through the Builder.
 */
public final class SZTrackingSDKRegistry {

    public final UserInfoModule userInfoModule;

    public final ApplicationModule applicationModule;

    public final LogModule logModule;

    public final NetworkModule networkModule;

    private SZTrackingSDKRegistry(Builder builder) {
        this.userInfoModule = builder.userInfoModule;
        this.applicationModule = builder.applicationModule;
        this.logModule = builder.logModule;
        this.networkModule = builder.networkModule;
    }

    public static final class Builder {

        private UserInfoModule userInfoModule;

        private ApplicationModule applicationModule;

        private LogModule logModule;

        private NetworkModule networkModule;

        public Builder userInfoModule(UserInfoModule module) {
            this.userInfoModule = module;
            return this;
        }

        public Builder applicationModule(ApplicationModule module) {
            this.applicationModule = module;
            return this;
        }

        public Builder logModule(LogModule module) {
            this.logModule = module;
            return this;
        }

        public Builder networkModule(NetworkModule module) {
            this.networkModule = module;
            return this;
        }

        public SZTrackingSDKRegistry build() {
            return new SZTrackingSDKRegistry(this);
        }
    }
}
