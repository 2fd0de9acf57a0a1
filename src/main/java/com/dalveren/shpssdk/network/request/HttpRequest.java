package com.dalveren.shpssdk.network.request;

import java.io.File;
import java.util.IdentityHashMap;

/**
 * The form fields and files of a request, as the form and multipart bodies write them. Keys are
 * compared by identity, so one name may be added more than once.
 */
public class HttpRequest {

    private final IdentityHashMap<ParamKey, String> params = new IdentityHashMap<>();
    private final IdentityHashMap<ParamKey, File> files = new IdentityHashMap<>();

    public HttpRequest addParam(String name, String value) {
        params.put(new ParamKey(name), value);
        return this;
    }

    public HttpRequest addFile(String name, File file) {
        files.put(new ParamKey(name), file);
        return this;
    }

    public IdentityHashMap<ParamKey, String> getParams() {
        return params;
    }

    public IdentityHashMap<ParamKey, File> getFiles() {
        return files;
    }

    /** The name of one field or file. */
    public static final class ParamKey {
        private final String name;

        public ParamKey(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
