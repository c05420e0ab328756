package alvivia.lib.orm.base;

import alvivia.lib.orm.interfaces.IEntity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Generic repository manager
 */
public abstract class BaseRepositoryManager {

	private final Map<String, Object> repositoriesContainer = new ConcurrentHashMap<>();


	/**
	 * Returns the cached repository of the given class, creating it on first
	 * request.
	 * 
	 * @param repoClass : Class extending BaseRepository
	 * 
	 * @return repository, or null if it could not be created
	 */
	public synchronized <T extends IEntity, U extends BaseDao<T>, S extends BaseRepository<T, U>> S get(
			Class<? extends BaseRepository<T, U>> repoClass) {

		if (this.repositoriesContainer.containsKey(repoClass.getName())) {
			return (S) this.repositoriesContainer.get(repoClass.getName());
		} else {

			try {
				S repo = (S) repoClass.getDeclaredConstructor().newInstance();
				this.repositoriesContainer.put(repoClass.getName(), repo);
				return repo;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return null;
	}
}
