/*
 * Pairs a template id with its DUTemplate. Both are non-null, set at construction, and still
 * reassignable, since the fields are public and not final.
 */
package com.dalveren.app.ui.home.native_home.model.home;

import com.ixbevo.dynamic.base.DUTemplate;

import org.jetbrains.annotations.NotNull;

public final class HomeTemplate {
  @NotNull
  public DUTemplate template;
  @NotNull
  public String templateId;

  public HomeTemplate(@NotNull String templateId, @NotNull DUTemplate template) {
    this.templateId = templateId;
    this.template = template;
  }
}
