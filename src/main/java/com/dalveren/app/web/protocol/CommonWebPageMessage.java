/*
 * Holds the options for opening a web page as a Gson-mapped object, with the page variant under
 * the "__web_page_type__" JSON key. The variant is fixed at creation: with(...) sets it from a
 * caller-supplied value, and the private no-arg constructor defaults it to TYPE_WEB_OLD, which
 * stays if JSON reading finds no such key. Every other field is a plain mutable value with a
 * getter and setter.
 */
package com.dalveren.app.web.protocol;

import com.google.gson.annotations.SerializedName;

public class CommonWebPageMessage {

  /**
   * Constants for webPageType; neither constructor checks that a passed value is one of them.
   */
  public static final int TYPE_WEB_OLD = 0;
  public static final int TYPE_WEB_NEW = 1;
  public static final int TYPE_WEB_SIMPLE = 2;

  /**
   * Final with no setter, so only construction or reflective JSON reading sets it.
   */
  @SerializedName("__web_page_type__")
  private final int webPageType;
  private boolean isPresentModel;
  private boolean chromeMode;
  private boolean logoutAfterFinish;
  private String popupStr;
  private String tabsStr;
  private String navBar;
  private String config;
  /**
   * pageType is an int separate from webPageType and is not tied to the TYPE_WEB_* constants.
   */
  private int pageType;
  private String lastPageJs;
  private String tabRightButtonStr;
  private String popUpForBackButtonStr;
  private String preloadKey;

  /**
   * Static factory and the only public way to construct an instance, since both constructors are
   * private.
   */
  public static CommonWebPageMessage with(int webPageType) {
    return new CommonWebPageMessage(webPageType);
  }

  private CommonWebPageMessage(int webPageType) {
    this.webPageType = webPageType;
  }

  /**
   * Leaves every other field at its Java default: false, null or 0.
   */
  private CommonWebPageMessage() {
    this.webPageType = TYPE_WEB_OLD;
  }

  public String getPopupStr() {
    return popupStr;
  }

  public void setPopupStr(String popupStr) {
    this.popupStr = popupStr;
  }

  public String getTabsStr() {
    return tabsStr;
  }

  public void setTabsStr(String tabsStr) {
    this.tabsStr = tabsStr;
  }

  public String getNavBar() {
    return navBar;
  }

  public void setNavBar(String navBar) {
    this.navBar = navBar;
  }

  public String getConfig() {
    return config;
  }

  public void setConfig(String config) {
    this.config = config;
  }

  public int getPageType() {
    return pageType;
  }

  public void setPageType(int pageType) {
    this.pageType = pageType;
  }

  public String getLastPageJs() {
    return lastPageJs;
  }

  public void setLastPageJs(String lastPageJs) {
    this.lastPageJs = lastPageJs;
  }

  public String getTabRightButtonStr() {
    return tabRightButtonStr;
  }

  public void setTabRightButtonStr(String tabRightButtonStr) {
    this.tabRightButtonStr = tabRightButtonStr;
  }

  public String getPopUpForBackButtonStr() {
    return popUpForBackButtonStr;
  }

  public void setPopUpForBackButtonStr(String popUpForBackButtonStr) {
    this.popUpForBackButtonStr = popUpForBackButtonStr;
  }

  public int getWebPageType() {
    return webPageType;
  }

  public void setPresentModel(boolean presentModel) {
    isPresentModel = presentModel;
  }

  public boolean isPresentModel() {
    return isPresentModel;
  }

  public boolean isChromeMode() {
    return chromeMode;
  }

  public void setChromeMode(boolean chromeMode) {
    this.chromeMode = chromeMode;
  }

  public boolean isLogoutAfterFinish() {
    return logoutAfterFinish;
  }

  public void setLogoutAfterFinish(boolean logoutAfterFinish) {
    this.logoutAfterFinish = logoutAfterFinish;
  }

  public String getPreloadKey() {
    return preloadKey;
  }

  public void setPreloadKey(String preloadKey) {
    this.preloadKey = preloadKey;
  }
}
