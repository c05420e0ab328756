package alvivia.util.extmethod.interfaces;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

/**
 * Extension methods on lists.
 */
public interface IListExt {

	<E> void forEach(List<E> list, Consumer<? super E> action);

	/**
	 * @return the first item matching the predicate, or null
	 */
	<E> E getItemByPredicate(List<E> list, Predicate<? super E> predicate);

	/**
	 * @return the items matching the predicate, in list order
	 */
	<E> List<E> getItemsByPredicate(List<E> list, Predicate<? super E> predicate);
}
