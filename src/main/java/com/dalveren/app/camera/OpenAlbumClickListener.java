/*
 * Click handler that opens the photo picker in album mode for a result, passing the gallery mode,
 * an album flag and the activity's filter code.
 */
package com.dalveren.app.camera;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dalveren.app.ui.photo.PhotoProxyActivity_;

public final class OpenAlbumClickListener implements View.OnClickListener {
    public final MakePhotoActivity activity;

    public OpenAlbumClickListener(MakePhotoActivity makePhotoActivity) {
        this.activity = makePhotoActivity;
    }

    @Override
    public final void onClick(View view) {
        MakePhotoActivity makePhotoActivity = this.activity;
        Intent intent = new Intent(makePhotoActivity, PhotoProxyActivity_.class);
        intent.putExtra("galleryMode", 3);
        intent.putExtra("fromAlbum", true);
        intent.putExtra("filterCode", this.activity.filterCode);
        if (makePhotoActivity instanceof Activity) {
            // Request code 4 identifies this album pick when its result comes back to the
            // activity.
            androidx.core.app.ActivityCompat.startActivityForResult((Activity) makePhotoActivity, intent, 4, null);
        } else {
            makePhotoActivity.startActivity(intent, null);
        }
    }
}
