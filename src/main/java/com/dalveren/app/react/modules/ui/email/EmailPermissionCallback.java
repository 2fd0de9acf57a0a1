/*
 * Carries an image url and filename across a permission request. permissionAction uses them to
 * start the save through the module's imageSaveInteractor, and EmailEventRegistrar then handles
 * the resulting WEB_IMAGE_SAVE event.
 */
package com.dalveren.app.react.modules.ui.email;

import com.dalveren.app.helper.PermissionHelper;

public final class EmailPermissionCallback implements PermissionHelper.PermissionCallback {

  public final EmailModuleHelper module;
  public final String imageUrl;
  public final String imageFilename;

  public EmailPermissionCallback(EmailModuleHelper module, String imageUrl, String imageFilename) {
    this.module = module;
    this.imageUrl = imageUrl;
    this.imageFilename = imageFilename;
  }

  @Override
  public void permissionAction() {
    module.imageSaveInteractor.saveImage(this.imageUrl, this.imageFilename, true);
  }

  @Override
  public void onPopupNegative() {

  }

  @Override
  public void onPopupPositive() {

  }
}
