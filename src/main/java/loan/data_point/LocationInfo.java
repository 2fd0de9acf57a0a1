package loan.data_point;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * A location reading for the data point sync: coordinates and altitude scaled by base (1e8 gives
 * eight decimal places), when it was read, whether the app had the location permission and the
 * location service was on, and the item id the record is stored under.
 */
public final class LocationInfo extends Message {

    private static final long serialVersionUID = 0L;
    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer base;
    @ProtoField(tag = 2, type = Message.Datatype.INT64)
    public final Long latitude;
    @ProtoField(tag = 3, type = Message.Datatype.INT64)
    public final Long longitude;
    @ProtoField(tag = 4, type = Message.Datatype.INT64)
    public final Long altitude;
    @ProtoField(tag = 5, type = Message.Datatype.INT32)
    public final Integer location_timestamp;
    @ProtoField(tag = 6, type = Message.Datatype.BOOL)
    public final Boolean location_permission;
    @ProtoField(tag = 7, type = Message.Datatype.BOOL)
    public final Boolean location_service;
    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public final String item_id;

    public LocationInfo(Integer base, Long latitude, Long longitude, Long altitude, Integer location_timestamp, Boolean location_permission, Boolean location_service, String item_id) {
        this.base = base;
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.location_timestamp = location_timestamp;
        this.location_permission = location_permission;
        this.location_service = location_service;
        this.item_id = item_id;
    }

    private LocationInfo(Builder builder) {
        this(builder.base, builder.latitude, builder.longitude, builder.altitude, builder.location_timestamp, builder.location_permission, builder.location_service, builder.item_id);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof LocationInfo)) return false;
        LocationInfo o = (LocationInfo) other;
        return equals(base, o.base) &&
                equals(latitude, o.latitude) &&
                equals(longitude, o.longitude) &&
                equals(altitude, o.altitude) &&
                equals(location_timestamp, o.location_timestamp) &&
                equals(location_permission, o.location_permission) &&
                equals(location_service, o.location_service) &&
                equals(item_id, o.item_id);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = base != null ? base.hashCode() : 0;
            result = result * 37 + (latitude != null ? latitude.hashCode() : 0);
            result = result * 37 + (longitude != null ? longitude.hashCode() : 0);
            result = result * 37 + (altitude != null ? altitude.hashCode() : 0);
            result = result * 37 + (location_timestamp != null ? location_timestamp.hashCode() : 0);
            result = result * 37 + (location_permission != null ? location_permission.hashCode() : 0);
            result = result * 37 + (location_service != null ? location_service.hashCode() : 0);
            result = result * 37 + (item_id != null ? item_id.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<LocationInfo> {
        public Integer base;
        public Long latitude;
        public Long longitude;
        public Long altitude;
        public Integer location_timestamp;
        public Boolean location_permission;
        public Boolean location_service;
        public String item_id;

        public Builder() {
        }

        public Builder(LocationInfo message) {
            super(message);
            if (message == null) return;
            this.base = message.base;
            this.latitude = message.latitude;
            this.longitude = message.longitude;
            this.altitude = message.altitude;
            this.location_timestamp = message.location_timestamp;
            this.location_permission = message.location_permission;
            this.location_service = message.location_service;
            this.item_id = message.item_id;
        }

        public Builder base(Integer base) {
            this.base = base;
            return this;
        }

        public Builder latitude(Long latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder longitude(Long longitude) {
            this.longitude = longitude;
            return this;
        }

        public Builder altitude(Long altitude) {
            this.altitude = altitude;
            return this;
        }

        public Builder location_timestamp(Integer location_timestamp) {
            this.location_timestamp = location_timestamp;
            return this;
        }

        public Builder location_permission(Boolean location_permission) {
            this.location_permission = location_permission;
            return this;
        }

        public Builder location_service(Boolean location_service) {
            this.location_service = location_service;
            return this;
        }

        public Builder item_id(String item_id) {
            this.item_id = item_id;
            return this;
        }

        @Override
        public LocationInfo build() {
            return new LocationInfo(this);
        }
    }
}
