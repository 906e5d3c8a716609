package com.framework;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * @brief A widget whose text is edited in a native text box.
 *
 */
public final class TextInputScreen extends Widget implements CommandListener {

	private MarqueeItem entry;
	private TextBox textBox;
	private Command backCommand, okCommand;

	/**
	 * {@inheritDoc}
	 */
	public final void setFocused(final boolean focused) {
		super.setFocused(focused);
		entry.setFocused(focused);
	}

	/**
	 * {@inheritDoc}
	 */	
	public final void clearFocus() {
		entry.clearFocus();
		super.clearFocus();
	}
	
	/**
	 * {@inheritDoc}
	 */	
	public final void resetState() {
		entry.resetState();
		super.resetState();
	}	
	
	/**
	 * {@inheritDoc}
	 */	
	public final void setWidth(final int width) {
		entry.setWidth(width);
		super.setWidth(width);
	}
	
	/**
	 * @brief Set the text of the input box.
	 * 
	 * @param text The text of the input box.
	 */
	public final void setText(final String text) {
		entry.setText(text);
	}
	
	/**
	 * @brief Get the entered input text of the input box.
	 * 
	 * @return The entered text.
	 */
	public final String getText() {
		// Returns the displayed text, which changes only when the native box is confirmed with Ok.
		return entry.lines[0];
	}
	
	/**
	 * {@inheritDoc}
	 */	
	public final void setHeight(final int height) {
		entry.setHeight(height);
		super.setHeight(height);		
	}

	/**
	 * @brief Create a new text input.
	 *
	 * @param limit Not used.
	 * @param font The font style of the entry.
	 */
	public TextInputScreen(final int limit, final FontStyle font) {
		entry = new MarqueeItem("", font);
		// The native box allows up to 255 characters regardless of the limit argument.
		textBox = new TextBox("", "", 255, TextField.ANY);
		this.backCommand = new Command("Back", Command.BACK, 1);
		this.okCommand = new Command("Ok", Command.OK, 0);
		textBox.addCommand(okCommand);
		textBox.addCommand(backCommand);
		textBox.setCommandListener(this);
		this.thickenBorder(10);
		this.setBorderColor(0xffffff); 
		this.setHeight(font.getHeight() + 4);
		this.setWidth(GameCanvas.getInstance().getWidth());
	}


	/**
	 * {@inheritDoc}
	 */
	public final void paint(final Graphics graphics) {
		entry.paintAll(graphics);
	}

	/**
	 * {@inheritDoc}
	 */
	public final boolean handleKey(final int code, final int gameAction) {
		
		// Up, down, left and right are left to the caller for navigation; any other key opens
		// the native text box.
		if (gameAction == Canvas.UP || gameAction == Canvas.DOWN
				|| gameAction == Canvas.LEFT || gameAction == Canvas.RIGHT) {
			
			return false;
		}
		
		FrameWorkMidlet.getDisplay().setCurrent(textBox);
		
		return true;
	}

	/**
	 * {@inheritDoc}
	 */	
	protected final boolean onSelect(final int x, final int y) {
		this.handleKey(8, 8);
		return super.onSelect(x, y);
	}

	/**
	 * {@inheritDoc}
	 */
	public final void commandAction(final Command c, final Displayable d) {
		if (c.equals(okCommand)) {
			entry.setText(textBox.getString());
			FrameWorkMidlet.getDisplay().setCurrent(GameCanvas.getInstance());
		} else if (c.equals(backCommand)) {
			// Back discards the edit by restoring the box to the text last confirmed.
			textBox.setString(entry.lines[0]);
			FrameWorkMidlet.getDisplay().setCurrent(GameCanvas.getInstance());
		}
	}
}
