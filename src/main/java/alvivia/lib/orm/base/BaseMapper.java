/*
 * Maps JDBC result rows onto entity objects by reflection: for each row it builds an instance,
 * pairs each setter with the field of the same name, and fills fields carrying a Column annotation
 * from that column. It then follows ManyToOne, OneToMany and ManyToMany annotations marked for
 * prefetch by querying DAOs obtained from DaoManager, and wraps each instance in a dynamic proxy
 * with a LazyLoadingHandler. The visitedDaos list is state shared by these steps: a DAO recorded
 * there is not queried again, and map restores the list after every row. Static helpers read table
 * and id column names from annotations, and getColumnValue and getIdValue render field values as
 * SQL literals.
 */
package alvivia.lib.orm.base;

import alvivia.lib.orm.annotation.Column;
import alvivia.lib.orm.annotation.Id;
import alvivia.lib.orm.annotation.ManyToMany;
import alvivia.lib.orm.annotation.ManyToOne;
import alvivia.lib.orm.annotation.OneToMany;
import alvivia.lib.orm.annotation.Table;
import alvivia.lib.orm.exception.MappingException;
import alvivia.lib.orm.interfaces.IEntity;
import alvivia.lib.orm.manager.DaoManager;
import alvivia.lib.orm.proxy.handler.LazyLoadingHandler;
import alvivia.util.extmethod.ExtLocator;
import alvivia.util.extmethod.interfaces.IListExt;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class BaseMapper<T> {

	protected final Class<?> typeParameterClass;
	/**
	 * Names of DAO classes already used for relationship loading; a DAO found here is skipped,
	 * which stops entities that refer back to each other from loading in a loop.
	 */
	protected List<String> visitedDaos;
	public static final String JAVA_STRING_TYPE = "java.lang.String";
	public static final String JAVA_INT_TYPE = "int";
	public static final String JAVA_DOUBLE_TYPE = "double";
	public static final String JAVA_BOOLEAN_TYPE = "boolean";
	public static final String JAVA_DATE_TYPE = "java.util.Date";

	private final IListExt listExt;

	protected BaseMapper(Class<?> typeParameterClass) {
		this.typeParameterClass = typeParameterClass;
		this.visitedDaos = new ArrayList<String>();
		listExt = ExtLocator.getListExt();
	}

	/**
	 * Maps each row of the result set to a new entity, wrapped in a lazy-loading
	 * proxy.
	 * 
	 * @param rs
	 * @return List<T>
	 */
	public synchronized List<T> map(ResultSet rs) {

		List<T> instances = new ArrayList<>();
		// A nested read on this same DAO keeps the DAOs that the enclosing read has visited
		List<String> enclosingVisitedDaos = new ArrayList<>(visitedDaos);
		try {

			// Setters and fields are looked up again for each row, and each row gets a fresh
			// instance.
			while (rs.next()) {
				T instance = getNewInstance();
				List<Method> methods = getSetMethods();
				List<Field> fields = Arrays.asList(typeParameterClass.getDeclaredFields());

				// Every setter is checked against every field, ignoring case, so "setFirstName"
				// matches a field named "firstName" or "firstname"; a matching field without a
				// Column annotation keeps its default value.
				listExt.forEach(methods, m -> listExt.forEach(fields, f -> {
					if (m.getName().toLowerCase().equals("set" + f.getName().toLowerCase())) {

						Annotation[] annotations = f.getDeclaredAnnotations();

						for (Annotation annotation : annotations) {

							if (annotation instanceof Column) {

								Column columnAnnotation = (Column) annotation;
								invokeSetMethod(m, f, instance, rs, columnAnnotation.name(), columnAnnotation.dateFomat());
							}
						}
					}
				}));

				// Relationships run after the columns are set, because the foreign key and id
				// getters they call read values taken from this row.
				processRelationships(methods, fields, instance);
				
				// An entity class with no matching interface makes getEntityInterface throw, which
				// ends the whole mapping.
				if(this.getEntityInterface() != null) {
					
					// The proxy implements all interfaces of the entity class and forwards to the
					// real instance through the handler.
					T proxyInst = (T) Proxy.newProxyInstance(this.getEntityInterface().getClassLoader(), this.typeParameterClass.getInterfaces(), new LazyLoadingHandler(instance));
					
					instances.add(proxyInst);
				}

				// Resetting to the snapshot gives each row the same visited set as on entry;
				// without it a DAO used for the first row would be skipped for every later row.
				visitedDaos.clear();
				visitedDaos.addAll(enclosingVisitedDaos);
			} // end while
		} catch (SQLException ex) {
			// SQL errors end the read unchecked, and rows mapped so far are dropped.
			throw new RuntimeException(ex);
		}

		return instances;
	}

	public void clearVisitedDaos() {
		this.visitedDaos.clear();
	}
	
	/**
	 * Passes lazyloading as false, so only annotations whose preFetch is set are followed here.
	 */
	protected void processRelationships(List<Method> methods, List<Field> fields, T instance) {
		listExt.forEach(methods, (m) -> ExtLocator.getListExt().forEach(fields, (f) -> {

			if (m.getName().toLowerCase().equals("set" + f.getName().toLowerCase())) {

				processRelationshipsAnnotations(f.getDeclaredAnnotations(), instance, m, false);
			}
		}));
	}
	
	/**
	 * With lazyloading true every relationship annotation is loaded regardless of preFetch; a
	 * field with several annotations has each handled in declaration order.
	 */
	public void processRelationshipsAnnotations(Annotation[] annotations, Object instance, Method m, boolean lazyloading) {
		
		for (Annotation annotation : annotations) {

			if (annotation instanceof ManyToOne && (lazyloading || ((ManyToOne) annotation).preFetch()) ) {

				processManyToOne(annotation, instance, m);

			} else if (annotation instanceof OneToMany && (lazyloading || ((OneToMany) annotation).preFetch())) {

				processOneToMany(annotation, instance, m);

			} else if (annotation instanceof ManyToMany && (lazyloading || ((ManyToMany) annotation).preFetch())) {

				processManyToMany(annotation, instance, m);
			}
		}
		
	}

	private void processManyToOne(Annotation annotation, Object instance, Method m) {
		try {

			ManyToOne manyToOneAnnotation = (ManyToOne) annotation;

			Class<? extends BaseDao<?>> daoClass = manyToOneAnnotation.daoClass();
			String propFk = manyToOneAnnotation.propFk();

			// The DAO name is recorded before its lookup runs, so the guard already holds during
			// that lookup.
			if (listExt.getItemByPredicate(visitedDaos, (dc -> dc.equals(daoClass.getName()))) == null) {

				visitedDaos.add(daoClass.getName());

				// The getter name comes from propFk, e.g. "userId" gives "getUserId"; getMethod
				// sees public methods only, and a missing getter throws into the catch below,
				// leaving the relation unset.
				Method fkGetMethod = this.typeParameterClass
						.getMethod("get" + propFk.substring(0, 1).toUpperCase() + propFk.substring(1));

				BaseDao<?> dao = DaoManager.getInstance().get(daoClass);

				// Only int and String keys are handled; other key types leave the relation unset
				// while the DAO stays recorded as visited.
				switch (fkGetMethod.getReturnType().getName()) {

				case JAVA_INT_TYPE:
					m.invoke(instance, dao.findOne((int) fkGetMethod.invoke(instance)));
					break;

				case JAVA_STRING_TYPE:
					m.invoke(instance, dao.findOne((String) fkGetMethod.invoke(instance)));
					break;

				}
			}

		} catch (Exception e) {
			// Failures are printed and swallowed, so mapping of the row continues with this
			// relation unset.
			e.printStackTrace();
		}
	}

	private void processOneToMany(Annotation annotation, Object instance, Method m) {
		try {

			OneToMany oneToManyAnnotation = (OneToMany) annotation;
			Class<? extends BaseDao<?>> daoClass = oneToManyAnnotation.daoClass();
			String childTableFk = oneToManyAnnotation.childTableFk();

			if (listExt.getItemByPredicate(visitedDaos, (dc -> dc.equals(daoClass.getName()))) == null) {

				visitedDaos.add(daoClass.getName());

				// The getter name is built from the id column name, e.g. "id" gives "getId", so
				// that column name must match a public getter; an empty id name makes substring
				// throw into the catch below.
				Method pkGetMethod = this.typeParameterClass
						.getMethod("get" + getId(this.typeParameterClass).substring(0, 1).toUpperCase()
								+ getId(this.typeParameterClass).substring(1));

				BaseDao<?> dao = DaoManager.getInstance().get(daoClass);

				switch (pkGetMethod.getReturnType().getName()) {

				case JAVA_INT_TYPE:
					// Loads the children whose childTableFk column equals this entity's id.
					m.invoke(instance, dao.findBy((int) pkGetMethod.invoke(instance), childTableFk));
					break;

				case JAVA_STRING_TYPE:
					m.invoke(instance, dao.findBy((String) pkGetMethod.invoke(instance), childTableFk));
					break;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void processManyToMany(Annotation annotation, Object instance, Method m) {
		try {

			ManyToMany manyToManyAnnotation = (ManyToMany) annotation;
			Class<? extends BaseDao<?>> daoClass = manyToManyAnnotation.daoClass();

			if (listExt.getItemByPredicate(visitedDaos, (dc -> dc.equals(daoClass.getName()))) == null) {

				this.visitedDaos.add(daoClass.getName());

				String rightTablePk = manyToManyAnnotation.rightTablePk();
				String leftTableFk = manyToManyAnnotation.leftTableFk();
				String rightTableFk = manyToManyAnnotation.rightTableFk();
				String associativeTable = manyToManyAnnotation.associativeTable();

				Method pkGetMethod = this.typeParameterClass
						.getMethod("get" + getId(this.typeParameterClass).substring(0, 1).toUpperCase()
								+ getId(this.typeParameterClass).substring(1));

				BaseDao<?> dao = DaoManager.getInstance().get(daoClass);

				switch (pkGetMethod.getReturnType().getName()) {

				case JAVA_INT_TYPE:
					// Loads the related rows through the association table, matching this entity's
					// id against leftTableFk.
					m.invoke(instance, dao.findBy((int) pkGetMethod.invoke(instance), rightTablePk, leftTableFk,
							rightTableFk, associativeTable));
					break;

				case JAVA_STRING_TYPE:
					m.invoke(instance, dao.findBy((String) pkGetMethod.invoke(instance), rightTablePk, leftTableFk,
							rightTableFk, associativeTable));
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The field's type name picks the ResultSet reader; fields of other types are left unset, and
	 * for int, double and boolean an SQL NULL reads as 0 or false.
	 */
	protected void invokeSetMethod(Method m, Field f, T instance, ResultSet rs, String column, String dateFormat) {
		try {

			switch (f.getType().getName()) {

			case JAVA_INT_TYPE:

				m.invoke(instance, rs.getInt(column));
				break;

			case JAVA_DOUBLE_TYPE:

				m.invoke(instance, rs.getDouble(column));
				break;

			case JAVA_STRING_TYPE:

				m.invoke(instance, rs.getString(column));
				break;

			case JAVA_BOOLEAN_TYPE:

				m.invoke(instance, rs.getBoolean(column));
				break;

			case JAVA_DATE_TYPE:

				// A null or unparsable column string throws into the catch, leaving the date field
				// unset.
				m.invoke(instance, new SimpleDateFormat(dateFormat).parse(rs.getString(column)));
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Needs a no-argument constructor; if creation fails the error is printed and null is
	 * returned.
	 */
	protected T getNewInstance() {

		T instance = null;
		try {
			instance = (T) typeParameterClass.getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return instance;
	}

	/**
	 * getDeclaredMethods lists methods of this class only, so inherited setters are not mapped.
	 */
	protected List<Method> getSetMethods() {

		return listExt.getItemsByPredicate(Arrays.asList(typeParameterClass.getDeclaredMethods()),
				(m -> m.getName().startsWith("set")));
	}

	/**
	 * Returns the name of the Table annotation, or an empty string when the class has none.
	 */
	public static <S> String getTableName(Class<S> typeParameterClass) {
		Annotation[] annotations = typeParameterClass.getAnnotations();
		for (Annotation annotation : annotations) {
			if (annotation instanceof Table) {
				Table tableAnnotation = (Table) annotation;
				return tableAnnotation.name();
			}
		}
		return "";
	}

	/*
	 * Returns the column name of the field annotated with Id, whether the Id
	 * annotation comes before or after its Column annotation.
	 */
	public static <S> String getId(Class<S> typeParameterClass) {

		String idColumn = "";
		boolean idFound = false;

		Field[] fields = typeParameterClass.getDeclaredFields();

		for (Field f : fields) {

			// a column seen on an earlier field is not the id column
			idColumn = "";

			Annotation[] annotations = f.getDeclaredAnnotations();

			for (Annotation annotation : annotations) {

				if (annotation instanceof Column) {

					Column columnAnnotation = (Column) annotation;

					if (idFound) {
						return columnAnnotation.name();
					} else {
						idColumn = columnAnnotation.name();
					}
				}

				// Either order resolves, e.g. Column(name="user_id") then Id returns at the Id
				// check, while Id then Column returns at the Column check; idFound is not reset
				// per field, so an Id without a Column makes the next Column-annotated field count
				// as the id.
				if (annotation instanceof Id) {
					if (!idColumn.equals("")) {
						return idColumn;
					} else {
						idFound = true;
					}
				}
			}
		}

		// No Id annotation found, or an Id with no Column after it.
		return "";
	}

	/**
	 * Returns the first interface whose simple name contains the class's simple name, e.g. class
	 * "User" matches "IUser"; it throws MappingException rather than returning null.
	 */
	@SuppressWarnings("unchecked")
	public Class<? extends IEntity> getEntityInterface() throws MappingException {

		Class<?>[] interfaces = typeParameterClass.getInterfaces();

		if (interfaces.length == 0)
			throw new MappingException("Entity interface missing");

		for (Class<?> i : interfaces) {
			if (i.getSimpleName().contains(typeParameterClass.getSimpleName())) {
				return (Class<? extends IEntity>) i;
			}
		}

		throw new MappingException("Entity interface name doesn't match class name");
	}

	/**
	 * Renders a value as an SQL literal: numbers and booleans as text, strings quoted with single
	 * quotes doubled (O'Neil becomes 'O''Neil'), dates quoted in dateformat, and a null String or
	 * Date as NULL; a reflection failure returns an empty string.
	 */
	protected String getColumnValue(Method m, Field f, T inst, String dateformat) {

		String columnValue = "";

		try {
			switch (f.getType().getName()) {

			case "int":
				columnValue = String.valueOf(m.invoke(inst));
				break;

			case "double":
				columnValue = String.valueOf(m.invoke(inst));
				break;

			case "java.lang.String":
				columnValue = m.invoke(inst) == null ? "NULL" : "'" + String.valueOf(m.invoke(inst)).replace("'", "''") + "'";
				break;

			case "boolean":
				columnValue = String.valueOf(m.invoke(inst));
				break;

			case "java.util.Date":
				columnValue += m.invoke(inst) == null ? "NULL" : "'" + new SimpleDateFormat(dateformat).format(m.invoke(inst)) + "'";
				break;

			default:
				columnValue += String.valueOf(m.invoke(inst));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return columnValue;
	}

	/**
	 * Only int and String ids are rendered; any other id type gives an empty string.
	 */
	protected String getIdValue(Method m, Field f, T inst) {

		String idValue = "";

		try {
			switch (f.getType().getName()) {

			case "int":
				idValue = String.valueOf(m.invoke(inst));
				break;

			case "java.lang.String":
				idValue = m.invoke(inst) == null ? "NULL" : "'" + String.valueOf(m.invoke(inst)).replace("'", "''") + "'";
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return idValue;
	}
}
