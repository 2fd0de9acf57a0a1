/*
 * Builds the intent for the SPP_AMOUNT_INPUT route, opening AmountInputActivity with an NFC serial
 * number read from the route JSON. When the activity or the JSON is missing,
 * createIntentWithOption hands the call to the inherited createIntent instead of building the
 * intent itself. Otherwise it always tags the entry as coming from an NFC sticker.
 */
package com.dalveren.app.apprl.routes;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dalveren.app.csb.AmountInputActivity;
import com.dalveren.app.csb.model.NFCPropsData;
import com.dalveren.navigator.options.PushOption;
import com.dalveren.navigator.routing.NavigationRoute;
import com.dalveren.navigator.routing.RouteHandler;
import com.dalveren.navigator.routing.path.NamedRoutePath;
import com.dalveren.navigator.routing.path.PathMatcher;

public final class AmountInputRoute extends RouteHandler {

    @Override
    public final Intent createIntentWithOption(
            Activity activity,
            NavigationRoute routePath,
            JsonObject jsonObject,
            boolean needLogin,
            PushOption pushOption) {
        // The push option is not used on either path.
        if (activity == null || jsonObject == null) {
            return createIntent(activity, routePath, jsonObject, needLogin);
        }

        String nfc_sn = null;
        JsonElement jsonElement = jsonObject.get("nfc_sn");
        if (jsonElement != null) {
            nfc_sn = jsonElement.getAsString();
        }
        // The snake_case key wins, and the camelCase key is read only when the first is absent. If
        // neither is present, the serial falls back to an empty string, so NFCPropsData is never
        // given null.
        if (nfc_sn == null) {
            jsonElement = jsonObject.get("nfcSn");
            if (jsonElement != null) {
                nfc_sn = jsonElement.getAsString();
            }
            if (nfc_sn == null) {
                nfc_sn = "";
            }
        }
        NFCPropsData propsData = new NFCPropsData(nfc_sn);

        Intent intent = new Intent(activity, AmountInputActivity.class);
        intent.putExtra("extra_entry_refer", "NfcSticker");
        intent.putExtra("extra_props_data", propsData);
        return intent;
    }

    @Override
    public final Class<? extends Activity> getActivityClass() {
        return AmountInputActivity.class;
    }

    @Override
    public final PathMatcher getPathMatcher() {
        return new NamedRoutePath("SPP_AMOUNT_INPUT");
    }
}
