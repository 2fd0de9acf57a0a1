/*
 * Static helpers copy database and wire-protocol records into app model objects, replacing absent
 * values with fixed defaults: -1 for numbers, false for flags and empty text for strings.
 * copyActionContent fills an ActionContentInfo from a database row and decodes its stored ID bytes
 * as JSON, falling back to a wire-encoded message. It then decides showRating from RatingStore
 * preferences, which it may also update. copyUserInfo fills a UserInfo from a ResponseCommon and,
 * when account extra info is present, parses it and passes it to copyAccountExtInfo.
 */
package com.dalveren.app.domain.data;

import android.text.TextUtils;


import com.ixtefen.android.appkit.logging.AppLogger;
import com.ixtefen.android.appkit.tools.helper.CountryDateFormats;
import com.dalveren.app.data.store.RatingStore;
import com.dalveren.app.data.viewmodel.ActionContentInfo;
import com.dalveren.app.database.orm.bean.DBActionContent;
import com.dalveren.app.network.http.data.noti.model.IdInfoV2;
import com.dalveren.app.network.WireHolder;
import com.dalveren.app.util.datastore.LongPref;
import com.dalveren.plugins.accountfacade.data.model.UserInfo;
import com.dalveren.protocol.action.IdInfo;
import com.dalveren.protocol.action.ResponseCommon;
import com.dalveren.protocol.shop.AccountExtInfo;
import com.dalveren.protocol.shop.FeedAccountInfo;
import com.dalveren.protocol.shop.LiveAccountInfo;

import java.io.IOException;

