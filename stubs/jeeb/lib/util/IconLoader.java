/*
 * Stand-in for jeeb.lib.util.IconLoader, part of the maker's utility library that no registry
 * serves: loads an icon from the images/ directory of the class path. Only the members the
 * project calls.
 */
package jeeb.lib.util;

import java.net.URL;

import javax.swing.ImageIcon;

public class IconLoader {

	/** The icon of this file name in images/, or an empty icon when there is none. */
	public static ImageIcon getIcon(String fileName) {
		URL url = IconLoader.class.getResource("/images/" + fileName);
		return url == null ? new ImageIcon() : new ImageIcon(url);
	}
}
