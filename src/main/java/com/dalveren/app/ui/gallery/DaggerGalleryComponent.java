package com.dalveren.app.ui.gallery;

import com.dalveren.app.activity.ActivityModule;
import com.dalveren.app.appuser.AppUserComponent;

/**
 * Builds the gallery screen's GalleryComponent from its activity module and the user component it
 * depends on; both must be set before build.
 */
public final class DaggerGalleryComponent {

    private DaggerGalleryComponent() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private ActivityModule activityModule;
        private AppUserComponent appUserComponent;

        private Builder() {
        }

        public Builder activityModule(ActivityModule activityModule) {
            if (activityModule == null) {
                throw new NullPointerException("activityModule");
            }
            this.activityModule = activityModule;
            return this;
        }

        public Builder parent(AppUserComponent appUserComponent) {
            if (appUserComponent == null) {
                throw new NullPointerException("parent");
            }
            this.appUserComponent = appUserComponent;
            return this;
        }

        public GalleryComponent build() {
            if (activityModule == null) {
                throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
            }
            if (appUserComponent == null) {
                throw new IllegalStateException(AppUserComponent.class.getCanonicalName() + " must be set");
            }
            return new GalleryComponent(activityModule, appUserComponent);
        }
    }
}
