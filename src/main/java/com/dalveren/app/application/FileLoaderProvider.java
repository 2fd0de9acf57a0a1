/*
 * Provides a new action sheet addon for id 0 and a new file loader addon for any other id, built
 * fresh on each get() call.
 */
package com.dalveren.app.application;

import com.dalveren.addon.actionsheet.impl.ActionSheetImplV1;
import com.dalveren.addon.fileloader.FileLoaderBridge;
import com.dalveren.addon.fileloader.impl.FileLoaderAddon;
import com.dalveren.app.react.modules.app.fileloader.FileLoaderResponder;
import com.dalveren.core.servicerouter.ServiceRouter;

import javax.inject.Provider;

public final class FileLoaderProvider implements Provider {
    public final int id;
    public final AppModule module;

    public FileLoaderProvider(AppModule appModule, int i) {
        this.id = i;
        this.module = appModule;
    }

    @Override
    public final Object get() {
        switch (this.id) {
            case 0:
                this.module.getClass();
                return new ActionSheetImplV1();
            default:
                this.module.getClass();
                FileLoaderResponder fileLoaderResponder = new FileLoaderResponder();
                // The FileLoaderBridge is registered with the service router before the addon is
                // returned. The registered object is the same-named class from the react context
                // package, and it wraps the same responder that the addon receives. Each get() for
                // this id registers again with a new responder.
                ServiceRouter.INSTANCE.registerClass(
                        FileLoaderBridge.class, new com.dalveren.app.react.context.FileLoaderProvider(fileLoaderResponder)
                );
                return new FileLoaderAddon(fileLoaderResponder);
        }
    }
}
