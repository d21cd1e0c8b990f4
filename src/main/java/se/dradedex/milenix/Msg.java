/*
 * Looks a key up in the bundle named after the asking object's class package plus ".messages".
 */
package se.dradedex.milenix;

import java.util.ResourceBundle;

/** Texts for the user, from the bundle "messages" in the package of the asking object. */
public class Msg {

	public static String getString(Object context, String key) {
		return ResourceBundle.getBundle(context.getClass().getPackage().getName() + ".messages")
				.getString(key);
	}
}
