/*
 * Stand-in for jeeb.lib.util.Translator, part of the maker's utility library
 * that no registry serves: holds the registered resource bundles and swaps
 * keys for their texts. Only the members the project calls.
 */
package jeeb.lib.util;

import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Translator {

	private static final List<ResourceBundle> bundles = new ArrayList<ResourceBundle>();

	/** Registers the bundle of this base name (e.g. "a.b.Labels"); an unknown one is reported and ignored. */
	public static synchronized void addBundle(String baseName) {
		try {
			ResourceBundle bundle = ResourceBundle.getBundle(baseName);
			if (!bundles.contains(bundle)) {
				bundles.add(bundle);
			}
		} catch (MissingResourceException e) {
			Log.println(Log.WARNING, "Translator.addBundle()", "No bundle named " + baseName);
		}
	}

	/** Returns the text of the key in the registered bundles, or the key itself when none holds it. */
	public static synchronized String swap(String key) {
		for (ResourceBundle bundle : bundles) {
			if (bundle.containsKey(key)) {
				return bundle.getString(key);
			}
		}
		return key;
	}
}
