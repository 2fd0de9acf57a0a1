/*
 * Action sheet addon that builds its dialogs with a new ActionSheetDialogProvider.
 */
package com.dalveren.addon.actionsheet.impl;

import com.dalveren.addon.actionsheet.ActionSheetAddon;

public final class ActionSheetImplV1 extends ActionSheetAddon {
   public ActionSheetImplV1() {
      super(new ActionSheetDialogProvider());
   }
}
