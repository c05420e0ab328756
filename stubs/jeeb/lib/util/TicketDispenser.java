/*
 * Stand-in for jeeb.lib.util.TicketDispenser, part of the maker's utility library that no
 * registry serves: hands out increasing int tickets, starting at 1. Only the members the
 * project calls.
 */
package jeeb.lib.util;

public class TicketDispenser {

	private int current;

	public int next() {
		return ++current;
	}
}
