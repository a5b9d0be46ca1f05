// A stand-in of the Bukkit API.
package org.bukkit.configuration.file;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

	private final Path file;
	private final Map<String, Object> defaults;
	private final Map<String, Object> values = new LinkedHashMap<>();
	private boolean copyDefaults;

	public FileConfiguration(Path file, InputStream defaults) {
		this.file = file;
		this.defaults = new Yaml().load(defaults);
		try {
			if (Files.exists(file)) {
				values.putAll(new Yaml().load(Files.readString(file)));
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public FileConfiguration options() {
		return this;
	}

	public void copyDefaults(boolean copyDefaults) {
		this.copyDefaults = copyDefaults;
	}

	private Object get(String key) {
		return values.getOrDefault(key, defaults.get(key));
	}

	public boolean getBoolean(String key) {
		// A value of another type gives false here, while Bukkit falls back to the default's
		// value.
		return get(key) instanceof Boolean b && b;
	}

	public int getInt(String key) {
		// A non-number gives 0 here, while Bukkit uses the default.
		return get(key) instanceof Number n ? n.intValue() : 0;
	}

	public double getDouble(String key) {
		return get(key) instanceof Number n ? n.doubleValue() : 0;
	}

	public void set(String key, Object value) {
		values.put(key, value);
	}

	public void save() {
		Map<String, Object> map = new LinkedHashMap<>(copyDefaults ? defaults : Map.of());
		map.putAll(values);
		try {
			Files.createDirectories(file.getParent());
			Files.writeString(file, new Yaml().dump(map));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
