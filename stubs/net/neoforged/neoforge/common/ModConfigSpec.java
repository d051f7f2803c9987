// Stand-in for the loader's ModConfigSpec: defines config values and loads them from a TOML file with night-config.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

import org.apache.commons.lang3.tuple.Pair;

public class ModConfigSpec {
    private final Map<List<String>, String> sectionComments;
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(Map<List<String>, String> sectionComments, List<ConfigValue<?>> values) {
        this.sectionComments = sectionComments;
        this.values = values;
    }

    /**
     * Reads the file, writing it with every section, key, comment and default when it is missing; a value
     * of the wrong type or out of its range is set back to its default and the file rewritten.
     */
    public void load(Path file) {
        try {
            Files.createDirectories(file.toAbsolutePath().getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        CommentedFileConfig config = CommentedFileConfig.builder(file, TomlFormat.instance())
                .preserveInsertionOrder().sync().build();
        config.load();
        boolean corrected = false;
        for (ConfigValue<?> value : values) {
            if (!value.validator.test(config.get(value.path))) {
                // Any invalid value goes back to its default here; for an out-of-range number, the
                // loader's spec instead clamps it to the nearer bound.
                config.set(value.path, value.defaultValue);
                corrected = true;
            }
            config.setComment(value.path, value.comment);
            value.config = config;
        }
        sectionComments.forEach(config::setComment);
        if (corrected) {
            config.save();
        }
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public Builder push(String section) {
            path.add(section);
            if (comment != null) {
                sectionComments.put(List.copyOf(path), comment);
                comment = null;
            }
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        public BooleanValue define(String key, boolean defaultValue) {
            return add(new BooleanValue(), key, defaultValue, Boolean.class::isInstance);
        }

        public ConfigValue<String> define(String key, String defaultValue) {
            return add(new ConfigValue<>(), key, defaultValue, String.class::isInstance);
        }

        public DoubleValue defineInRange(String key, double defaultValue, double min, double max) {
            rangeComment(min, max);
            return add(new DoubleValue(), key, defaultValue, v -> v instanceof Double d && d >= min && d <= max);
        }

        public IntValue defineInRange(String key, int defaultValue, int min, int max) {
            rangeComment(min, max);
            return add(new IntValue(), key, defaultValue, v -> v instanceof Integer i && i >= min && i <= max);
        }

        public <T> ConfigValue<List<? extends T>> defineList(String key, List<? extends T> defaultValue,
                Predicate<Object> elementValidator) {
            return add(new ConfigValue<>(), key, defaultValue,
                    v -> v instanceof List<?> list && list.stream().allMatch(elementValidator));
        }

        public <T> Pair<T, ModConfigSpec> configure(Function<Builder, T> consumer) {
            T configObject = consumer.apply(this);
            return Pair.of(configObject, new ModConfigSpec(sectionComments, values));
        }

        private void rangeComment(Object min, Object max) {
            String range = "Range: " + min + " ~ " + max;
            comment = comment == null ? range : comment + "\n" + range;
        }

        private <T, V extends ConfigValue<T>> V add(V configValue, String key, T defaultValue,
                Predicate<Object> validator) {
            ConfigValue<T> value = configValue;
            value.path = new ArrayList<>(path);
            value.path.add(key);
            value.defaultValue = defaultValue;
            value.validator = validator;
            value.comment = comment;
            comment = null;
            values.add(value);
            return configValue;
        }
    }

    public static class ConfigValue<T> {
        private List<String> path;
        private T defaultValue;
        private Predicate<Object> validator;
        private String comment;
        private CommentedConfig config;

        public T get() {
            // Before load this fails with a NullPointerException; the loader's version throws
            // IllegalStateException and caches the value.
            return config.get(path);
        }

        public void set(T value) {
            config.set(path, value);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
    }

    public static class IntValue extends ConfigValue<Integer> {
    }

    public static class DoubleValue extends ConfigValue<Double> {
    }
}
