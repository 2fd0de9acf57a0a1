package com.dalveren.sz.loadtask.report.event;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
/**
 * The tracking body of one VOD network load (NetworkReportCollector): the page, result and app
 * state, the request and response headers, the remote address and protocol, redirects, the range
 * asked for, the data hash, cache and connection flags, errors, the phase durations, the bytes
 * received and the speed, the URL, the download type and the parallel count. Fields are numbered
 * in the order the collector fills them.
 */
public final class MMSVoDNetTrackEvent extends Message {
    private static final long serialVersionUID = 0L;
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String page_name;
    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer result;
    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer app_status;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String content_type;
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public final String requeset_header_info;
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public final String response_header_info;
    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public final String remote_ip;
    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public final String remote_port;
    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public final String protocol;
    @ProtoField(tag = 10, type = Message.Datatype.STRING)
    public final String transport;
    @ProtoField(tag = 11, type = Message.Datatype.INT32)
    public final Integer redirect_count;
    @ProtoField(tag = 12, type = Message.Datatype.STRING)
    public final String redirect_url;
    @ProtoField(tag = 13, type = Message.Datatype.STRING)
    public final String redirect_des;
    @ProtoField(tag = 14, type = Message.Datatype.INT64)
    public final Long request_range_start;
    @ProtoField(tag = 15, type = Message.Datatype.INT64)
    public final Long request_range_end;
    @ProtoField(tag = 16, type = Message.Datatype.STRING)
    public final String data_hash;
    @ProtoField(tag = 17, type = Message.Datatype.INT32)
    public final Integer ipStack;
    @ProtoField(tag = 18, type = Message.Datatype.BOOL)
    public final Boolean is_localcache;
    @ProtoField(tag = 19, type = Message.Datatype.BOOL)
    public final Boolean is_secure;
    @ProtoField(tag = 20, type = Message.Datatype.BOOL)
    public final Boolean is_reused;
    @ProtoField(tag = 21, type = Message.Datatype.INT32)
    public final Integer error_code;
    @ProtoField(tag = 22, type = Message.Datatype.INT32)
    public final Integer cause_code;
    @ProtoField(tag = 23, type = Message.Datatype.STRING)
    public final String error_message;
    @ProtoField(tag = 24, type = Message.Datatype.INT32)
    public final Integer status_code;
    @ProtoField(tag = 25, type = Message.Datatype.INT64)
    public final Long first_package_duration;
    @ProtoField(tag = 26, type = Message.Datatype.INT64)
    public final Long task_duration;
    @ProtoField(tag = 27, type = Message.Datatype.INT64)
    public final Long queue_duration;
    @ProtoField(tag = 28, type = Message.Datatype.INT64)
    public final Long domain_lookup_duration;
    @ProtoField(tag = 29, type = Message.Datatype.INT64)
    public final Long secure_connect_duration;
    @ProtoField(tag = 30, type = Message.Datatype.INT64)
    public final Long connect_duration;
    @ProtoField(tag = 31, type = Message.Datatype.INT64)
    public final Long response_duration;
    @ProtoField(tag = 32, type = Message.Datatype.INT64)
    public final Long requset_duration;
    @ProtoField(tag = 33, type = Message.Datatype.INT64)
    public final Long task_bytes_received;
    @ProtoField(tag = 34, type = Message.Datatype.INT64)
    public final Long transfer_speed;
    @ProtoField(tag = 35, type = Message.Datatype.STRING)
    public final String request_url;
    @ProtoField(tag = 36, type = Message.Datatype.INT32)
    public final Integer download_type;
    @ProtoField(tag = 37, type = Message.Datatype.INT32)
    public final Integer parallel_count_max;
    @ProtoField(tag = 38, type = Message.Datatype.STRING)
    public final String addtion_info;

