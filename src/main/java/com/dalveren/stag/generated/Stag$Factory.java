/*
 * A Gson TypeAdapterFactory that sends each requested type to a sub-factory chosen by the package
 * of its raw class. There are two sub-factories, indexed 0 and 1, and getAdapter creates each one
 * the first time it is needed. providerIndexes maps package names to those indexes and is filled
 * as needed when a package is not found. create works out the package and looks it up. On a miss
 * it registers the known packages in order until one matches. Types from any other package get
 * null.
 */
package com.dalveren.stag.generated;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.dalveren.app.data.store.setting.SettingConfig;
import com.dalveren.app.network.http.data.FeatureToggle;

import java.util.HashMap;

/**
 * Factory
 */
public class Stag$Factory implements TypeAdapterFactory {

    /**
     * Holds at most two entries: the package of FeatureToggle maps to 0 and the package of
     * SettingConfig maps to 1.
     */
    public final HashMap<String, Integer> providerIndexes = new HashMap<>(2);

    /**
     * One slot per index, left null until getAdapter first builds that sub-factory.
     */
    public final TypeAdapterFactory[] factories = new TypeAdapterFactory[2];

    public final TypeAdapterFactory getAdapter(int index) {
        TypeAdapterFactory adapter = factories[index];
        if (adapter == null) {
            switch (index) {
                case 0:
                    adapter = new com.dalveren.app.network.http.data.StagFactory();
                    break;
                case 1:
                    adapter = new com.dalveren.app.data.store.setting.StagFactory();
                    break;
                default:
            }
            factories[index] = adapter;
        }
        return adapter;
    }

    @Override
    public final <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        String className = type.getRawType().getName();
        int i = className.lastIndexOf('.');
        // A class with no dot is in the default package and gets no factory. For example,
        // com.dalveren.app.network.http.data.FeatureToggle yields
        // com.dalveren.app.network.http.data.
        String packageName = (i == -1) ? null : className.substring(0, i);
        if (packageName == null) {
            return null;
        }
        TypeAdapterFactory adapter = null;
        // Held while providerIndexes and factories are read and filled, so concurrent calls see
        // both in a consistent state.
        synchronized (this) {
            Integer index = providerIndexes.get(packageName);
            if (index != null) {
                adapter = getAdapter(index);
            } else {
                // The size counts how many packages are registered so far, so registration picks
                // up where the last miss stopped. At size 2 no case matches, the adapter stays
                // null, and the type gets null.
                switch (providerIndexes.size()) {
                    case 0: {
                        Class clazz = FeatureToggle.class;

                        String defaultPackageName = clazz.getName();
                        i = defaultPackageName.lastIndexOf('.');
                        defaultPackageName = (i == -1) ? null : defaultPackageName.substring(0, i);
                        providerIndexes.put(defaultPackageName, 0);
                        if (packageName.equals(defaultPackageName)) {
                            adapter = getAdapter(0);
                        }
                        // On a match, stop here; otherwise fall into case 1 and register the
                        // second package during the same call.
                        if (adapter != null) {
                            break;
                        }
                    }
                    // fall through: register the next provider package
                    case 1: {
                        Class clazz = SettingConfig.class;

                        String defaultPackageName = clazz.getName();
                        i = defaultPackageName.lastIndexOf('.');
                        defaultPackageName = (i == -1) ? null : defaultPackageName.substring(0, i);
                        providerIndexes.put(defaultPackageName, 1);
                        if (packageName.equals(defaultPackageName)) {
                            adapter = getAdapter(1);
                        }
                        if (adapter != null) {
                            break;
                        }
                    }
                }
            }
        }
        // A null result tells Gson that this factory does not handle the type.
        return adapter != null ? adapter.create(gson, type) : null;
    }

}
