/*
 * Supplies a Typeface for each style code: 1 light, 2 italic, 3 medium, 4 medium italic, 5 bold, 6
 * bold italic, anything else regular. loadTypeface checks a static cache first. On a miss it tries
 * a font file under the app's private files directory, then falls back to typefaceForStyle.
 * Whatever it ends with is cached, including Typeface.DEFAULT after an error. The SparseArray
 * cache has no locking.
 */
package com.dalveren.sz.szwidget.roboto;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import java.io.File;

@SuppressWarnings("FieldCanBeLocal")
public final class RobotoTypefaces {
    /**
     * Keyed by style code; entries are never removed, so each code resolves at most once per
     * process.
     */
    public static final SparseArray<Typeface> cache = new SparseArray<>(5);

    /**
     * 粗细样式
     */
    public static Typeface typefaceForStyle(int weightStyle) {
        // On API 28+ Typeface.create sets a numeric weight and italic flag; older versions fall
        // back to DEFAULT or the closest built-in style. All five variants are built on every call
        // even though only one is returned.
        @SuppressLint("NewApi") Typeface lightTypeface = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? Typeface.create(Typeface.DEFAULT, 1, false) : Typeface.DEFAULT;
        @SuppressLint("NewApi") Typeface mediumTypeface = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? Typeface.create(Typeface.DEFAULT, 500, false) : Typeface.DEFAULT;
        @SuppressLint("NewApi") Typeface mediumItalicTypeface = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? Typeface.create(Typeface.DEFAULT, 500, true) : Typeface.defaultFromStyle(Typeface.ITALIC);
        @SuppressLint("NewApi") Typeface boldTypeface = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? Typeface.create(Typeface.DEFAULT, 900, false) : Typeface.defaultFromStyle(Typeface.BOLD);
        @SuppressLint("NewApi") Typeface boldItalicTypeface = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? Typeface.create(Typeface.DEFAULT, 900, true) : Typeface.defaultFromStyle(Typeface.BOLD_ITALIC);
        switch (weightStyle) {
            case 1:
                return lightTypeface;
            case 2:
                // Italic uses the built-in style on every API level.
                return Typeface.defaultFromStyle(Typeface.ITALIC);
            case 3:
                return mediumTypeface;
            case 4:
                return mediumItalicTypeface;
            case 5:
                return boldTypeface;
            case 6:
                return boldItalicTypeface;
            default:
                return Typeface.DEFAULT;
        }
    }

    @NonNull
    public static Typeface loadTypeface(@NonNull Context context, int weightStyle) {
        // A cache hit returns the same instance as earlier calls for that code without touching
        // the disk.
        Typeface typeface = cache.get(weightStyle);
        if (typeface == null) {
            Typeface systemTypeface;
            try {
                String fileName;
                switch (weightStyle) {
                    case 1:
                        fileName = "fonts/SZ-Roboto-Light.ttf";
                        break;
                    case 2:
                        fileName = "fonts/SZ-Roboto-Italic.ttf";
                        break;
                    case 3:
                        fileName = "fonts/SZ-Roboto-Medium.ttf";
                        break;
                    case 4:
                        fileName = "fonts/SZ-Roboto-MediumItalic.ttf";
                        break;
                    case 5:
                        fileName = "fonts/SZ-Roboto-Bold.ttf";
                        break;
                    case 6:
                        fileName = "fonts/SZ-Roboto-BoldItalic.ttf";
                        break;
                    default:
                        fileName = "fonts/SZ-Roboto-Regular.ttf";
                        break;
                }
                //在应用私有目录下拿字体
                String fullPath = context.getFilesDir().getPath() + "/sz_live_roboto";
                File file = new File(fullPath, fileName);
                // A missing path, or one that is a directory, falls back to the system typeface
                // for the style.
                if (file.exists() && file.isFile()) {
                    systemTypeface = Typeface.createFromFile(new File(fullPath, fileName));
                } else {
                    systemTypeface = typefaceForStyle(weightStyle);
                }
            } catch (Throwable e) {
                systemTypeface = Typeface.DEFAULT;
            }
            typeface = systemTypeface;
            // Fallbacks are cached too, so a font file that appears later is not used until the
            // process restarts.
            cache.put(weightStyle, typeface);

        }
        return typeface;
    }

}
