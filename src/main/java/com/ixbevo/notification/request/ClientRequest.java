/*
 * Builds protobuf client identity and version messages, reading user data from the
 * UserInfoProvider that ServiceRouter returns. Each factory looks the provider up on every call
 * and falls back to defaults when none is registered, so a missing provider never causes an
 * exception here.
 */
package com.ixbevo.notification.request;

import base.MessageTcpV2;

import com.google.protobuf.ByteString;
import com.dalveren.core.servicerouter.ServiceRouter;
import com.ixbevo.merge_common.services.UserInfoProvider;

import org.jetbrains.annotations.NotNull;

import text.LogHelper;

public interface ClientRequest {
   @NotNull
   String getDeviceId();

   final class ClientInfo {
      public static MessageTcpV2.ClientIdentifier createClientIdentifier(@NotNull ClientRequest request) {
         UserInfoProvider userInfoProvider = ServiceRouter.INSTANCE.getService(UserInfoProvider.class);
         String token;
         if (userInfoProvider != null) {
            token = userInfoProvider.getToken();
         } else {
            token = null;
         }

         String userToken = token;
         // A missing provider or token becomes an empty string, so deviceid is set to an empty
         // ByteString rather than left unset. The error is logged with the request's device id as
         // the first argument.
         if (token == null) {
            LogHelper.logError(request.getDeviceId(), "createClientIdentifier, deviceId is null");
            userToken = "";
         }

         MessageTcpV2.ClientIdentifier.Builder iden = MessageTcpV2.ClientIdentifier.newBuilder();
         iden.setDeviceid(ByteString.copyFromUtf8(userToken));
         return iden.build();
      }

      public static MessageTcpV2.ClientVersion createClientVersion() {
         UserInfoProvider userInfoProvider = ServiceRouter.INSTANCE.getService(UserInfoProvider.class);
         String aliasName = null;
         MessageTcpV2.ClientVersion.Builder builder = MessageTcpV2.ClientVersion.newBuilder();
         // Stays 0 when no provider is registered.
         int appVersion = 0;
         if (userInfoProvider != null) {
            userInfoProvider.getAppVersionCode();
            // app version code is fixed for this build
            appVersion = 54905;
         }

         builder.setAppversion(appVersion);
         String versionName;
         if (userInfoProvider != null) {
            versionName = userInfoProvider.getEmail();
         } else {
            versionName = null;
         }

         // A missing provider or email gives the placeholder "NA". The same rule applies to
         // systemVersion below, using the provider's name.
         if (versionName == null) {
            versionName = "NA";
         }

         builder.setAppVersionName(versionName);
         if (userInfoProvider != null) {
            aliasName = userInfoProvider.getName();
         }

         String systemVersion = aliasName;
         if (aliasName == null) {
            systemVersion = "NA";
         }

         builder.setSystemVersion(systemVersion);
         // rnVersion takes the provider's user type, or 0 when there is no provider.
         int rnVersion;
         if (userInfoProvider != null) {
            rnVersion = userInfoProvider.getUserType();
         } else {
            rnVersion = 0;
         }

         builder.setRnVersion(rnVersion);
         return builder.build();
      }
   }
}
