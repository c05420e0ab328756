/*
 * Wraps one DAO, fetched once from the DaoManager singleton at construction, and hands every find
 * call straight to it.
 */
package alvivia.lib.orm.base;

import alvivia.lib.orm.manager.DaoManager;

import java.util.List;

/**
 * Generic repository over the DAO of its entities.
 */
public abstract class BaseRepository<T, U extends BaseDao<T>> {

	protected final U dao;

	protected BaseRepository(Class<U> daoClass) {
		// Null if DaoManager could not create the DAO; every find then fails.
		this.dao = DaoManager.getInstance().get(daoClass);
	}

	public List<T> findAll() {
		return dao.findAll();
	}

	public T findOne(int id) {
		return dao.findOne(id);
	}

	public T findOne(String id) {
		return dao.findOne(id);
	}
}
