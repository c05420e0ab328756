package alvivia.lib.orm.annotation;

import alvivia.lib.orm.base.BaseDao;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The field holds the list of entities of daoClass whose column childTableFk
 * holds the id of this entity. Without preFetch it is loaded on first get.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface OneToMany {

	Class<? extends BaseDao<?>> daoClass();

	String childTableFk();

	boolean preFetch() default false;
}
