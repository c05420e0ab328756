package alvivia.lib.orm.manager;

import alvivia.lib.orm.base.BaseDao;

import java.sql.Connection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Singleton holding the JDBC connection, handed in by the caller, and one cached
 * DAO per class.
 */
public class DaoManager {

	private static final DaoManager INSTANCE = new DaoManager();

	private final Map<String, BaseDao<?>> daosContainer = new ConcurrentHashMap<>();
	private Connection connection;

	private DaoManager() {
	}

	public static DaoManager getInstance() {
		return INSTANCE;
	}

	public Connection getConnection() {
		return connection;
	}

	public void setConnection(Connection connection) {
		this.connection = connection;
	}

	/**
	 * Returns the cached DAO of the given class, creating it on first request.
	 * 
	 * @param daoClass : Class extending BaseDao
	 * 
	 * @return dao, or null if it could not be created
	 */
	@SuppressWarnings("unchecked")
	public synchronized <D extends BaseDao<?>> D get(Class<D> daoClass) {

		D dao = (D) this.daosContainer.get(daoClass.getName());

		if (dao == null) {
			try {
				dao = daoClass.getDeclaredConstructor().newInstance();
				this.daosContainer.put(daoClass.getName(), dao);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return dao;
	}
}
