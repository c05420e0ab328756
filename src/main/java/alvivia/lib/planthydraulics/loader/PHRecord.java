package alvivia.lib.planthydraulics.loader;

/**
 * A record line of the input file: its kind, then its values separated by ';', read in the
 * order of the fields of the record.
 */
public abstract class PHRecord {

	public static final String SEP = ";";

	// line of the record in the input file
	public int lineNumber;

	private String[] values;
	private int next;

	protected PHRecord(String line, int nbFields) throws Exception {
		values = line.split(SEP, -1);
		if (values.length != nbFields + 1) {
			throw new Exception(values[0].trim() + " record: expected " + nbFields + " values, found " + (values.length - 1));
		}
		next = 1;
	}

	protected String nextString() {
		return values[next++].trim();
	}

	protected double nextDouble() throws Exception {
		String v = nextString();
		try {
			return Double.parseDouble(v);
		} catch (NumberFormatException e) {
			throw new Exception("value " + next + " is not a number: " + v);
		}
	}

	protected int nextInt() throws Exception {
		String v = nextString();
		try {
			return Integer.parseInt(v);
		} catch (NumberFormatException e) {
			throw new Exception("value " + next + " is not an integer: " + v);
		}
	}

	protected boolean nextBoolean() throws Exception {
		String v = nextString();
		if (!v.equals("true") && !v.equals("false")) {
			throw new Exception("value " + next + " is not true or false: " + v);
		}
		return Boolean.parseBoolean(v);
	}
}
