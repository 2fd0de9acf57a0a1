/*
 * V2 action sheet addon, also building its dialogs with a new ActionSheetDialogProvider.
 */
package com.dalveren.addon.actionsheet.impl;

import com.dalveren.addon.actionsheet.ActionSheetAddonV2;

public final class ActionSheetImplV2 extends ActionSheetAddonV2 {
   public ActionSheetImplV2() {
      super(new ActionSheetDialogProvider());
   }
}
