/*
 * Holds an image upload configuration: a version number plus a map from integer keys to Config
 * entries, each wrapping one Upload block with slice, retry, concurrency, backoff and default
 * original-image count settings. The classes carry only public fields and toString methods. @Keep
 * stops the Android shrinker from renaming them, so reflection-based mapping can still find the
 * fields by name.
 */
package com.dalveren.sz.picuploadsdk.strategy.model;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.HashMap;

@Keep
public class MmsImageConfigModel {
    public int ver;
    /**
     * Null until something fills it in; HashMap gives no ordering over the integer keys. The outer
     * class does not implement Serializable, though Config and Upload do.
     */
    public HashMap<Integer, Config> configs;

    @Keep
    public static class Config implements Serializable {
        public Upload upload;

        @Override
        public String toString() {
            return "Config{" +
                    "upload=" + upload +
                    '}';
        }
    }


    /**
     * slice: 分片大小
     * retry_count: 重试次数
     * concurrency: 并发
     * backoff_time: 每次重试时间
     * default_img_count: 默认需要上传的原图数量
     */
    @Keep
    public static class Upload implements Serializable {
        public int slice;
        public int retry_count;
        public int concurrency;
        public int backoff_time;
        public int default_img_count;

        @Override
        public String toString() {
            return "Upload{" +
                    "slice=" + slice +
                    ", retry_count=" + retry_count +
                    ", concurrency=" + concurrency +
                    ", backoff_time=" + backoff_time +
                    ", default_img_count=" + default_img_count +
                    '}';
        }
    }
}
