package com.dalveren.iv.model;

import java.util.List;

/**
 * The answer of the algorithm info request (ModelLoader.fetchConfig): code 0 with the list of
 * config files, each with the URL to fetch it and the MD5 of its zip.
 */
public class ConfigResult {
    public int code;
    public String msg;
    public Response data;

    public static class Response {
        public List<ConfigList> configList;

        public static class ConfigList {
            public String name;
            public String url;
            public String messageDigest5;
        }
    }
}
