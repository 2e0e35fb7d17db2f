// Stand-in for Forge's config spec: each value reads as its default until set, as an unedited config file does.
package net.minecraftforge.common;

import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * Each value holds its default until set, and set changes only that held value, where Forge's set
 * also writes it into the loaded config; build returns a spec that holds no values.
 */
public class ForgeConfigSpec {
    public static class ConfigValue<T> implements Supplier<T> {
        private T value;

        ConfigValue(T defaultValue) {
            this.value = defaultValue;
        }

        @Override
        public T get() {
            return value;
        }

        public void set(T value) {
            this.value = value;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(boolean defaultValue) {
            super(defaultValue);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(int defaultValue) {
            super(defaultValue);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(double defaultValue) {
            super(defaultValue);
        }
    }

    /** Sections, comments, ranges and validators only shape the config file, which the stand-in doesn't write. */
    public static class Builder {
        public Builder push(String section) {
            return this;
        }

        public Builder pop() {
            return this;
        }

        public Builder comment(String... lines) {
            return this;
        }

        public BooleanValue define(String key, boolean defaultValue) {
            return new BooleanValue(defaultValue);
        }

        public <T> ConfigValue<T> define(String key, T defaultValue) {
            return new ConfigValue<>(defaultValue);
        }

        public IntValue defineInRange(String key, int defaultValue, int min, int max) {
            return new IntValue(defaultValue);
        }

        public DoubleValue defineInRange(String key, double defaultValue, double min, double max) {
            return new DoubleValue(defaultValue);
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(
                List<String> path, Supplier<List<? extends T>> defaultSupplier, Predicate<Object> elementValidator) {
            return new ConfigValue<>(defaultSupplier.get());
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec();
        }
    }
}
