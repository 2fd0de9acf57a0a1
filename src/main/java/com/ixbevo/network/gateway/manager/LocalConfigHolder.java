package com.ixbevo.network.gateway.manager;

/**
 * Holds the one LocalConfigManager of the process. DataEncryptInterceptor reaches it through
 * Holder.INSTANCE.configManager, BodyEncryptCcmsConfig through Singleton.instance.manager; both
 * are the same object.
 */
public final class LocalConfigHolder {
    private static final LocalConfigManager MANAGER = new LocalConfigManager();

    private LocalConfigHolder() {
    }

    public static final class Holder {
        public static final Holder INSTANCE = new Holder();

        public final LocalConfigManager configManager = MANAGER;

        private Holder() {
        }
    }

    public static final class Singleton {
        public static final Singleton instance = new Singleton();

        public final LocalConfigManager manager = MANAGER;

        private Singleton() {
        }
    }
}
