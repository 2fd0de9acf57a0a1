package com.dalveren.app.web.protocol;

import com.google.gson.JsonElement;

/**
 * Parameters of the web bridge call navigate: the page's config and the nav bar, tabs and popup
 * settings it opens with.
 */
public class NavigateMessage {

  private JsonElement config;
  private String navbarStr;
  private String tabsStr;
  private String tabRightButtonStr;
  private String popUpForBackButtonStr;
  private int pageType;

  public JsonElement getConfig() {
    return config;
  }

  public String getNavbarStr() {
    return navbarStr;
  }

  public String getTabsStr() {
    return tabsStr;
  }

  public String getTabRightButtonStr() {
    return tabRightButtonStr;
  }

  public String getPopUpForBackButtonStr() {
    return popUpForBackButtonStr;
  }

  public int getPageType() {
    return pageType;
  }
}
