/* Stand-in for the Paper API: a player profile with its properties by name. */
package com.destroystokyo.paper.profile;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class PlayerProfile {
    private final UUID id;
    private final String name;
    private final Map<String, ProfileProperty> properties = new LinkedHashMap<>();

    public PlayerProfile(UUID id, String name) { this.id = id; this.name = name; }

    public void setProperty(ProfileProperty p) { properties.put(p.name(), p); }
    public ProfileProperty getProperty(String name) { return properties.get(name); }
}
