package com.framework;

import java.util.Enumeration;

/**
 * @brief Gives the lines of a text wrapped to a width: a line ends at '\n', or before a word
 * that would make it wider than the width. A word wider than the width stands on a line of its
 * own.
 *
 */
public final class LineEnumerator implements Enumeration {

	private final FontStyle font;
	private final String text;
	private final int width;
	/** Where the next line starts. */
	private int position;

	public LineEnumerator(FontStyle font, String text, int width) {
		this.font = font;
		this.text = text;
		this.width = width;
	}

	public final boolean hasMoreElements() {
		// A text ending in '\n' yields no empty line after it, so "a\n" gives only "a".
		return position < text.length();
	}

	/**
	 * The first word is always taken, so a word wider than the width still moves the position on.
	 * E.g. "aaa bb cc" at the width of "aaa bb" gives "aaa bb", then resumes at 7 with "cc".
	 */
	public final Object nextElement() {
		int end = text.indexOf('\n', position);
		if (end == -1) {
			end = text.length();
		}
		int lineEnd = position;
		int wordStart = position;
		while (wordStart <= end) {
			int wordEnd = text.indexOf(' ', wordStart);
			if (wordEnd == -1 || wordEnd > end) {
				wordEnd = end;
			}
			if (lineEnd > position && font.stringWidth(text.substring(position, wordEnd)) > width) {
				break;
			}
			lineEnd = wordEnd;
			wordStart = wordEnd + 1;
		}
		final String line = text.substring(position, lineEnd);
		// Skips the '\n' or the space that ended the line.
		position = lineEnd + 1;
		return line;
	}
}
