/*
 * Gson model for a response carrying a code, a message and a list of entries, each describing one
 * video with its formats and a default format. Field names map to JSON keys through
 * @SerializedName, and each class has a toString listing its fields. DispatcherInfo and
 * VideoFormat are non-static inner classes, so code outside Gson needs an enclosing EndPointVid
 * instance to create one.
 */
package com.dalveren.sz.endpoint.endpointservice.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import unnamed.Invoker;

@Keep
public class EndPointVid implements Serializable {
    @SerializedName("code")
    public int code;

    @SerializedName("msg")
    public String msg;

    @SerializedName("data")
    public List<EndPointVid.DispatcherInfo> data;

    /**
     * One video entry: vid string, integer duration, creation time and service id, the list of
     * formats and the default one; create_time is an int, so a JSON number beyond the int range
     * makes Gson fail.
     */
    @Keep
    public class DispatcherInfo implements Serializable {

        @SerializedName("vid")
        public String vid;

        @SerializedName("duration")
        public int duration;

        @SerializedName("create_time")
        public int create_time;

        @SerializedName("serviceID")
        public int serviceID;

        @SerializedName("formats")
        public List<EndPointVid.VideoFormat> formats;

        @SerializedName("default_format")
        public EndPointVid.VideoFormat default_format;

        @Override
        @NotNull
        public String toString() {
            // The serviceID field is labelled serviceId in this output.
            StringBuilder sb = Invoker.toStringBuilder("DispatcherInfo{vid=");
            sb.append(this.vid);
            sb.append(", duration=");
            sb.append(this.duration);
            sb.append(", create_time=");
            sb.append(this.create_time);
            sb.append(", serviceId=");
            sb.append(this.serviceID);
            sb.append(", formats=");
            // formats and default_format may be null; either being null is printed as null.
            sb.append(this.formats);
            sb.append(", default_format=");
            sb.append(this.default_format);
            sb.append("}");
            return sb.toString();
        }
    }

    /**
     * One rendition of a video: integer format, defn, profile, path and url strings, and integer
     * width and height; fields absent from the JSON stay 0 or null.
     */
    @Keep
    public class VideoFormat implements Serializable {

        @SerializedName("format")
        public int format;

        @SerializedName("defn")
        public String defn;

        @SerializedName("profile")
        public String profile;

        @SerializedName("path")
        public String path;

        @SerializedName("url")
        public String url;

        @SerializedName("width")
        public int width;

        @SerializedName("height")
        public int height;

        @Override
        @NotNull
        public String toString() {
            StringBuilder sb = Invoker.toStringBuilder("VideoFormat{format=");
            sb.append(this.format);
            sb.append(", defn=");
            sb.append(this.defn);
            sb.append(", profile=");
            sb.append(this.profile);
            sb.append(", path=");
            sb.append(this.path);
            sb.append(", url=");
            sb.append(this.url);
            sb.append(", width=");
            sb.append(this.width);
            sb.append(", height=");
            return sb.append(this.height).append("}").toString();
        }

    }

    @Override
    @NotNull
    public String toString() {
        // code and msg are printed as received; a response whose code signals failure is printed
        // the same way as a successful one.
        StringBuilder sb = Invoker.toStringBuilder("EndPointVid{code=");
        sb.append(this.code);
        sb.append(", msg=");
        sb.append(this.msg);
        sb.append(", data=");
        // Prints null when data is null, for example when the response omits
        // "data".
        sb.append(this.data);
        sb.append("}");
        return sb.toString();
    }
}
