/*
 * Supplies images for Html.fromHtml by treating each image source as a package name and returning
 * that app's icon, bounded to 70 by 70 pixels.
 */
package guard.core;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.Html;

public class AppIconGetter implements Html.ImageGetter {

    private final Activity activity;

    public AppIconGetter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Drawable getDrawable(String src) {
        try {
            Drawable drawable = activity.getPackageManager().getApplicationIcon(src);
            drawable.setBounds(0, 0, 70, 70);
            return drawable;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
