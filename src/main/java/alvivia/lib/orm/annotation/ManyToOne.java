package alvivia.lib.orm.annotation;

import alvivia.lib.orm.base.BaseDao;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The field holds the entity that the property propFk (a foreign key of this
 * entity) points to, read by id through daoClass. Without preFetch it is loaded
 * on first get.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ManyToOne {

	Class<? extends BaseDao<?>> daoClass();

	String propFk();

	boolean preFetch() default false;
}
