/* Stand-in for the Paper API: a player's attribute, its base value plus the flat modifiers of what they wear and hold. */
package org.bukkit.attribute;

import java.util.List;

public final class AttributeInstance {
    private final Attribute attribute;
    private final List<AttributeModifier> modifiers;

    public AttributeInstance(Attribute attribute, List<AttributeModifier> modifiers) { this.attribute = attribute; this.modifiers = modifiers; }

    public double getValue() {
        double v = attribute.base;
        for (AttributeModifier m : modifiers) if (m.operation() == AttributeModifier.Operation.ADD_NUMBER) v += m.amount();
        double scale = 1;
        for (AttributeModifier m : modifiers) if (m.operation() == AttributeModifier.Operation.ADD_SCALAR) scale += m.amount();
        return v * scale;
    }
}
