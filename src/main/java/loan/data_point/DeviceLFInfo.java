package loan.data_point;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The device's low-frequency info for the data point sync: names and ids of the device and its
 * build, its hardware addresses, its screen size and its total memory and storage (MB).
 */
public final class DeviceLFInfo extends Message {

    private static final long serialVersionUID = 0L;
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String device_name;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String android_id;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String bluetooth_mac_address;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String brand;
    @ProtoField(tag = 5, type = Message.Datatype.INT32)
    public final Integer build_time;
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public final String hardware;
    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public final String mac_address;
    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public final String manufacturer;
    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public final String model;
    @ProtoField(tag = 10, type = Message.Datatype.STRING)
    public final String product;
    @ProtoField(tag = 11, type = Message.Datatype.INT32)
    public final Integer screen_height;
    @ProtoField(tag = 12, type = Message.Datatype.INT32)
    public final Integer screen_width;
    @ProtoField(tag = 13, type = Message.Datatype.INT64)
    public final Long total_memory;
    @ProtoField(tag = 14, type = Message.Datatype.INT64)
    public final Long total_storage;

    public DeviceLFInfo(String device_name, String android_id, String bluetooth_mac_address, String brand, Integer build_time, String hardware, String mac_address, String manufacturer, String model, String product, Integer screen_height, Integer screen_width, Long total_memory, Long total_storage) {
        this.device_name = device_name;
        this.android_id = android_id;
        this.bluetooth_mac_address = bluetooth_mac_address;
        this.brand = brand;
        this.build_time = build_time;
        this.hardware = hardware;
        this.mac_address = mac_address;
        this.manufacturer = manufacturer;
        this.model = model;
        this.product = product;
        this.screen_height = screen_height;
        this.screen_width = screen_width;
        this.total_memory = total_memory;
        this.total_storage = total_storage;
    }

    private DeviceLFInfo(Builder builder) {
        this(builder.device_name, builder.android_id, builder.bluetooth_mac_address, builder.brand, builder.build_time, builder.hardware, builder.mac_address, builder.manufacturer, builder.model, builder.product, builder.screen_height, builder.screen_width, builder.total_memory, builder.total_storage);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof DeviceLFInfo)) return false;
        DeviceLFInfo o = (DeviceLFInfo) other;
        return equals(device_name, o.device_name) &&
                equals(android_id, o.android_id) &&
                equals(bluetooth_mac_address, o.bluetooth_mac_address) &&
                equals(brand, o.brand) &&
                equals(build_time, o.build_time) &&
                equals(hardware, o.hardware) &&
                equals(mac_address, o.mac_address) &&
                equals(manufacturer, o.manufacturer) &&
                equals(model, o.model) &&
                equals(product, o.product) &&
                equals(screen_height, o.screen_height) &&
                equals(screen_width, o.screen_width) &&
                equals(total_memory, o.total_memory) &&
                equals(total_storage, o.total_storage);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = device_name != null ? device_name.hashCode() : 0;
            result = result * 37 + (android_id != null ? android_id.hashCode() : 0);
            result = result * 37 + (bluetooth_mac_address != null ? bluetooth_mac_address.hashCode() : 0);
            result = result * 37 + (brand != null ? brand.hashCode() : 0);
            result = result * 37 + (build_time != null ? build_time.hashCode() : 0);
            result = result * 37 + (hardware != null ? hardware.hashCode() : 0);
            result = result * 37 + (mac_address != null ? mac_address.hashCode() : 0);
            result = result * 37 + (manufacturer != null ? manufacturer.hashCode() : 0);
            result = result * 37 + (model != null ? model.hashCode() : 0);
            result = result * 37 + (product != null ? product.hashCode() : 0);
            result = result * 37 + (screen_height != null ? screen_height.hashCode() : 0);
            result = result * 37 + (screen_width != null ? screen_width.hashCode() : 0);
            result = result * 37 + (total_memory != null ? total_memory.hashCode() : 0);
            result = result * 37 + (total_storage != null ? total_storage.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<DeviceLFInfo> {
        public String device_name;
        public String android_id;
        public String bluetooth_mac_address;
        public String brand;
        public Integer build_time;
        public String hardware;
        public String mac_address;
        public String manufacturer;
        public String model;
        public String product;
        public Integer screen_height;
        public Integer screen_width;
        public Long total_memory;
        public Long total_storage;

        public Builder() {
        }

        public Builder(DeviceLFInfo message) {
            super(message);
            if (message == null) return;
            this.device_name = message.device_name;
            this.android_id = message.android_id;
            this.bluetooth_mac_address = message.bluetooth_mac_address;
            this.brand = message.brand;
            this.build_time = message.build_time;
            this.hardware = message.hardware;
            this.mac_address = message.mac_address;
            this.manufacturer = message.manufacturer;
            this.model = message.model;
            this.product = message.product;
            this.screen_height = message.screen_height;
            this.screen_width = message.screen_width;
            this.total_memory = message.total_memory;
            this.total_storage = message.total_storage;
        }

        public Builder device_name(String device_name) {
            this.device_name = device_name;
            return this;
        }

        public Builder android_id(String android_id) {
            this.android_id = android_id;
            return this;
        }

        public Builder bluetooth_mac_address(String bluetooth_mac_address) {
            this.bluetooth_mac_address = bluetooth_mac_address;
            return this;
        }

        public Builder brand(String brand) {
            this.brand = brand;
            return this;
        }

        public Builder build_time(Integer build_time) {
            this.build_time = build_time;
            return this;
        }

        public Builder hardware(String hardware) {
            this.hardware = hardware;
            return this;
        }

        public Builder mac_address(String mac_address) {
            this.mac_address = mac_address;
            return this;
        }

        public Builder manufacturer(String manufacturer) {
            this.manufacturer = manufacturer;
            return this;
        }

        public Builder model(String model) {
            this.model = model;
            return this;
        }

        public Builder product(String product) {
            this.product = product;
            return this;
        }

        public Builder screen_height(Integer screen_height) {
            this.screen_height = screen_height;
            return this;
        }

        public Builder screen_width(Integer screen_width) {
            this.screen_width = screen_width;
            return this;
        }

        public Builder total_memory(Long total_memory) {
            this.total_memory = total_memory;
            return this;
        }

        public Builder total_storage(Long total_storage) {
            this.total_storage = total_storage;
            return this;
        }

        @Override
        public DeviceLFInfo build() {
            return new DeviceLFInfo(this);
        }
    }
}
