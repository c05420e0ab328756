/*
 * Hands out a single ListExt, built when the class loads, as an IListExt.
 */
package alvivia.util.extmethod;

import alvivia.util.extmethod.interfaces.IListExt;

/**
 * Gives the extension method providers.
 */
public class ExtLocator {

	private static final IListExt LIST_EXT = new ListExt();

	public static IListExt getListExt() {
		return LIST_EXT;
	}
}
