package jeeb.lib.util;

/**
 * Stand-in for the platform's marker interface of objects that can be replayed in automation
 * (not the original library).
 */
public interface Automatable {
}
