// Stand-in for the loader's ModConfigSpec: defines a mod's config values and loads them from a TOML file.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.core.io.ParsingMode;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.electronwill.nightconfig.toml.TomlParser;
import com.electronwill.nightconfig.toml.TomlWriter;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builder collects each value with its check; load parses the TOML file, passes each raw entry to
 * that value's check and, where the check rejects it, sets the default and comment and rewrites
 * the file.
 */
public class ModConfigSpec {
    private static final Logger LOGGER = LoggerFactory.getLogger(ModConfigSpec.class);
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    /**
     * Returns a flat list here, unlike NeoForge, where getValues gives a nested config keyed by
     * path.
     */
    public List<ConfigValue<?>> getValues() {
        return values;
    }

    /**
     * Reads the file, creating it when missing; a missing or invalid value takes its default, and
     * the file is written back with it.
     */
    public void load(Path file) throws IOException {
        Files.createDirectories(file.getParent());
        // Keeps the keys in the order the mod defined them.
        CommentedConfig config = CommentedConfig.of(LinkedHashMap::new, TomlFormat.instance());
        new TomlParser().parse(file, config, ParsingMode.REPLACE, FileNotFoundAction.CREATE_EMPTY);
        boolean corrected = false;
        for (ConfigValue<?> value : values) {
            Object raw = config.get(value.path);
            if (!value.load(raw)) {
                if (raw != null) LOGGER.warn("{}: invalid {} = {}, using the default", file, value.path, raw);
                config.set(value.path, value.defaultValue);
                config.setComment(value.path, value.comment);
                corrected = true;
            }
        }
        if (corrected) {
            TomlWriter writer = new TomlWriter();
            writer.setIndentArrayElementsPredicate(list -> list.size() > 2);
            writer.write(config, file, WritingMode.REPLACE);
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final String path;
        private final T defaultValue;
        private final String comment;
        private final Function<Object, T> check;
        private T loaded;

        ConfigValue(String path, T defaultValue, String comment, Function<Object, T> check) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
            this.check = check;
        }

        private boolean load(Object raw) {
            loaded = check.apply(raw);
            return loaded != null;
        }

        /**
         * Gives the dotted path as one string here, unlike NeoForge, whose getPath returns a list
         * of path parts.
         */
        public String getPath() {
            return path;
        }

        @Override
        public T get() {
            return loaded == null ? defaultValue : loaded;
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(String path, Double defaultValue, String comment, Function<Object, Double> check) {
            super(path, defaultValue, comment, check);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, Boolean defaultValue, String comment, Function<Object, Boolean> check) {
            super(path, defaultValue, comment, check);
        }
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment = "";

        public Builder comment(String... lines) {
            comment = " " + String.join("\n ", lines);
            return this;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            comment = "";
            return value;
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(path, defaultValue, comment + "\n Range: " + min + " ~ " + max,
                    raw -> raw instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max ? n.doubleValue() : null));
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(path, defaultValue, comment, raw -> raw instanceof Boolean b ? b : null));
        }

        @SuppressWarnings("unchecked")
        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String path, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            return add(new ConfigValue<>(path, defaultValue, comment,
                    raw -> raw instanceof List<?> list && list.stream().allMatch(elementValidator) ? (List<? extends T>) list : null));
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(List.copyOf(values));
        }
    }
}
