/* Stand-in for the Paper API: a named property of a player profile, such as its textures. */
package com.destroystokyo.paper.profile;

public record ProfileProperty(String name, String value) {}
