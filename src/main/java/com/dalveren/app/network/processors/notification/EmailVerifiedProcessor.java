/*
 * Handles the email-verified notification for the signed-in user. When the notification's user id
 * matches the current user, it marks the in-memory UserInfo verified and updates the stored
 * DBUserInfo row through the ORMLite DAO of the user-info table. It then posts two bus events.
 * Database failures are logged and never stop the events from being posted.
 */
package com.dalveren.app.network.processors.notification;

import com.ixtefen.android.appkit.database.dao.OrmDatabaseHelper;
import com.ixtefen.android.appkit.eventbus.BusEvent;
import com.ixtefen.android.appkit.logging.AppLogger;
import com.ixtefen.android.appkit.tools.helper.CountryDateFormats;
import com.j256.ormlite.dao.Dao;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.database.orm.bean.DBUserInfo;
import com.dalveren.app.domain.data.InfoMapper;
import com.dalveren.app.util.EventBusHelper;
import com.dalveren.arch.network.tcp.processor.TcpProcessor.NotificationListener;
import com.dalveren.plugins.accountfacade.data.model.UserInfo;
import com.dalveren.protocol.action.Notification;

import java.sql.SQLException;

public final class EmailVerifiedProcessor implements NotificationListener {
  @Override
  public final void process(Notification notification) {
    EmailVerifiedDependencies emailVerifiedDependencies =
        ShopeeApplication.getInstance().userComponent.getNotificationFeedProcessor();
    // Notifications for any other user id are ignored: nothing is stored and no event is posted.
    if (emailVerifiedDependencies.userInfo.getUserId()
        == InfoMapper.toLongOrMinusOne(notification.userid)) {
      emailVerifiedDependencies.userInfo.setEmailVerified(true);

      long userId = emailVerifiedDependencies.userInfo.getUserId();
      OrmDatabaseHelper userHelper = (OrmDatabaseHelper) com.dalveren.app.database.AppDatabase2.getInstance().getDaoMap().get(com.dalveren.app.database.AppDatabase2.USER_INFO_DAO);
      DBUserInfo userInfo = null;
      DBUserInfo pendingUpdateDBUserInfo;
      try {
        Dao dao = userHelper.getDao();
        // queryForId returns null when the table has no row for this user, and that skips every
        // later write.
        pendingUpdateDBUserInfo = (DBUserInfo) dao.queryForId(userId);
        // Only a row that reports a pending email-verify update has its pending flag cleared, and
        // it is saved at once, before the age check below.
        if (pendingUpdateDBUserInfo != null && pendingUpdateDBUserInfo.needsEmailVerifyUpdate()) {
          pendingUpdateDBUserInfo.resetPendingFlag();
          try {
            dao.createOrUpdate(pendingUpdateDBUserInfo);
          } catch (SQLException e) {
            AppLogger.logException(e);
          }
        }
      } catch (SQLException e) {
        AppLogger.logException(e);
        // Clearing the reference after a failed query keeps the later steps from writing a row
        // that was never read.
        pendingUpdateDBUserInfo = null;
      }

      if (pendingUpdateDBUserInfo != null) {
        // stale record: set the verified flag and refresh its timestamp
        if (CountryDateFormats.currentUnixTime() - pendingUpdateDBUserInfo.getLastUpdateTime() > 86400) {
          // Example: a row last updated at 1,000, with the current time at 90,000, differs by
          // 89,000, which is over 86,400, so it takes this branch and userInfo stays null.
          OrmDatabaseHelper staleHelper = (OrmDatabaseHelper) com.dalveren.app.database.AppDatabase2.getInstance().getDaoMap().get(com.dalveren.app.database.AppDatabase2.USER_INFO_DAO);
          try {
            Dao dao = staleHelper.getDao();
            pendingUpdateDBUserInfo.setEmailVerifiedFlag(true);
            pendingUpdateDBUserInfo.setLastUpdateTime(CountryDateFormats.currentUnixTime());
            dao.createOrUpdate(pendingUpdateDBUserInfo);
          } catch (SQLException e) {
            AppLogger.logException(e);
          }
        } else {
          // Handing the row to userInfo leaves its save to the block below.
          userInfo = pendingUpdateDBUserInfo;
        }
      }
      // A row updated within the last day gets the verified flag and a fresh timestamp here.
      if (userInfo != null) {
        userInfo.setEmailVerifiedFlag(true);
        OrmDatabaseHelper saveHelper = (OrmDatabaseHelper) com.dalveren.app.database.AppDatabase2.getInstance().getDaoMap().get(com.dalveren.app.database.AppDatabase2.USER_INFO_DAO);
        try {
          Dao dao = saveHelper.getDao();
          userInfo.setLastUpdateTime(CountryDateFormats.currentUnixTime());
          dao.createOrUpdate(userInfo);
        } catch (SQLException e) {
          AppLogger.logException(e);
        }
      }
      // The first event carries the updated in-memory UserInfo; the second carries no payload.
      emailVerifiedDependencies.eventBus.post("EMAIL_VERIFIED",
          new BusEvent(emailVerifiedDependencies.userInfo));

      emailVerifiedDependencies.eventBus.post(
          "ACCOUNT_EVENT_EMAIL_VERIFIED", new BusEvent());
    }
  }

  public static final class EmailVerifiedDependencies {
    public EventBusHelper eventBus;
    public UserInfo userInfo;
    public androidx.browser.customtabs.SplashLaunchFlags userInfoStore;

    public EmailVerifiedDependencies(EventBusHelper eventBus,
        UserInfo userInfo, androidx.browser.customtabs.SplashLaunchFlags userInfoStore) {
      this.eventBus = eventBus;
      this.userInfo = userInfo;
      this.userInfoStore = userInfoStore;
    }
  }
}
