/*
 * Provider that builds, per get(), a LoggerImpl over the application's coreContext with a
 * DefaultLogger for $id 0, or a ToastModuleImpl for any other id. Only id 0 reads the AppModule,
 * whose application must be set by then.
 */
package com.dalveren.app.application;

import com.dalveren.addon.logger.impl.DefaultLogger;
import com.dalveren.addon.logger.impl.LoggerImpl;
import com.dalveren.addon.toast.impl.ToastModuleImpl;

import javax.inject.Provider;

public final class LoggerToastFactory implements Provider<Object> {
    public final int $id;
    public final AppModule owner;

    @Override // javax.inject.Provider
    public final Object get() {
        int i = this.$id;
        if (i == 0) {
            AppModule appModule = this.owner;
            return new LoggerImpl(appModule.application.coreContext, new DefaultLogger());
        } else {
            return new ToastModuleImpl();
        }
    }

    public LoggerToastFactory(AppModule appModule, int i) {
        this.$id = i;
        this.owner = appModule;
    }
}
