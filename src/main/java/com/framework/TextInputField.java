/*
 * A text entry widget that shows one line of text on the canvas and hands real editing to a
 * full-screen MIDP TextBox. Selecting the field copies the buffer into the box and shows it. Ok
 * copies the box's text back, puts the caret at its end and rescrolls, while Back just returns to
 * the GameCanvas. onAction(1) commits the pending character at the caret, and any other value
 * flips upperCase. paint draws the text shifted left by viewOffset and, when textLength exceeds
 * the height, a strip with scroll arrows.
 */
package com.framework;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public final class TextInputField extends Widget implements Callback, 
	CommandListener {

	/**
	 * Characters for each keypad digit, indexed by that digit; each row ends with the digit
	 * itself.
	 */
	private static final char[][] keyMap = new char[][]{{' ', '0'}, 
			{'.', ',', '\'', '?', '!', '"', '_', '-', '(', ')', '@', '/', ':', 
					'1'}, {'a', 'b', 'c', '2'}, {'d', 'e', 'f', '3'}, 
			{'g', 'h', 'i', '4'}, {'j', 'k', 'l', '5'}, {'m', 'n', 'o', '6'}, 
			{'p', 'q', 'r', 's', '7'}, {'t', 'u', 'v', '8'}, 
			{'w', 'x', 'y', 'z', '9'}};

	/**
	 * Always returns false, so no key event is consumed by this widget.
	 */
	public final boolean handleKey(int keyCode, int keyAction) {

		return false;
	}

	/**
	 * Losing focus drops any repeat task and sets the case back to lower, so regaining focus
	 * starts from that state.
	 */
	public final void setFocused(boolean focus) {

		super.setFocused(focus);

		if (!focus) {
			if (repeatTimer != null) {
				repeatTimer.cancel();
				repeatTimer = null;
			}
			upperCase = false;
		}
	}

	public final void setHeight(int height) {

		super.setHeight(height);

	}

	public final void setWidth(int width) {

		super.setWidth(width);

	}

	/**
	 * Vertical scroll state for paint: the up arrow shows while scrollPos is above 0, and the down
	 * arrow while scrollPos plus height is below textLength.
	 */
	private int scrollPos;
	private int textLength;
	private int viewOffset;
	private StringBuffer buffer = new StringBuffer();
	/**
	 * Index into buffer from 0 to its length; the substring(0, caretPos) calls need that range.
	 */
	private int caretPos;

	private ScheduledTask repeatTimer;

	/**
	 * Draws a six-row triangle. Row r runs from x+r to x+9-r at y-r (up) or y+r (down), so rows
	 * shrink from 10 pixels to 2, and the loop stops after row 5.
	 */
	private static void drawArrow(Graphics g, int x, int y,
			boolean up, int width) {

		boolean inArrow = true;
		for (int row = 0; inArrow; ++row) {
			if (up) {

				g.drawLine(x + row, y - row, x + 9 - row, y - row);
			}
			else {

				g.drawLine(x + row, y + row, x + 9 - row, y + row);
			}
			if (9 - row == 4)
				inArrow = false;
		}
	}

	/**
	 * Pixel width of the text before the caret; paint puts the pending-character highlight there.
	 */
	private int caretX;
	private int baselineY;

	public final void paint(Graphics g) {

		if (((Vector) null).size() == 0) {
			((Vector) null).elementAt(0).toString().length();
		}

		// While a multi-tap timer is pending, a box highlights the character that is not yet
		// committed.
		if (this.multiTapTimer != null) {
			g.setColor(0xff00);
			g.fillRect(this.caretX, super.height >> 1, 
					((BitmapFont) null).getCharWidth(this.currentChar) + 1, 
					((BitmapFont) null).getCharHeight(this.currentChar) + 1);
		}

		g.translate(-this.viewOffset, 0);
		StringBuffer textToDraw = new 
			StringBuffer(this.buffer.toString());
		// The pending character is shown inline at the caret without being in buffer yet;
		// onAction(1) commits it.
		if (this.multiTapTimer != null) {
			textToDraw.insert(this.caretPos, this.currentChar);
		}
		((BitmapFont) null).drawString(g, textToDraw.toString(), 0, 
			super.height >> 1, 1);
		g.translate(this.viewOffset, 0);
		
		// Scroll strip 13 pixels wide at the right edge. Arrows start at width minus 11, so their
		// 10-pixel rows end 2 pixels from the edge.
		if (this.textLength > super.height) {

			g.setColor(0);
			g.fillRect(super.width - 13, 0, 13, super.height);
			g.setColor(0);
			if (this.scrollPos > 0)
				drawArrow(g, super.width - 9 - 2, 6, true, 9);
			if (this.scrollPos + super.height < this.textLength)
				drawArrow(g, super.width - 9 - 2, super.height - 4 - 2,
						false, 9);
		}
	}

	/**
	 * Keeps the caret's pixel position inside the visible window [viewOffset, viewOffset + width).
	 * For example, with the caret at 130 px, a width of 100 and an offset of 0, the offset becomes
	 * 31. A field with no width always shows from the start.
	 */
	private void clampScroll() {

		int w = super.width;
		if (w <= 0) {
			this.viewOffset = 0;
			return;
		}

		int caretPixelX = ((BitmapFont) null).
			getStringWidth(this.buffer.toString().substring(0, this.caretPos));

		if (caretPixelX < this.viewOffset) {

			this.viewOffset = caretPixelX;
		}
		else if (caretPixelX - this.viewOffset >= w) {

			this.viewOffset = caretPixelX - w + 1;
		}

		if (this.viewOffset < 0)
			this.viewOffset = 0;
	}

	private int pressCount;
	private ScheduledTask multiTapTimer;
	private char currentChar;

	/**
	 * baselineY is half the height, the same vertical anchor paint passes to drawString.
	 */
	private void updateCaretX() {

		this.caretX = ((BitmapFont) null).
				getStringWidth(buffer.toString().substring(0, caretPos));
		this.baselineY = super.height >> 1;

		return;
	}


	public final void onAction(int query) {

		// Commit: the pending character goes into buffer at the caret, the caret and scroll
		// follow, and multi-tap state is cleared so the next press starts a new character.
		if (query == 1) {
			buffer.insert(caretPos, currentChar);
			++this.caretPos;
			this.updateCaretX();
			clampScroll();
			this.pressCount = 0;

			if (multiTapTimer != null) {
				this.multiTapTimer.cancel();
				this.multiTapTimer = null;
			}
		}
		else {

			upperCase = !upperCase;
			GameCanvas.getInstance().requestRepaint();
		}
	}

	protected final boolean onSelect(int pointerPixelX, int pointerPixelY) {


		// The box gets a copy of the buffer; the field's own text only changes when Ok is chosen.
		this.boxMIDP.setString(this.buffer.toString());

		FrameWorkMidlet.getDisplay().setCurrent(this.boxMIDP);

		return super.onSelect(pointerPixelX, pointerPixelY);
	}

	private boolean upperCase;
	
	/**
	 * The constructor limits this box to 255 characters of any kind.
	 */
	private TextBox boxMIDP = new TextBox("", "", 255, TextField.ANY);
	private Command okCommand = new Command("Ok", Command.OK, 0);
	private Command backCommand = new Command("Back", Command.BACK, 1);

	public TextInputField() {
		boxMIDP.addCommand(okCommand);
		boxMIDP.addCommand(backCommand);
		boxMIDP.setCommandListener(this);
	}
	
	public final void commandAction(Command command, Displayable textBox) {

		if (command.equals(backCommand)) {
			FrameWorkMidlet.getDisplay().setCurrent(GameCanvas.getInstance());
		}
		else if (command.equals(okCommand)) {
			String text = this.boxMIDP.getString();

			try {
				// The buffer is emptied and refilled in place, so the same StringBuffer object
				// stays in use.
				this.buffer.delete(0, this.buffer.length());
				this.buffer.append(text);

				// The caret goes after the last character. clampScroll and updateCaretX both
				// measure the text up to caretPos.
				this.caretPos = text.length();
				this.clampScroll();
				this.updateCaretX();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			
			FrameWorkMidlet.getDisplay().setCurrent(GameCanvas.getInstance());
		}
	}

	/**
	 * Set to 1 by enableInput whatever type is passed; detectPlatform calls it for QWERTY keypads.
	 */
	private static int inputActive = 0;

	public static void enableInput(int type) {
		TextInputField.inputActive = 1;
	}
}
