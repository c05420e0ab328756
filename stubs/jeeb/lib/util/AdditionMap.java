/*
 * Stand-in for jeeb.lib.util.AdditionMap, part of the maker's utility library that no
 * registry serves: a map of keys to double sums, 0 for an unknown key. Only the members the
 * project calls.
 */
package jeeb.lib.util;

import java.util.HashMap;
import java.util.Map;

public class AdditionMap<K> {

	private Map<K, Double> map = new HashMap<>();

	public void addValue(K key, double value) {
		map.merge(key, value, Double::sum);
	}

	public double getValue(K key) {
		Double v = map.get(key);
		return v == null ? 0 : v;
	}
}
