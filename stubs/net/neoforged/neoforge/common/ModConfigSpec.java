// Stand-in for NeoForge's ModConfigSpec: a config definition whose values answer their defaults until set (no file is read).
package net.neoforged.neoforge.common;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.DoubleSupplier;
import java.util.function.IntSupplier;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.neoforged.fml.config.IConfigSpec;

public class ModConfigSpec implements IConfigSpec {
    private ModConfigSpec() {}

    public static class Builder {
        public Builder comment(String... lines) { return this; }

        public Builder push(String name) { return this; }

        public Builder pop() { return this; }

        public <T> ConfigValue<T> define(String name, T defaultValue) { return new ConfigValue<>(defaultValue); }

        public BooleanValue define(String name, boolean defaultValue) { return new BooleanValue(defaultValue); }

        /**
         * min and max are dropped: NeoForge corrects values outside the range, while set here
         * stores any integer.
         */
        public IntValue defineInRange(String name, int defaultValue, int min, int max) { return new IntValue(defaultValue); }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) { return new DoubleValue(defaultValue); }

        public <T> ConfigValue<List<? extends T>> defineList(String name, List<? extends T> defaultValue,
                Supplier<T> newElement, Predicate<Object> validator) {
            return new ConfigValue<>(defaultValue);
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String name, List<? extends T> defaultValue,
                Supplier<T> newElement, Predicate<Object> validator) {
            return defineList(name, defaultValue, newElement, validator);
        }

        public ModConfigSpec build() { return new ModConfigSpec(); }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final T defaultValue;
        private T value;

        ConfigValue(T defaultValue) { this.defaultValue = value = defaultValue; }

        /**
         * Answers the default, or the last set value, at once, while NeoForge's get throws before
         * the config is loaded.
         */
        @Override public T get() { return value; }

        /** As a config screen or edited file would; kept in memory only. */
        public void set(T value) { this.value = value; }

        public T getDefault() { return defaultValue; }
    }

    public static class BooleanValue extends ConfigValue<Boolean> implements BooleanSupplier {
        BooleanValue(boolean defaultValue) { super(defaultValue); }

        @Override public boolean getAsBoolean() { return get(); }
    }

    public static class IntValue extends ConfigValue<Integer> implements IntSupplier {
        IntValue(int defaultValue) { super(defaultValue); }

        @Override public int getAsInt() { return get(); }
    }

    public static class DoubleValue extends ConfigValue<Double> implements DoubleSupplier {
        DoubleValue(double defaultValue) { super(defaultValue); }

        @Override public double getAsDouble() { return get(); }
    }
}
