package com.dalveren.app.web.protocol;

/**
 * Parameters of the web bridge call showMapPage and of the map route: the place to show and the
 * titles of the page.
 */
public class ShowMapMessage {

  private double latitude;
  private double longitude;
  private String title;
  private String shopname;
  private String pageTitle;

  public double getLatitude() {
    return latitude;
  }

  public double getLongitude() {
    return longitude;
  }

  public String getTitle() {
    return title;
  }

  public String getShopname() {
    return shopname;
  }

  public String getPageTitle() {
    return pageTitle;
  }
}
