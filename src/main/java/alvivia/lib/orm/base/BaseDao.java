package alvivia.lib.orm.base;

import alvivia.lib.orm.exception.MappingException;
import alvivia.lib.orm.manager.DaoManager;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/**
 * Generic DAO: reads the rows of the table of the entity class (annotated with
 * Table, its key with Id) through the connection of the DaoManager, and maps
 * them to entities.
 */
public abstract class BaseDao<T> extends BaseMapper<T> {

	protected final String tableName;
	protected final String idColumn;

	protected BaseDao(Class<?> typeParameterClass) {
		super(typeParameterClass);
		this.tableName = getTableName(typeParameterClass);
		this.idColumn = getId(typeParameterClass);

		if (tableName.equals(""))
			throw new MappingException("Table annotation missing on " + typeParameterClass.getName());
		if (idColumn.equals(""))
			throw new MappingException("Id annotation missing on " + typeParameterClass.getName());
	}

	public List<T> findAll() {
		return query("SELECT * FROM " + tableName, null);
	}

	public T findOne(int id) {
		return first(query("SELECT * FROM " + tableName + " WHERE " + idColumn + " = ?", id));
	}

	public T findOne(String id) {
		return first(query("SELECT * FROM " + tableName + " WHERE " + idColumn + " = ?", id));
	}

	/**
	 * @return the rows whose column fk holds value
	 */
	public List<T> findBy(int value, String fk) {
		return query("SELECT * FROM " + tableName + " WHERE " + fk + " = ?", value);
	}

	public List<T> findBy(String value, String fk) {
		return query("SELECT * FROM " + tableName + " WHERE " + fk + " = ?", value);
	}

	/**
	 * @return the rows of this (right) table joined through associativeTable to
	 *         the left key value
	 */
	public List<T> findBy(int value, String rightTablePk, String leftTableFk, String rightTableFk,
			String associativeTable) {
		return query(joinSql(rightTablePk, leftTableFk, rightTableFk, associativeTable), value);
	}

	public List<T> findBy(String value, String rightTablePk, String leftTableFk, String rightTableFk,
			String associativeTable) {
		return query(joinSql(rightTablePk, leftTableFk, rightTableFk, associativeTable), value);
	}

	private String joinSql(String rightTablePk, String leftTableFk, String rightTableFk, String associativeTable) {
		return "SELECT r.* FROM " + tableName + " r JOIN " + associativeTable + " a ON r." + rightTablePk + " = a."
				+ rightTableFk + " WHERE a." + leftTableFk + " = ?";
	}

	protected List<T> query(String sql, Object value) {
		try (PreparedStatement ps = DaoManager.getInstance().getConnection().prepareStatement(sql)) {

			if (value != null)
				ps.setObject(1, value);

			try (ResultSet rs = ps.executeQuery()) {
				return map(rs);
			}
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	private T first(List<T> instances) {
		return instances.isEmpty() ? null : instances.get(0);
	}
}
