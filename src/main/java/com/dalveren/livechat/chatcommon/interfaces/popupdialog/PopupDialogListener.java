/*
 * Interface with no methods, so implementing it adds no behaviour or obligations.
 */
package com.dalveren.livechat.chatcommon.interfaces.popupdialog;

public interface PopupDialogListener {

}
