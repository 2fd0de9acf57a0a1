/*
 * Declares ReportHeader, the metadata that goes with each reported payload. A header is assembled
 * through ReportHeaderBuilder, whose build copies every builder field into a new ReportHeader. Six
 * fields have no builder method and can only be filled afterwards through the header's setters.
 * DefaultReportModule.buildHeader then copies every field, one to one, into the tracking kit's
 * Header, so this class and that method must list the same fields.
 */
package com.dalveren.sz.mmsregistry.modules;

public interface ReportModule {

    /**
     * Fields are public and stay mutable after build. DefaultReportModule.report reads them only
     * when it is called, so edits made to a header before a report call are the values that get
     * sent.
     */
    public static final class ReportHeader {
        /**
         * Numeric fields not set on the builder stay 0 and String fields stay null. buildHeader
         * passes those defaults on unchanged, so an omitted field reaches the tracker as 0 or null
         * rather than failing.
         */
        public int id;
        public int sceneId;
        public long uid;
        public String clientIp;
        public String clientVersion;
        public String country;
        public String deviceId;
        public String deviceModel;
        public int os;
        public String osVersion;
        public int network;
        public String sdkVersion;
        public String ua;
        public String cpuModel;
        /**
         * No clock is read anywhere in this class, so the caller must supply this value or it
         * stays 0.
         */
        public long timestamp;
        public String abTest;
        public int domainipUse;
        public String domainipNode;
        public int sdkType;
        public String traceId;
        public String channel;
        public int biz;
        public String appId;

        @Override
        public String toString() {
            // Labels use the tracking kit's snake_case names, matching the setters buildHeader
            // calls, so a logged header reads like the Header that is sent.
            return "Header{id=" + this.id + ", scene_id=" + this.sceneId + ", uid=" + this.uid + ", client_ip='" + this.clientIp + '\'' + ", client_version='" + this.clientVersion + '\'' + ", country='" + this.country + '\'' + ", device_id='" + this.deviceId + '\'' + ", device_model='" + this.deviceModel + '\'' + ", os=" + this.os + ", os_version='" + this.osVersion + '\'' + ", network=" + this.network + ", sdk_version='" + this.sdkVersion + '\'' + ", ua='" + this.ua + '\'' + ", cpu_model='" + this.cpuModel + '\'' + ", timestamp=" + this.timestamp + ", ab_test='" + this.abTest + '\'' + ", domainip_use=" + this.domainipUse + ", domainip_node='" + this.domainipNode + '\'' + ", sdk_type=" + this.sdkType + ", trace_id='" + this.traceId + '\'' + ", channel='" + this.channel + '\'' + ", biz=" + this.biz + ", app_id='" + this.appId + '\'' + '}';
        }

        /**
         * clientIp, ua, cpuModel, domainipNode, traceId and channel have no ReportHeaderBuilder
         * method. They are null after build until they are set through these setters.
         */
        public void setClientIp(String clientIp) {
            this.clientIp = clientIp;
        }

        public void setUa(String ua) {
            this.ua = ua;
        }

        public void setCpuModel(String cpuModel) {
            this.cpuModel = cpuModel;
        }

        public void setDomainipNode(String domainipNode) {
            this.domainipNode = domainipNode;
        }

        public void setTraceId(String traceId) {
            this.traceId = traceId;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        /**
         * Copies each builder field by value, and Strings are immutable. Changing the builder
         * afterwards therefore leaves this header alone, and one builder can produce several
         * independent headers.
         */
        public ReportHeader(ReportHeaderBuilder builder) {
            this.id = builder.id;
            this.sceneId = builder.sceneId;
            this.uid = builder.uid;
            this.clientIp = builder.clientIp;
            this.clientVersion = builder.clientVersion;
            this.country = builder.country;
            this.deviceId = builder.deviceId;
            this.deviceModel = builder.deviceModel;
            this.os = builder.os;
            this.osVersion = builder.osVersion;
            this.network = builder.network;
            this.sdkVersion = builder.sdkVersion;
            this.ua = builder.ua;
            this.cpuModel = builder.cpuModel;
            this.timestamp = builder.timestamp;
            this.abTest = builder.abTest;
            this.domainipUse = builder.domainipUse;
            this.domainipNode = builder.domainipNode;
            this.sdkType = builder.sdkType;
            this.traceId = builder.traceId;
            this.channel = builder.channel;
            this.biz = builder.biz;
            this.appId = builder.appId;
        }

        /**
         * Fluent builder: each method stores its argument and returns this, so calls chain. No
         * method validates or rejects input, including null strings and negative numbers.
         */
        public static final class ReportHeaderBuilder {
            public int id;
            public int sceneId;
            public long uid;
            public String clientIp;
            public String clientVersion;
            public String country;
            public String deviceId;
            public String deviceModel;
            public int os;
            public String osVersion;
            public int network;
            public String sdkVersion;
            public String ua;
            public String cpuModel;
            public long timestamp;
            public String abTest;
            public int domainipUse;
            public String domainipNode;
            public int sdkType;
            public String traceId;
            public String channel;
            public int biz;
            public String appId;

            public ReportHeaderBuilder id(int id) {
                this.id = id;
                return this;
            }

            public ReportHeaderBuilder sceneId(int sceneId) {
                this.sceneId = sceneId;
                return this;
            }

            public ReportHeaderBuilder uid(long uid) {
                this.uid = uid;
                return this;
            }

            public ReportHeaderBuilder clientVersion(String clientVersion) {
                this.clientVersion = clientVersion;
                return this;
            }

            public ReportHeaderBuilder country(String country) {
                this.country = country;
                return this;
            }

            public ReportHeaderBuilder deviceId(String deviceId) {
                this.deviceId = deviceId;
                return this;
            }

            public ReportHeaderBuilder deviceModel(String deviceModel) {
                this.deviceModel = deviceModel;
                return this;
            }

            public ReportHeaderBuilder os(int os) {
                this.os = os;
                return this;
            }

            public ReportHeaderBuilder osVersion(String osVersion) {
                this.osVersion = osVersion;
                return this;
            }

            public ReportHeaderBuilder network(int network) {
                this.network = network;
                return this;
            }

            public ReportHeaderBuilder sdkVersion(String sdkVersion) {
                this.sdkVersion = sdkVersion;
                return this;
            }

            public ReportHeaderBuilder timestamp(long timestamp) {
                this.timestamp = timestamp;
                return this;
            }

            public ReportHeaderBuilder abTest(String abTest) {
                this.abTest = abTest;
                return this;
            }

            public ReportHeaderBuilder domainipUse(int domainipUse) {
                this.domainipUse = domainipUse;
                return this;
            }

            public ReportHeaderBuilder sdkType(int sdkType) {
                this.sdkType = sdkType;
                return this;
            }

            public ReportHeaderBuilder biz(int biz) {
                this.biz = biz;
                return this;
            }

            public ReportHeaderBuilder appId(String appId) {
                this.appId = appId;
                return this;
            }

            /**
             * Each call creates a fresh ReportHeader from the builder's current values. The
             * builder is not reset, so values carry over into the next build.
             */
            public ReportHeader build() {
                return new ReportHeader(this);
            }
        }
    }
}
