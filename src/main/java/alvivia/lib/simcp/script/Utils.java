package alvivia.lib.simcp.script;

/**
 * String helpers of the script files.
 */
public class Utils {

	public static String[] stringArrayConcat(String[] a, String[] b) {
		String[] r = new String[a.length + b.length];
		System.arraycopy(a, 0, r, 0, a.length);
		System.arraycopy(b, 0, r, a.length, b.length);
		return r;
	}

	/**
	 * Joins the values with the separator; with endWithSeparator, the last value
	 * is followed by the separator too.
	 */
	public static String getSeparatedString(String[] values, String separator, boolean endWithSeparator) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < values.length; i++) {
			b.append(values[i]);
			if (endWithSeparator || i < values.length - 1) {
				b.append(separator);
			}
		}
		return b.toString();
	}
}
