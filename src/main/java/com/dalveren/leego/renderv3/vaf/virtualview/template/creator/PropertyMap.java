package com.dalveren.leego.renderv3.vaf.virtualview.template.creator;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Template properties by property id (the hash of the property's name). The typed getters give
 * null when the property is absent or can't be read as that type; numbers convert between kinds
 * and text is parsed.
 */
public class PropertyMap extends HashMap<Integer, Object> {

    public PropertyMap(Map<Integer, Object> properties) {
        super(properties == null ? new HashMap<Integer, Object>() : properties);
    }

    public String getString(Integer key) {
        Object value = get(key);
        return value == null ? null : value.toString();
    }

    /**
     * A property named by its name stands under the name's hash.
     */
    @Override
    public boolean containsKey(Object key) {
        return super.containsKey(key instanceof String ? (Object) key.hashCode() : key);
    }

    public String getString(String name) {
        return name == null ? null : getString(name.hashCode());
    }

    public String getString(Integer key, String defaultValue) {
        String value = getString(key);
        return value == null ? defaultValue : value;
    }

    public Integer getInteger(Integer key) {
        Object value = get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return (int) Double.parseDouble(((String) value).trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    public Long getLong(Integer key) {
        Object value = get(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                return (long) Double.parseDouble(((String) value).trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    public Float getFloat(Integer key) {
        Object value = get(key);
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        if (value instanceof String) {
            try {
                return Float.parseFloat(((String) value).trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    public Boolean getBoolean(Integer key) {
        Object value = get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        if (value instanceof String) {
            String text = ((String) value).trim();
            if ("true".equalsIgnoreCase(text) || "1".equals(text)) {
                return true;
            }
            if ("false".equalsIgnoreCase(text) || "0".equals(text)) {
                return false;
            }
        }
        return null;
    }

    /**
     * A JSON object as it is, or one parsed from JSON text.
     */
    public JSONObject getJSONObject(Integer key) {
        Object value = get(key);
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        if (value instanceof String) {
            try {
                return JSON.parseObject((String) value);
            } catch (Exception e) {
                return null;
            }
        }
        if (value instanceof Map) {
            return new JSONObject((Map<String, Object>) value);
        }
        return null;
    }
}
