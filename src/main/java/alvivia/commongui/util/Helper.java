package alvivia.commongui.util;

import jeeb.lib.util.MessageDialog;
import jeeb.lib.util.Translator;

/**
 * Shows the help of an object: the text of the key "&lt;class name&gt;.help".
 */
public class Helper {

	public static void helpFor(Object subject) {
		String key = subject.getClass().getName() + ".help";
		String text = Translator.swap(key);
		MessageDialog.print(null, text.equals(key) ? "No help for " + subject.getClass().getSimpleName() : text);
	}

}
