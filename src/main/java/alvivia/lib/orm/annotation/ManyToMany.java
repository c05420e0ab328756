package alvivia.lib.orm.annotation;

import alvivia.lib.orm.base.BaseDao;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The field holds the list of entities of daoClass (the right table, key
 * rightTablePk) joined to this entity through associativeTable, whose column
 * leftTableFk holds the id of this entity and rightTableFk the right key.
 * Without preFetch it is loaded on first get.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ManyToMany {

	Class<? extends BaseDao<?>> daoClass();

	String rightTablePk();

	String leftTableFk();

	String rightTableFk();

	String associativeTable();

	boolean preFetch() default false;
}
