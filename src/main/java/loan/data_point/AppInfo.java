package loan.data_point;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * An installed app for the data point sync: its package name, its label, and when it was first
 * installed and last updated.
 */
public final class AppInfo extends Message {

    private static final long serialVersionUID = 0L;
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String app_id;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String app_name;
    @ProtoField(tag = 3, type = Message.Datatype.INT64)
    public final Long first_installed_time;
    @ProtoField(tag = 4, type = Message.Datatype.INT64)
    public final Long last_updated_time;

    public AppInfo(String app_id, String app_name, Long first_installed_time, Long last_updated_time) {
        this.app_id = app_id;
        this.app_name = app_name;
        this.first_installed_time = first_installed_time;
        this.last_updated_time = last_updated_time;
    }

    private AppInfo(Builder builder) {
        this(builder.app_id, builder.app_name, builder.first_installed_time, builder.last_updated_time);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof AppInfo)) return false;
        AppInfo o = (AppInfo) other;
        return equals(app_id, o.app_id) &&
                equals(app_name, o.app_name) &&
                equals(first_installed_time, o.first_installed_time) &&
                equals(last_updated_time, o.last_updated_time);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = app_id != null ? app_id.hashCode() : 0;
            result = result * 37 + (app_name != null ? app_name.hashCode() : 0);
            result = result * 37 + (first_installed_time != null ? first_installed_time.hashCode() : 0);
            result = result * 37 + (last_updated_time != null ? last_updated_time.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<AppInfo> {
        public String app_id;
        public String app_name;
        public Long first_installed_time;
        public Long last_updated_time;

        public Builder() {
        }

        public Builder(AppInfo message) {
            super(message);
            if (message == null) return;
            this.app_id = message.app_id;
            this.app_name = message.app_name;
            this.first_installed_time = message.first_installed_time;
            this.last_updated_time = message.last_updated_time;
        }

        public Builder app_id(String app_id) {
            this.app_id = app_id;
            return this;
        }

        public Builder app_name(String app_name) {
            this.app_name = app_name;
            return this;
        }

        public Builder first_installed_time(Long first_installed_time) {
            this.first_installed_time = first_installed_time;
            return this;
        }

        public Builder last_updated_time(Long last_updated_time) {
            this.last_updated_time = last_updated_time;
            return this;
        }

        @Override
        public AppInfo build() {
            return new AppInfo(this);
        }
    }
}
