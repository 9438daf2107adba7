package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

/**
 * Analytics stand-in: an event hit and its fields.
 */
public class MapBuilder {
    final Map<String, String> fields = new HashMap<String, String>();

    public static MapBuilder createEvent(String category, String action, String label, Long value) {
        MapBuilder event = new MapBuilder();
        event.fields.put("&t", "event");
        event.fields.put("&ec", category);
        event.fields.put("&ea", action);
        event.fields.put("&el", label);
        if (value != null)
            event.fields.put("&ev", value.toString());
        return event;
    }

    /**
     * Returns the builder's own map, unlike the library, which returns a copy.
     */
    public Map<String, String> build() {
        return fields;
    }
}
