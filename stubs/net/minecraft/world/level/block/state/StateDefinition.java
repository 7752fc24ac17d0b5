// Stand-in for Minecraft's StateDefinition: the properties of an owner and its interned states (made on demand).
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * States are made lazily on first request here, where Minecraft's builds every state when the
 * definition is created.
 */
public class StateDefinition<O, S> {
    public interface Factory<O, S> { S create(O owner, Map<Property<?>, Comparable<?>> values, StateDefinition<O, S> definition); }

    private final O owner;
    private final List<Property<?>> properties;
    private final Factory<O, S> factory;
    private final Map<Map<Property<?>, Comparable<?>>, S> states = new HashMap<>();
    private final S any;

    private StateDefinition(O owner, List<Property<?>> properties, Factory<O, S> factory) {
        this.owner = owner; this.properties = List.copyOf(properties); this.factory = factory;
        Map<Property<?>, Comparable<?>> first = new LinkedHashMap<>();
        for (Property<?> p : properties) first.put(p, p.getPossibleValues().get(0));
        any = state(first);
    }

    S state(Map<Property<?>, Comparable<?>> values) {
        return states.computeIfAbsent(values, v -> factory.create(owner, java.util.Collections.unmodifiableMap(v), this));
    }

    public S any() { return any; }

    /** Every combination of property values. */
    public List<S> getPossibleStates() {
        List<Map<Property<?>, Comparable<?>>> maps = new ArrayList<>();
        maps.add(new LinkedHashMap<>());
        for (Property<?> p : properties) {
            List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> m : maps)
                for (Comparable<?> v : p.getPossibleValues()) {
                    Map<Property<?>, Comparable<?>> c = new LinkedHashMap<>(m);
                    c.put(p, v);
                    next.add(c);
                }
            maps = next;
        }
        List<S> out = new ArrayList<>();
        for (Map<Property<?>, Comparable<?>> m : maps) out.add(state(m));
        return out;
    }

    public static class Builder<O, S> {
        private final O owner;
        private final List<Property<?>> properties = new ArrayList<>();

        public Builder(O owner) { this.owner = owner; }

        /**
         * Duplicates are skipped silently here; Minecraft's Builder throws
         * IllegalArgumentException for a property name added twice or one with fewer than two
         * values.
         */
        public Builder<O, S> add(Property<?>... props) {
            for (Property<?> p : props) if (!properties.contains(p)) properties.add(p);
            return this;
        }

        public StateDefinition<O, S> create(Factory<O, S> factory) { return new StateDefinition<>(owner, properties, factory); }
    }
}