public final class InfoMapper {
   /**
    * Overwrites each listed field of info from the row, then sets showRating. Fields such as
    * images and rich contents are passed through unchanged, with no null substitution.
    */
   public static void copyActionContent(DBActionContent dbActionContent, ActionContentInfo info, RatingStore store) {
      info.setId(dbActionContent.getId());
      // new String(byte[]) decodes with the platform's default charset, whereas the ID bytes below
      // are decoded explicitly as UTF-8.
      info.setContent(new String(dbActionContent.getContent()));
      info.setActionRedirectType(dbActionContent.getActionRedirectType());
      info.setImages(dbActionContent.getImages());
      info.setCreateTime(dbActionContent.getCreateTime());
      info.setTitle(dbActionContent.getTitle());
      info.setActionType(dbActionContent.getActionType());
      info.setActionRedirectUrl(dbActionContent.getActionRedirectUrl());
      info.setActionAppPath(dbActionContent.getActionAppPath());
      info.setActionReactNativePath(dbActionContent.getActionReactNativePath());
      // The helpers turn null wrappers into -1, so a missing group id and a stored -1 look the
      // same afterwards.
      info.setGroupId(toLongOrMinusOne(dbActionContent.getGroupId()));
      info.setGroupedCount(toIntOrMinusOne(dbActionContent.getGroupedCount()));
      info.setActionCategory(toIntOrMinusOne(dbActionContent.getActionCategory()));
      String avatarImage = dbActionContent.getAvatarImage();
      info.setAvatarImage(avatarImage == null ? "" : avatarImage);
      String apprl = dbActionContent.getApprl();
      info.setApprl(apprl == null ? "" : apprl);
      String traceId = dbActionContent.getTraceId();
      info.setTraceId(traceId != null ? traceId : "");
      info.setRichImages(dbActionContent.getRichImages());
      info.setArBigBanner(dbActionContent.getArBigBanner());
      info.setRichContents(dbActionContent.getRichContents());
      info.setBusinessComponentId(dbActionContent.getBusinessComponentId());
      info.setBigBannerAspectRatio(dbActionContent.getBigBannerAspectRatio());
      byte[] idInfoBytes = dbActionContent.getIdInfo();
      int showRating = 0;
      // With no stored ID bytes, the order, checkout, refund and other ID fields keep whatever
      // values info already had.
      if (idInfoBytes != null) {
         try {
            // The first attempt reads the bytes as UTF-8 JSON for IdInfoV2. Anything thrown sends
            // control to the fallback below, including Gson returning null for empty input, which
            // then fails on the first getter.
            IdInfoV2 idInfo = new com.google.gson.Gson().fromJson(new String(dbActionContent.getIdInfo(), java.nio.charset.StandardCharsets.UTF_8), IdInfoV2.class);
            info.setOrderId(toLongOrMinusOne(idInfo.getOrderId()));
            info.setCheckoutId(toLongOrMinusOne(idInfo.getCheckoutId()));
            info.setRefundId(toLongOrMinusOne(idInfo.getRefundId()));
            info.setReturnId(toLongOrMinusOne(idInfo.getReturnId()));
            info.setShopId(toLongOrMinusOne(idInfo.getShopId()));
            info.setBuyerId(toLongOrMinusOne(idInfo.getBuyerId()));
            info.setItemId(toLongOrMinusOne(idInfo.getItemId()));
            info.setTaskId(toLongOrMinusOne(idInfo.getTaskId()));
            info.setWithdrawalId(toLongOrMinusOne(idInfo.getWithdrawalId()));
         } catch (Throwable e) {
            // fall back to the legacy IdInfo encoding
            try {
               // The fallback parses the same bytes, across their full length, as a wire-encoded
               // IdInfo message.
               IdInfo legacyIdInfo = WireHolder.wire.parseFrom(dbActionContent.getIdInfo(), 0, dbActionContent.getIdInfo().length, IdInfo.class);
               info.setOrderId(toLongOrMinusOne(legacyIdInfo.orderid));
               info.setCheckoutId(toLongOrMinusOne(legacyIdInfo.checkout_id));
               info.setRefundId(toLongOrMinusOne(legacyIdInfo.refund_id));
               info.setReturnId(toLongOrMinusOne(legacyIdInfo.return_id));
               info.setShopId(toLongOrMinusOne(legacyIdInfo.shopid));
               // buyer_id and taskid are Integer fields in this message, so they go through the
               // int helper, while the JSON path uses the long one for both.
               info.setBuyerId(toIntOrMinusOne(legacyIdInfo.buyer_id));
               info.setItemId(toLongOrMinusOne(legacyIdInfo.itemid));
               info.setTaskId(toIntOrMinusOne(legacyIdInfo.taskid));
               info.setWithdrawalId(toLongOrMinusOne(legacyIdInfo.withdrawal_id));
            } catch (Throwable parseError) {
               // Both decodings failed. The error is only logged, and the ID fields keep their
               // earlier values.
               AppLogger.d(parseError);
            }
         }
      }

      // 2592000 seconds is 30 days
      if (dbActionContent.getActionType() == 210 || dbActionContent.getActionType() == 146) {
         int ratingStatus = store.getRatingStatus();
         // Status 0 with at least 30 days since ratingTime restarts the prompt for this row,
         // stamping the current time and this id, and showRating stays 0. For example, a
         // ratingTime 31 days old gives an elapsed time of 2678400, which passes the check.
         if (ratingStatus == 0 && CountryDateFormats.currentUnixTime() - store.ratingTime.getValue() >= 2592000) {
            store.ratingTime.setValue(CountryDateFormats.currentUnixTime());
            store.ratingContentId.setValue(dbActionContent.getId());
            store.ratingStatus.setValue(0);
         } else {
            long contentId = dbActionContent.getId();
            LongPref contentIdPref;
            // Counts as the same content when the status is 0, 1 or 2 and the stored content id,
            // read straight from the preference's data store by key and default, equals this row's
            // id.
            boolean isSameContent = (store.getRatingStatus() == 1 || store.getRatingStatus() == 0 || store.getRatingStatus() == 2)
                  && (contentIdPref = store.ratingContentId).dataStore.getLong(contentIdPref.key, contentIdPref.defaultValue) == contentId;
            if (isSameContent) {
               // For example, status 1 with stored id 7 and row id 7 yields showRating 1.
               showRating = store.getRatingStatus();
            } else if (!((store.getRatingStatus() != -1 || store.lastRatingStatus.getValue() != -1)
                  && CountryDateFormats.currentUnixTime() - store.ratingTime.getValue() < 2592000)) {
               // Reached when both status and lastRatingStatus are -1, or when 30 days have
               // passed. This row then takes over the prompt, and showRating stays 0.
               store.ratingTime.setValue(CountryDateFormats.currentUnixTime());
               store.ratingContentId.setValue(dbActionContent.getId());
               store.ratingStatus.setValue(0);
            } else {
               // Another content holds the prompt inside the 30-day window. For example, status 1,
               // stored id 7, row id 8 and 10 days elapsed gives -1.
               showRating = -1;
            }
         }
      } else {
         showRating = -1;
      }
      info.setShowRating(showRating);
   }

