package com.dalveren.plugins.accountfacade.configuration;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The account plugins' view of the app's language setting, looked up through the service router:
 * the configuration that stores and reads the language, and the listeners told when it changes.
 */
public interface AccountConfigProvider {

    ConfigurationProvider getConfiguration();

    ObserverRegistry getObserver();

    /** Reads and stores the app's language code. */
    interface ConfigurationProvider {
        String getLanguage();

        void saveLanguage(String lang);
    }

    /** Told after the language code was stored. */
    interface ConfigurationListener {
        void changeLanguage(String lang);
    }

    /** The registered listeners; a copy-on-write list, so listeners may be added while it is walked. */
    final class ObserverRegistry {
        public final List<ConfigurationListener> observers = new CopyOnWriteArrayList<>();
    }
}
