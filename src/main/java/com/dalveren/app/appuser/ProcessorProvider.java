/*
 * Accessors a component implements to hand out network, web and React processors and their
 * dependency holders. Several share a return type: getCoreProcessor and getNotificationProcessor
 * give ActionRequiredEvent, getNotificationFeedProcessor and getProfileProcessor give
 * EmailVerifiedDependencies, and getNotificationActionProcessor and
 * getRemoveAccountFromGroupProcessor give DeleteDependencies. Callers choose a binding by method
 * name, not type. AppUserComponent extends this interface and builds several of its defaults on
 * these methods.
 */
package com.dalveren.app.appuser;

public interface ProcessorProvider {
  com.dalveren.app.network.processors.spp.ForceLogoutHandler getAuthDispatcher();

  com.dalveren.app.network.processors.feed.FeedProcessor getBatchProcessor();

  com.dalveren.app.network.processors.spp.LogoutProcessor.LogoutUserState getClearCountCookieProcessor();

  com.dalveren.app.network.processors.extended.clientstats.ClientStatsProcessor.ClientStatsHolder getClientStatProcessor();

  com.dalveren.app.network.processors.notification.NotificationReceivedProcessor.ActionRequiredEvent getCoreProcessor();

  com.dalveren.app.network.processors.login.LoginProcessor.LoginSuccessHandler getGeneralProcessor();

  com.dalveren.app.network.processors.login.LoginProcessor.LoginFlow getGetRequestTokenProcessor();

  com.dalveren.app.network.processors.cart.CartProcessor getInboxListProcessor();

  com.dalveren.app.network.processors.inbox.InboxProcessor getInboxProcessor();

  com.bumptech.glide.load.engine.LfTriggerCondition getModuleProtocolEngine();

  com.dalveren.app.web.processor.BaStatusProcessor.BaStatusContext getNativeProcessor();

  /**
   * AppUserComponent.getDeleteDependencies returns this one, not
   * getRemoveAccountFromGroupProcessor.
   */
  com.dalveren.app.network.processors.notification.NotificationDeletedProcessor.DeleteDependencies getNotificationActionProcessor();

  /**
   * AppUserComponent.getEmailVerifiedDependencies returns this one, not getProfileProcessor.
   */
  com.dalveren.app.network.processors.notification.EmailVerifiedProcessor.EmailVerifiedDependencies getNotificationFeedProcessor();

  /**
   * AppUserComponent.getActionRequiredEvent returns this one, not getCoreProcessor.
   */
  com.dalveren.app.network.processors.notification.NotificationReceivedProcessor.ActionRequiredEvent getNotificationProcessor();

  com.dalveren.app.network.processors.notification.pnsystemmessage.IncomingVoiceCallPnProcessor getOrderDetailProcessor();

  com.dalveren.app.network.processors.notification.pnsystemmessage.MissedVoiceCallPnProcessor getOrderListProcessor();

  androidx.core.b_2 getProductDetailProcessor();

  com.dalveren.app.web.processor.UserLocationProcessor.UserLocationContext getProfileDetailProcessor();

  com.dalveren.app.network.processors.notification.EmailVerifiedProcessor.EmailVerifiedDependencies getProfileProcessor();

  com.dalveren.app.network.processors.BackendResponseProcessor.BusHolder getPushDispatcher();

  com.dalveren.app.react.processor.PageDidMountProcessor.PageDidMountHolder getRegisterInfoProcessor();

  com.dalveren.app.network.processors.notification.NotificationDeletedProcessor.DeleteDependencies getRemoveAccountFromGroupProcessor();

  /**
   * AppUserComponent.getSppHolderTwo returns this.
   */
  com.dalveren.app.network.processors.spp.SppHolderTwo getShopeePayAccountProcessor();

  com.google.android.exoplayer2.extractor.g getShopeePayApiProcessor();

  /**
   * AppUserComponent.getSppHolderOne returns this.
   */
  com.dalveren.app.network.processors.spp.SppHolderOne getStartVerificationForSmsProcessor();
}