   /**
    * A null response leaves userInfo untouched. Otherwise user id, tokens and country are always
    * written, and account fields are written only when response.acc is present.
    */
   public static void copyUserInfo(ResponseCommon response, UserInfo userInfo) {
      if (response != null) {
         userInfo.setUserId(toLongOrMinusOne(response.userid));
         String vCodeToken = response.vcode_token;
         userInfo.setVCodeToken(vCodeToken == null ? "" : vCodeToken);
         String country = response.country;
         userInfo.setCountry(country == null ? "" : country);
         String token = response.token;
         userInfo.setToken(token == null ? "" : token);
         if (response.acc != null) {
            String portrait = response.acc.portrait;
            userInfo.setAvatarId(portrait == null ? "" : portrait);
            String password = response.acc.password;
            userInfo.setPassword(password == null ? "" : password);
            // hasPassword is true only for a non-null, non-empty password, so an empty string
            // counts as no password.
            userInfo.setHasPassword(!TextUtils.isEmpty(response.acc.password));
            String phone = response.acc.phone;
            userInfo.setPhone(phone == null ? "" : phone);
            userInfo.setIsPhoneVerified(toBoolean(response.acc.phone_verified));
            String email = response.acc.email;
            userInfo.setEmail(email == null ? "" : email);
            String username = response.acc.username;
            userInfo.setUsername(username != null ? username : "");
            userInfo.setUserStatus(toIntOrMinusOne(response.acc.status));
            userInfo.setShopId(toLongOrMinusOne(response.acc.shopid));
            userInfo.setSeller(toBoolean(response.acc.is_seller));
            userInfo.setPhonePublic(toBoolean(response.acc.phone_public));
            userInfo.setEmailVerified(toBoolean(response.acc.email_verified));
            // Unlike the other account fields, pnOption is skipped when absent, so userInfo keeps
            // its earlier value instead of getting -1.
            if (response.acc.pn_option != null) {
               userInfo.setPnOption(toLongOrMinusOne(response.acc.pn_option));
            }

            userInfo.setCrossBorderOption(toIntOrMinusOne(response.acc.cb_option));
            if (response.acc.extinfo != null) {
               try {
                  // Parses the extinfo bytes as an AccountExtInfo message. The ext fields are
                  // copied first, then the optional feed and live flags, and only after parsing
                  // succeeds.
                  AccountExtInfo accountExtInfo = WireHolder.wire.parseFrom(response.acc.extinfo.toByteArray(), 0, response.acc.extinfo.size(), AccountExtInfo.class);
                  copyAccountExtInfo(accountExtInfo, userInfo);
                  if (accountExtInfo.feed_account_info != null) {
                     FeedAccountInfo feedAccountInfo = accountExtInfo.feed_account_info;
                     userInfo.setFeedInfo(feedAccountInfo.is_kol, feedAccountInfo.can_post_feed);
                  }

                  if (accountExtInfo.live_account_info != null) {
                     LiveAccountInfo liveAccountInfo = accountExtInfo.live_account_info;
                     userInfo.setLiveAccountInfo(liveAccountInfo.is_host, liveAccountInfo.is_banned);
                  }
               } catch (IOException e) {
                  // After an IOException none of the ext-derived fields are set. Other exception
                  // types are not caught here.
                  AppLogger.d(e);
               }
            }

         }
      }
   }

   /**
    * Expects a non-null accountExtInfo, since it is dereferenced at once. The holiday and access
    * groups are written only when their leading field is present. BA check status and nickname are
    * always written, defaulting to 0 and empty text.
    */
   public static void copyAccountExtInfo(AccountExtInfo accountExtInfo, UserInfo userInfo) {
      if (accountExtInfo.holiday_mode_on != null) {
         userInfo.setHolidayMode(toBoolean(accountExtInfo.holiday_mode_on));
         int holidayModeTime;
         if (accountExtInfo.holiday_mode_mtime != null) {
            holidayModeTime = toIntOrMinusOne(accountExtInfo.holiday_mode_mtime);
         } else {
            // A present holiday flag with no modification time is stamped with the current Unix
            // time instead.
            holidayModeTime = CountryDateFormats.currentUnixTime();
         }

         userInfo.setHolidayModeTime(holidayModeTime);
      }

      if (accountExtInfo.access != null) {
         userInfo.setWalletSetting(toIntOrMinusOne(accountExtInfo.access.wallet_setting));
         int walletProvider;
         if (accountExtInfo.access.wallet_provider != null) {
            walletProvider = accountExtInfo.access.wallet_provider;
         } else {
            walletProvider = 0;
         }

         userInfo.setBuyerWalletProvider(walletProvider);
         // The raw provider, possibly null, is passed on alongside the 0-defaulted int.
         userInfo.setBuyerWalletProviderObj(accountExtInfo.access.wallet_provider);
         int wholesaleSetting;
         if (accountExtInfo.access.seller_wholesale_setting != null) {
            wholesaleSetting = accountExtInfo.access.seller_wholesale_setting;
         } else {
            wholesaleSetting = 0;
         }

         boolean wholesaleEnabled = false;
         // Only the exact value 1 enables wholesale; 0, 2 or an absent setting all give false.
         if (wholesaleSetting == 1) {
            wholesaleEnabled = true;
         }

         userInfo.setWholesaleEnabled(wholesaleEnabled);
         userInfo.setAutoTranslationEnabled(toBoolean(accountExtInfo.access.auto_translation_enabled));
      }

      int baCheckStatus;
      if (accountExtInfo.ba_check_status != null) {
         baCheckStatus = accountExtInfo.ba_check_status;
      } else {
         baCheckStatus = 0;
      }

      userInfo.setBACheckStatus(baCheckStatus);
      String nickname = accountExtInfo.nickname;
      userInfo.setNickname(nickname == null ? "" : nickname);
   }

   public static boolean toBoolean(Boolean b) {
      boolean result;
      if (b == null) {
         result = false;
      } else {
         result = b;
      }

      return result;
   }

   /**
    * Because null maps to -1, a real -1 cannot be told apart from a missing value.
    */
   public static int toIntOrMinusOne(Integer number) {
      int result;
      if (number == null) {
         result = -1;
      } else {
         result = number.intValue();
      }

      return result;
   }

   public static long toLongOrMinusOne(Long number) {
      long result;
      if (number == null) {
         result = -1L;
      } else {
         result = number;
      }

      return result;
   }
}
