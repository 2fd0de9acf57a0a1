// Stand-in for the Facebook SDK's gaming context chooser (com.facebook.gamingservices
// .ContextChooseDialog): no dialog is shown here. b(dialog, response) is the SDK's daemon callback
// step: it keeps the response that ends the dialog.
package com.facebook.gamingservices;

import com.facebook.GraphResponse;

public class ContextChooseDialog {
    public GraphResponse response;

    public static void b(ContextChooseDialog dialog, GraphResponse response) {
        dialog.response = response;
    }
}
