package com.framework;

/**
 * The panel whose text a {@link com.framework.ListSelector} sets to the picked line.
 */
final class InfoPanel {
	/**
	 * Null until a line has been picked.
	 */
	String text;
}
