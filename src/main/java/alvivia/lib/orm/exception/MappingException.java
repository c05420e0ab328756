package alvivia.lib.orm.exception;

/**
 * An entity class does not meet the mapping rules (table, id, entity interface).
 */
public class MappingException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public MappingException(String message) {
		super(message);
	}
}