    private MMSVoDNetTrackEvent(Builder builder) {
        this.page_name = builder.page_name;
        this.result = builder.result;
        this.app_status = builder.app_status;
        this.content_type = builder.content_type;
        this.requeset_header_info = builder.requeset_header_info;
        this.response_header_info = builder.response_header_info;
        this.remote_ip = builder.remote_ip;
        this.remote_port = builder.remote_port;
        this.protocol = builder.protocol;
        this.transport = builder.transport;
        this.redirect_count = builder.redirect_count;
        this.redirect_url = builder.redirect_url;
        this.redirect_des = builder.redirect_des;
        this.request_range_start = builder.request_range_start;
        this.request_range_end = builder.request_range_end;
        this.data_hash = builder.data_hash;
        this.ipStack = builder.ipStack;
        this.is_localcache = builder.is_localcache;
        this.is_secure = builder.is_secure;
        this.is_reused = builder.is_reused;
        this.error_code = builder.error_code;
        this.cause_code = builder.cause_code;
        this.error_message = builder.error_message;
        this.status_code = builder.status_code;
        this.first_package_duration = builder.first_package_duration;
        this.task_duration = builder.task_duration;
        this.queue_duration = builder.queue_duration;
        this.domain_lookup_duration = builder.domain_lookup_duration;
        this.secure_connect_duration = builder.secure_connect_duration;
        this.connect_duration = builder.connect_duration;
        this.response_duration = builder.response_duration;
        this.requset_duration = builder.requset_duration;
        this.task_bytes_received = builder.task_bytes_received;
        this.transfer_speed = builder.transfer_speed;
        this.request_url = builder.request_url;
        this.download_type = builder.download_type;
        this.parallel_count_max = builder.parallel_count_max;
        this.addtion_info = builder.addtion_info;
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof MMSVoDNetTrackEvent)) return false;
        MMSVoDNetTrackEvent o = (MMSVoDNetTrackEvent) other;
        return equals(page_name, o.page_name) &&
                equals(result, o.result) &&
                equals(app_status, o.app_status) &&
                equals(content_type, o.content_type) &&
                equals(requeset_header_info, o.requeset_header_info) &&
                equals(response_header_info, o.response_header_info) &&
                equals(remote_ip, o.remote_ip) &&
                equals(remote_port, o.remote_port) &&
                equals(protocol, o.protocol) &&
                equals(transport, o.transport) &&
                equals(redirect_count, o.redirect_count) &&
                equals(redirect_url, o.redirect_url) &&
                equals(redirect_des, o.redirect_des) &&
                equals(request_range_start, o.request_range_start) &&
                equals(request_range_end, o.request_range_end) &&
                equals(data_hash, o.data_hash) &&
                equals(ipStack, o.ipStack) &&
                equals(is_localcache, o.is_localcache) &&
                equals(is_secure, o.is_secure) &&
                equals(is_reused, o.is_reused) &&
                equals(error_code, o.error_code) &&
                equals(cause_code, o.cause_code) &&
                equals(error_message, o.error_message) &&
                equals(status_code, o.status_code) &&
                equals(first_package_duration, o.first_package_duration) &&
                equals(task_duration, o.task_duration) &&
                equals(queue_duration, o.queue_duration) &&
                equals(domain_lookup_duration, o.domain_lookup_duration) &&
                equals(secure_connect_duration, o.secure_connect_duration) &&
                equals(connect_duration, o.connect_duration) &&
                equals(response_duration, o.response_duration) &&
                equals(requset_duration, o.requset_duration) &&
                equals(task_bytes_received, o.task_bytes_received) &&
                equals(transfer_speed, o.transfer_speed) &&
                equals(request_url, o.request_url) &&
                equals(download_type, o.download_type) &&
                equals(parallel_count_max, o.parallel_count_max) &&
                equals(addtion_info, o.addtion_info);
    }

    @Override
    public int hashCode() {
        int h = hashCode;
        if (h == 0) {
            h = 0;
            h = h * 37 + (this.page_name != null ? this.page_name.hashCode() : 0);
            h = h * 37 + (this.result != null ? this.result.hashCode() : 0);
            h = h * 37 + (this.app_status != null ? this.app_status.hashCode() : 0);
            h = h * 37 + (this.content_type != null ? this.content_type.hashCode() : 0);
            h = h * 37 + (this.requeset_header_info != null ? this.requeset_header_info.hashCode() : 0);
            h = h * 37 + (this.response_header_info != null ? this.response_header_info.hashCode() : 0);
            h = h * 37 + (this.remote_ip != null ? this.remote_ip.hashCode() : 0);
            h = h * 37 + (this.remote_port != null ? this.remote_port.hashCode() : 0);
            h = h * 37 + (this.protocol != null ? this.protocol.hashCode() : 0);
            h = h * 37 + (this.transport != null ? this.transport.hashCode() : 0);
            h = h * 37 + (this.redirect_count != null ? this.redirect_count.hashCode() : 0);
            h = h * 37 + (this.redirect_url != null ? this.redirect_url.hashCode() : 0);
            h = h * 37 + (this.redirect_des != null ? this.redirect_des.hashCode() : 0);
            h = h * 37 + (this.request_range_start != null ? this.request_range_start.hashCode() : 0);
            h = h * 37 + (this.request_range_end != null ? this.request_range_end.hashCode() : 0);
            h = h * 37 + (this.data_hash != null ? this.data_hash.hashCode() : 0);
            h = h * 37 + (this.ipStack != null ? this.ipStack.hashCode() : 0);
            h = h * 37 + (this.is_localcache != null ? this.is_localcache.hashCode() : 0);
            h = h * 37 + (this.is_secure != null ? this.is_secure.hashCode() : 0);
            h = h * 37 + (this.is_reused != null ? this.is_reused.hashCode() : 0);
            h = h * 37 + (this.error_code != null ? this.error_code.hashCode() : 0);
            h = h * 37 + (this.cause_code != null ? this.cause_code.hashCode() : 0);
            h = h * 37 + (this.error_message != null ? this.error_message.hashCode() : 0);
            h = h * 37 + (this.status_code != null ? this.status_code.hashCode() : 0);
            h = h * 37 + (this.first_package_duration != null ? this.first_package_duration.hashCode() : 0);
            h = h * 37 + (this.task_duration != null ? this.task_duration.hashCode() : 0);
            h = h * 37 + (this.queue_duration != null ? this.queue_duration.hashCode() : 0);
            h = h * 37 + (this.domain_lookup_duration != null ? this.domain_lookup_duration.hashCode() : 0);
            h = h * 37 + (this.secure_connect_duration != null ? this.secure_connect_duration.hashCode() : 0);
            h = h * 37 + (this.connect_duration != null ? this.connect_duration.hashCode() : 0);
            h = h * 37 + (this.response_duration != null ? this.response_duration.hashCode() : 0);
            h = h * 37 + (this.requset_duration != null ? this.requset_duration.hashCode() : 0);
            h = h * 37 + (this.task_bytes_received != null ? this.task_bytes_received.hashCode() : 0);
            h = h * 37 + (this.transfer_speed != null ? this.transfer_speed.hashCode() : 0);
            h = h * 37 + (this.request_url != null ? this.request_url.hashCode() : 0);
            h = h * 37 + (this.download_type != null ? this.download_type.hashCode() : 0);
            h = h * 37 + (this.parallel_count_max != null ? this.parallel_count_max.hashCode() : 0);
            h = h * 37 + (this.addtion_info != null ? this.addtion_info.hashCode() : 0);
            hashCode = h;
        }
        return h;
    }

    public static final class Builder extends Message.Builder<MMSVoDNetTrackEvent> {
        public String page_name;
        public Integer result;
        public Integer app_status;
        public String content_type;
        public String requeset_header_info;
        public String response_header_info;
        public String remote_ip;
        public String remote_port;
        public String protocol;
        public String transport;
        public Integer redirect_count;
        public String redirect_url;
        public String redirect_des;
        public Long request_range_start;
        public Long request_range_end;
        public String data_hash;
        public Integer ipStack;
        public Boolean is_localcache;
        public Boolean is_secure;
        public Boolean is_reused;
        public Integer error_code;
        public Integer cause_code;
        public String error_message;
        public Integer status_code;
        public Long first_package_duration;
        public Long task_duration;
        public Long queue_duration;
        public Long domain_lookup_duration;
        public Long secure_connect_duration;
        public Long connect_duration;
        public Long response_duration;
        public Long requset_duration;
        public Long task_bytes_received;
        public Long transfer_speed;
        public String request_url;
        public Integer download_type;
        public Integer parallel_count_max;
        public String addtion_info;

        public Builder() {
        }

        public Builder page_name(String page_name) {
            this.page_name = page_name;
            return this;
        }

        public Builder result(Integer result) {
            this.result = result;
            return this;
        }

        public Builder app_status(Integer app_status) {
            this.app_status = app_status;
            return this;
        }

        public Builder content_type(String content_type) {
            this.content_type = content_type;
            return this;
        }

        public Builder requeset_header_info(String requeset_header_info) {
            this.requeset_header_info = requeset_header_info;
            return this;
        }

        public Builder response_header_info(String response_header_info) {
            this.response_header_info = response_header_info;
            return this;
        }

        public Builder remote_ip(String remote_ip) {
            this.remote_ip = remote_ip;
            return this;
        }

        public Builder remote_port(String remote_port) {
            this.remote_port = remote_port;
            return this;
        }

        public Builder protocol(String protocol) {
            this.protocol = protocol;
            return this;
        }

        public Builder transport(String transport) {
            this.transport = transport;
            return this;
        }

        public Builder redirect_count(Integer redirect_count) {
            this.redirect_count = redirect_count;
            return this;
        }

        public Builder redirect_url(String redirect_url) {
            this.redirect_url = redirect_url;
            return this;
        }

        public Builder redirect_des(String redirect_des) {
            this.redirect_des = redirect_des;
            return this;
        }

        public Builder request_range_start(Long request_range_start) {
            this.request_range_start = request_range_start;
            return this;
        }

        public Builder request_range_end(Long request_range_end) {
            this.request_range_end = request_range_end;
            return this;
        }

        public Builder data_hash(String data_hash) {
            this.data_hash = data_hash;
            return this;
        }

        public Builder ipStack(Integer ipStack) {
            this.ipStack = ipStack;
            return this;
        }

        public Builder is_localcache(Boolean is_localcache) {
            this.is_localcache = is_localcache;
            return this;
        }

        public Builder is_secure(Boolean is_secure) {
            this.is_secure = is_secure;
            return this;
        }

        public Builder is_reused(Boolean is_reused) {
            this.is_reused = is_reused;
            return this;
        }

        public Builder error_code(Integer error_code) {
            this.error_code = error_code;
            return this;
        }

        public Builder cause_code(Integer cause_code) {
            this.cause_code = cause_code;
            return this;
        }

        public Builder error_message(String error_message) {
            this.error_message = error_message;
            return this;
        }

        public Builder status_code(Integer status_code) {
            this.status_code = status_code;
            return this;
        }

        public Builder first_package_duration(Long first_package_duration) {
            this.first_package_duration = first_package_duration;
            return this;
        }

        public Builder task_duration(Long task_duration) {
            this.task_duration = task_duration;
            return this;
        }

        public Builder queue_duration(Long queue_duration) {
            this.queue_duration = queue_duration;
            return this;
        }

        public Builder domain_lookup_duration(Long domain_lookup_duration) {
            this.domain_lookup_duration = domain_lookup_duration;
            return this;
        }

        public Builder secure_connect_duration(Long secure_connect_duration) {
            this.secure_connect_duration = secure_connect_duration;
            return this;
        }

        public Builder connect_duration(Long connect_duration) {
            this.connect_duration = connect_duration;
            return this;
        }

        public Builder response_duration(Long response_duration) {
            this.response_duration = response_duration;
            return this;
        }

        public Builder requset_duration(Long requset_duration) {
            this.requset_duration = requset_duration;
            return this;
        }

        public Builder task_bytes_received(Long task_bytes_received) {
            this.task_bytes_received = task_bytes_received;
            return this;
        }

        public Builder transfer_speed(Long transfer_speed) {
            this.transfer_speed = transfer_speed;
            return this;
        }

        public Builder request_url(String request_url) {
            this.request_url = request_url;
            return this;
        }

        public Builder download_type(Integer download_type) {
            this.download_type = download_type;
            return this;
        }

        public Builder parallel_count_max(Integer parallel_count_max) {
            this.parallel_count_max = parallel_count_max;
            return this;
        }

        public Builder addtion_info(String addtion_info) {
            this.addtion_info = addtion_info;
            return this;
        }

        @Override
        public MMSVoDNetTrackEvent build() {
            return new MMSVoDNetTrackEvent(this);
        }
    }
}
