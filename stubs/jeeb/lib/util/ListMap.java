/*
 * Stand-in for jeeb.lib.util.ListMap, part of the maker's utility library that no registry
 * serves: a map of keys to lists of objects, in key insertion order. Only the members the
 * project calls.
 */
package jeeb.lib.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ListMap<K, V> {

	private Map<K, List<V>> map = new LinkedHashMap<>();

	public void addObject(K key, V value) {
		map.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
	}

	public Set<K> getKeys() {
		return map.keySet();
	}

	public List<V> getObjects(K key) {
		return map.get(key);
	}
}
