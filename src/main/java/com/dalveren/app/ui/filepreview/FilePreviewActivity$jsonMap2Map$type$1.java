/*
 * A Gson TypeToken that captures the type Map<String, ? extends String>, so JSON can be read back
 * into a map of strings.
 */
package com.dalveren.app.ui.filepreview;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

public final class FilePreviewActivity$jsonMap2Map$type$1 extends TypeToken<Map<String, ? extends String>> {
}
