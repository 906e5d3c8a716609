package com.framework;

import javax.microedition.lcdui.Canvas;

/**
 * A {@link com.framework.ScrollPanel} whose selection cycles with the up and
 * down keys.
 * 
 */
final class ListSelector extends ScrollPanel {

	/**
	 * The index of the selected item.
	 */
	private int index;

	/**
	 * The panel that takes the picked line; the panel that opens this selector sets it.
	 */
	InfoPanel panel;

	/**
	 * Up and down wrap around at both ends; any other key gives the selected item's line to the
	 * panel, hides this selector and removes its key handler.
	 */
	public final boolean handleKey(int keyCode, int keyType) {
		if (keyType == Canvas.UP) {
			index--;
			if (index < 0) {
				index = items.size() - 1;
			}
			selectItem(index);
			return true;
		} else if (keyType == Canvas.DOWN) {
			index++;
			if (index >= items.size()) {
				index = 0;
			}
			selectItem(index);
			return true;
		} else {
			String text = ((MarqueeItem) getSelectedItem()).lines[0];
			panel.text = text;
			visible = false;
			GameCanvas.getInstance().setKeyHandler(null);
			return true;
		}
	}

	@Override
	public final void setFocused(boolean b) {
		selectedIndex = index;
		super.setFocused(b);
	}

	public final void setWidth(int width) {
		super.setWidth(width);
	}

	/**
	 * Reselects the current index after a resize so the selection stays in view.
	 */
	public final void setHeight(int height) {
		super.setHeight(height);
		selectItem(index);
	}

	@Override
	public final void clearFocus() {
		selectItem(index);
	}
}
