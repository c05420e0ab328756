/*
 * Serves as the invocation handler of an entity proxy: each call runs on the wrapped entity. When
 * a getter without arguments returns null, the handler looks for a field with the getter's
 * property name that carries ManyToOne, OneToMany or ManyToMany. It fills that field through the
 * entity's setter, using a BaseMapper built for the entity's class, and then calls the getter
 * again.
 */
package alvivia.lib.orm.proxy.handler;

import alvivia.lib.orm.annotation.ManyToMany;
import alvivia.lib.orm.annotation.ManyToOne;
import alvivia.lib.orm.annotation.OneToMany;
import alvivia.lib.orm.base.BaseMapper;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Forwards the calls on an entity proxy to the entity; a getter of a relation
 * that was not prefetched (still null) loads the relation through its DAO first.
 */
public class LazyLoadingHandler implements InvocationHandler {

	private final Object entity;
	private final BaseMapper<Object> mapper;

	public LazyLoadingHandler(Object entity) {
		this.entity = entity;
		this.mapper = new BaseMapper<Object>(entity.getClass()) {
		};
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

		Object result = invokeOnEntity(method, args);

		// Only null results of argument-free get methods trigger loading, so a relation still null
		// after loading is loaded again on each later call.
		if (result == null && args == null && method.getName().startsWith("get")) {

			// getAuthor gives "author", compared with field names in lower case.
			String property = method.getName().substring(3).toLowerCase();

			for (Field f : entity.getClass().getDeclaredFields()) {

				if (f.getName().toLowerCase().equals(property) && (f.isAnnotationPresent(ManyToOne.class)
						|| f.isAnnotationPresent(OneToMany.class) || f.isAnnotationPresent(ManyToMany.class))) {

					Method setMethod = entity.getClass().getMethod("set" + method.getName().substring(3),
							f.getType());

					mapper.processRelationshipsAnnotations(f.getDeclaredAnnotations(), entity, setMethod, true);
					mapper.clearVisitedDaos();

					result = invokeOnEntity(method, args);
				}
			}
		}

		return result;
	}

	private Object invokeOnEntity(Method method, Object[] args) throws Throwable {
		try {
			return method.invoke(entity, args);
		} catch (InvocationTargetException e) {
			// Rethrows the getter's own exception rather than the reflection wrapper.
			throw e.getCause();
		}
	}
}
