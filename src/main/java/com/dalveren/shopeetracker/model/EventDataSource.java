package com.dalveren.shopeetracker.model;

import java.util.List;
import java.util.Map;

/**
 * One behaviour event as a caller describes it, before the tracker adds session and device facts.
 */
public class EventDataSource {

    public String operation = "";

    public String page_section;

    public String page_type;

    public String target_type;

    public Map<String, Object> data;

    public String pub_id;

    public String pub_context_id;

    public Long tracker_id;

    public String position_id;

    public Map<String, Object> target_property;

    public String target_type_ext;

    public Map<String, Object> target_property_ext;

    public List<Long> be_group_id;

    public List<String> real_time_type;

    public Map<String, Object> ads_info;

    public Map<String, Object> item_info;

    @Override
    public String toString() {
        return "EventDataSource(operation=" + operation + ", page_type=" + page_type + ", page_section="
                + page_section + ", target_type=" + target_type + ", tracker_id=" + tracker_id
                + ", position_id=" + position_id + ", data=" + data + ")";
    }
}
