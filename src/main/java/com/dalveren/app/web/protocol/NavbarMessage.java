package com.dalveren.app.web.protocol;

/**
 * The nav bar settings of a web page; the page shows the title in its nav bar.
 */
public class NavbarMessage {

  private String title;

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }
}
