/*
 * Click handler that returns the captured photo to the caller. It puts the photo Uri, a source
 * flag, its orientation and the frame info into a result intent, sets the result to OK and
 * finishes.
 */
package com.dalveren.app.camera;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.util.ArrayList;

public final class ShareResultClickListener implements View.OnClickListener {
    public final MakePhotoActivity activity;
    public final boolean fromSource = true;
    public final int orientation;
    public final Uri uri;

    @Override
    public final void onClick(View view) {
        String uriString = this.uri.toString();
        Intent intent = new Intent();
        // The Uri travels as a one-element list of strings under the list key.
        ArrayList arrayList = new ArrayList();
        arrayList.add(uriString);
        intent.putExtra("add_product_image_uri_list", arrayList);
        intent.putExtra("add_product_image_source", this.fromSource);
        intent.putExtra("PHOTO_ORIENTATION", this.orientation);
        intent.putExtra("PHOTO_FRAME_INFO", this.activity.photoFrameInfo);
        // -1 is Activity.RESULT_OK.
        this.activity.setResult(-1, intent);
        this.activity.finish();
    }

    public ShareResultClickListener(MakePhotoActivity makePhotoActivity, Uri uri, int orientation) {
        this.activity = makePhotoActivity;
        this.uri = uri;
        this.orientation = orientation;
    }
}
