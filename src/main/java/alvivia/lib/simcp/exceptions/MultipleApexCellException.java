package alvivia.lib.simcp.exceptions;

import java.util.Collections;
import java.util.Set;

/**
 * Thrown when one or more trees have more than one apex cell in a crown map.
 */
public class MultipleApexCellException extends Exception {

	private final Set<Integer> ids;

	public MultipleApexCellException(int id) {
		this(Collections.singleton(id));
	}

	public MultipleApexCellException(Set<Integer> ids) {
		super("Multiple apex cells for trees " + ids);
		this.ids = ids;
	}

	public Set<Integer> getIds() {
		return ids;
	}
}
