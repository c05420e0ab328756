/*
 * Walks a list in order to run an action on every item, return the first match, or collect every
 * match into a new list.
 */
package alvivia.util.extmethod;

import alvivia.util.extmethod.interfaces.IListExt;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

/**
 * Extension methods on lists.
 */
public class ListExt implements IListExt {

	@Override
	public <E> void forEach(List<E> list, Consumer<? super E> action) {
		for (E item : list) {
			action.accept(item);
		}
	}

	@Override
	public <E> E getItemByPredicate(List<E> list, Predicate<? super E> predicate) {
		for (E item : list) {
			if (predicate.test(item)) {
				return item;
			}
		}
		// Reached on an empty list or no match; a matching null item gives the same result.
		return null;
	}

	@Override
	public <E> List<E> getItemsByPredicate(List<E> list, Predicate<? super E> predicate) {
		List<E> items = new ArrayList<>();
		for (E item : list) {
			if (predicate.test(item)) {
				items.add(item);
			}
		}
		return items;
	}
}
