package alvivia.lib.simcp.util;

import alvivia.lib.simcp.types.SimcpScene;
import alvivia.lib.simcp.types.SimcpStemShape;
import alvivia.lib.simcp.types.SimcpTree;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Utilities : the number formats shared by the simcp views and files, and the classes of a
 * model.
 */
public class Utilities {

	private static final DecimalFormatSymbols SYMBOLS = DecimalFormatSymbols.getInstance(Locale.ENGLISH);

	public static final DecimalFormat oneDigitPrecisionDouble = new DecimalFormat("0.0", SYMBOLS);
	public static final DecimalFormat twoDigitPrecisionDouble = new DecimalFormat("0.00", SYMBOLS);
	public static final DecimalFormat threeDigitPrecisionDouble = new DecimalFormat("0.000", SYMBOLS);
	public static final DecimalFormat fourDigitPrecisionDouble = new DecimalFormat("0.0000", SYMBOLS);

	/**
	 * The "tree", "scene" and "stemShape" classes of a model: for a model class named
	 * &lt;Name&gt;Model, the classes &lt;Name&gt;Tree, &lt;Name&gt;Scene and &lt;Name&gt;StemShape
	 * of its package, and the simcp types where the model has none.
	 */
	public static Map<String, Class<?>> getModelClasses(Class<?> modelClass) {
		String prefix = modelClass.getName().replaceAll("Model$", "");
		Map<String, Class<?>> classes = new HashMap<>();
		classes.put("tree", find(prefix + "Tree", SimcpTree.class));
		classes.put("scene", find(prefix + "Scene", SimcpScene.class));
		classes.put("stemShape", find(prefix + "StemShape", SimcpStemShape.class));
		return classes;
	}

	private static Class<?> find(String name, Class<?> defaultClass) {
		try {
			Class<?> c = Class.forName(name);
			return defaultClass.isAssignableFrom(c) ? c : defaultClass;
		} catch (ClassNotFoundException e) {
			return defaultClass;
		}
	}
}
