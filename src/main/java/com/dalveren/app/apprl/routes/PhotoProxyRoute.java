/*
 * Turns route JSON into an intent for PhotoProxyActivity_, copying camera and gallery options as
 * individual extras. The JSON is first bound to CameraRouteParams with the navigator's Gson
 * instance, using RESULT_TYPE as the target type. Each option is then copied only when set, so
 * absent fields reach the activity as missing extras rather than as defaults. Two nested objects,
 * the photo frame info and the RouteMeta returned by getIcCamera3Info, are converted into app-side
 * model classes before being attached.
 */
package com.dalveren.app.apprl.routes;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.dalveren.app.data.viewmodel.camera.IcCamera3Info;
import com.dalveren.app.data.viewmodel.camera.PhotoFrameInfo;
import com.dalveren.app.ui.photo.PhotoProxyActivity_;
import com.dalveren.commonbase.apprl.routes.shared.CameraRouteParams;
import com.dalveren.commonbase.apprl.routes.shared.PhotoFrameInfo2;
import com.dalveren.commonbase.apprl.routes.shared.RouteMeta;
import com.dalveren.commonbase.apprl.routes.shared.TrackingParams;
import com.dalveren.navigator.NavigatorJson;
import com.dalveren.navigator.routing.NavigationRoute;
import com.dalveren.navigator.routing.RouteHandler;
import com.dalveren.navigator.routing.path.NamedRoutePath;
import com.dalveren.navigator.routing.path.PathMatcher;

import java.lang.reflect.Type;

import org.jetbrains.annotations.NotNull;

public final class PhotoProxyRoute extends RouteHandler {

    /**
     * Captured once through an anonymous TypeToken subclass so the parse below binds to
     * CameraRouteParams.
     */
    @NotNull
    public static final Type RESULT_TYPE = new TypeToken<CameraRouteParams>() {}.getType();

    @Override
    public final Intent createIntent(
            Activity activity, NavigationRoute navigationRoute, JsonObject jsonObject, boolean b) {
        // The cast relies on the parse returning CameraRouteParams; nothing here catches a parse
        // failure.
        CameraRouteParams params = (CameraRouteParams) NavigatorJson.gson.fromJson(jsonObject, RESULT_TYPE);

        // A null parse result yields no intent rather than an intent without extras.
        if (params == null) {
            return null;
        }

        Intent intent = new Intent(activity, PhotoProxyActivity_.class);

        // Boolean fields are unboxed only after the null check, so an unset flag adds no extra and
        // the activity sees that key as absent. For example, {"useCamera": true, "ratioWidth": 4,
        // "ratioHeight": 3} produces exactly three extras.
        Boolean option0 = params.getUseCamera();
        if (option0 != null) {
            intent.putExtra("useCamera", option0.booleanValue());
        }

        Boolean option1 = params.getShowPreview();
        if (option1 != null) {
            intent.putExtra("showPreview", option1.booleanValue());
        }

        // Number fields are sent as int through intValue, which truncates, so a cameraMode of 1.9
        // arrives as 1.
        Number option2 = params.getCameraMode();
        if (option2 != null) {
            intent.putExtra("cameraMode", option2.intValue());
        }

        Boolean option3 = params.getApplyCrop();
        if (option3 != null) {
            intent.putExtra("applyCrop", option3.booleanValue());
        }

        Boolean option4 = params.getFromAlbum();
        if (option4 != null) {
            intent.putExtra("fromAlbum", option4.booleanValue());
        }

        Number option5 = params.getGalleryMode();
        if (option5 != null) {
            intent.putExtra("galleryMode", option5.intValue());
        }

        Boolean option6 = params.getFromInstagram();
        if (option6 != null) {
            intent.putExtra("fromInstagram", option6.booleanValue());
        }

        Boolean option7 = params.getCropCamera();
        if (option7 != null) {
            intent.putExtra("cropCamera", option7.booleanValue());
        }

        Number option8 = params.getRatioWidth();
        if (option8 != null) {
            intent.putExtra("ratioWidth", option8.intValue());
        }

        Number option9 = params.getRatioHeight();
        if (option9 != null) {
            intent.putExtra("ratioHeight", option9.intValue());
        }

        Number option10 = params.getMaxImageCount();
        if (option10 != null) {
            intent.putExtra("maxImageCount", option10.intValue());
        }

        Number option11 = params.getMaxVideoCount();
        if (option11 != null) {
            intent.putExtra("maxVideoCount", option11.intValue());
        }

        String option12 = params.getUri();
        if (option12 != null) {
            intent.putExtra("uri", option12);
        }

        Boolean option13 = params.getAllowSpacing();
        if (option13 != null) {
            intent.putExtra("allowSpacing", option13.booleanValue());
        }

        Boolean option14 = params.getAllowEdit();
        if (option14 != null) {
            intent.putExtra("allowEdit", option14.booleanValue());
        }

        // Extra keys repeat the getter names, except here and for resource_id, which use
        // snake_case keys.
        Number option15 = params.getHarborActivity();
        if (option15 != null) {
            intent.putExtra("harbor_activity", option15.intValue());
        }

        Number option16 = params.getResourceId();
        if (option16 != null) {
            intent.putExtra("resource_id", option16.intValue());
        }

        Boolean option17 = params.getFullscreen();
        if (option17 != null) {
            intent.putExtra("fullscreen", option17.booleanValue());
        }

        String option18 = params.getFilterCode();
        if (option18 != null) {
            intent.putExtra("filterCode", option18);
        }

        // The shared PhotoFrameInfo2 is rebuilt as the app's PhotoFrameInfo, with its defaults for
        // missing values.
        PhotoFrameInfo2 option19 = params.getPhotoFrameInfo();
        if (option19 != null) {
            // Only the frame ratio and the horizontal margin are carried over into the new object.
            float frameRatio = option19.getFrameRatio();
            int horizontalMargin = option19.getHorizontalMargin();
            intent.putExtra("photoFrameInfo", new PhotoFrameInfo(frameRatio, horizontalMargin));
        }

        Number option20 = params.getPreferMinImageSize();
        if (option20 != null) {
            intent.putExtra("preferMinImageSize", option20.intValue());
        }

        Boolean option21 = params.getDisableGallerySelection();
        if (option21 != null) {
            intent.putExtra("disableGallerySelection", option21.booleanValue());
        }

        RouteMeta option22 = params.getIcCamera3Info();
        if (option22 != null) {
            // The type is read as an int. Tracking params are copied only when present, so a
            // RouteMeta without them still yields an IcCamera3Info, with null tracking.
            int type = option22.getType();

            TrackingParams trackingParams = option22.getTrackingParams();

            IcCamera3Info.TrackingParams icParams = null;
            if (trackingParams != null) {
                String fromSource = trackingParams.getFromSource();
                String feature = trackingParams.getFeature();
                icParams = new IcCamera3Info.TrackingParams(fromSource, feature);
            }

            intent.putExtra("icCamera3Info", new IcCamera3Info(type, icParams));
        }

        return intent;
    }

    @Override
    @NotNull
    public final Class<PhotoProxyActivity_> getActivityClass() {
        return PhotoProxyActivity_.class;
    }

    @Override
    public final PathMatcher getPathMatcher() {
        return new NamedRoutePath("PHOTO_PROXY");
    }
}
