package com.framework;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;

import app.navigation.ScreenFactory;
import com.garlevel.imageeffectspro.EffectsConfig;

/**
 * 
 * @brief This is the file browser widget, useful for navigating the file system.
 *
 */
public final class FileBrowser extends Widget implements MessageListener {
		
	/** The base url to use */
	public static String rootUrl = "file:///";
	/**
	 * Rows of the current listing; item 0 is the "Back" entry whenever a directory other than the
	 * root list is shown.
	 */
	private ScrollPanel list;
	/**
	 * Path relative to rootUrl, ending in '/' for a directory; the empty string means the list of
	 * file system roots.
	 */
	private String currentPath;
	private Image preview;
	private FontStyle fontStyle;
	private boolean firstLoad = true; 
	
	/**
	 * Shared across all browsers and filled once by the first constructor, so later instances
	 * reuse the same extension list.
	 */
	private static Vector imageExtensions = new Vector();
	private static Image folderIcon, harddriveIcon, imageIcon, unknownIcon, backIcon;
	
	/**
	 * @brief Create a new file browser.
	 * @param width The width of the browser.
	 * @param height The height of the browser.
	 * @param fontStyle The font style for list items.
	 */
	public FileBrowser(final int width, final int height, final FontStyle fontStyle) {
		list = new ScrollPanel();
		list.setPosition(0, 0);
		this.setWidth(width);
		this.setHeight(height);
		
		// The supported content types are queried only once; "image/png" yields "png". The fixed
		// extensions are appended afterwards even if already present, which only adds duplicate
		// entries.
		if (imageExtensions.size() == 0) {
			final String[] imageTypes = Manager.getSupportedContentTypes(null);
			for (int i = 0; i < imageTypes.length; i++) {
				if (imageTypes[i].toLowerCase().indexOf("image/") != -1) {
					final String addme = imageTypes[i].toLowerCase().substring("image/".length(), imageTypes[i].length());
					imageExtensions.addElement(addme);
				}
			}
			
			imageExtensions.addElement("png");
			imageExtensions.addElement("jpg");
			imageExtensions.addElement("bmp");
			imageExtensions.addElement("jpeg");
			imageExtensions.addElement("gif");
		}
		
		// Icons are static and loaded once; if any load fails, the rest stay null and items are
		// shown without that icon.
		if (folderIcon == null) {
			try {
				folderIcon = Image.createImage("/folders.png");
				harddriveIcon = Image.createImage("/harddrives.png");
				imageIcon = Image.createImage("/images.png");
				unknownIcon = Image.createImage("/unknown.png");
				backIcon = Image.createImage("/backarrow.png");
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}		
		
		this.fontStyle = fontStyle;
		// Runs before the listener is set, so building the first listing raises no selection
		// messages.
		loadDirectory("");
		list.setListener(this);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public final void setWidth(final int width) {
		super.setWidth(width);
		list.setWidth(width);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public final void setHeight(final int height) {
		super.setHeight(height);
		list.setHeight(height);
	}	
	
	/**
	 * {@inheritDoc}
	 */
	protected final boolean onPointerDragged(final int x, final int y) {
		// Pointer coordinates are converted to the list's space, which is positioned at the top of
		// this widget.
		return list.onPointerDragged(x, y - this.getY());
	}
	
	/**
	 * {@inheritDoc}
	 */
	protected final boolean onSelect(final int x, final int y) {
		return list.onSelect(x, y - this.getY());
	}	
	
	/**
	 * @brief Navigate back to the root directory.
	 */
	public final void goToRoot() {
		this.currentPath = "";
		loadDirectory("");
	}
	
	/**
	 * Pauses the canvas while items are rebuilt so that no frame paints a half-filled list; the
	 * pause is lifted at the end on every path that does not throw past this method.
	 */
	private synchronized void loadDirectory(final String directory) {
		GameCanvas.getInstance().setPaused(true);
		currentPath = directory;
		// The list is still empty on the first load, and resetting focus before a first layout is
		// skipped.
		if (!firstLoad) {
			list.clear();
		}
		
		int startItems = 1;
		
		try {
			if (directory.length() == 0) {
				// get the roots
				final Enumeration en = FileSystemRegistry.listRoots();
				while (en.hasMoreElements()) {
					final String next = en.nextElement().toString();
					final MarqueeItem item = new MarqueeItem(next, fontStyle);
					item.setIcon(harddriveIcon, Graphics.LEFT);
					item.setWidth(width - 2);
					// The strip images, drawn behind the focused row and the others, take the row to
					// their own size in place of the width set just above.
					item.setFocusImage(EffectsConfig.strip1Image.getImage());
					item.setBackgroundImage(EffectsConfig.strip0Image.getImage());
					item.setPosition(1, startItems);
					list.addItem(item);
					startItems += item.getHeight();
				}
			} else {
				FileConnection connection = null;
				try {
					int count = 0;
					final MarqueeItem backItem = new MarqueeItem("Back", fontStyle);
					backItem.setIcon(backIcon, Graphics.LEFT);
					backItem.setWidth(width - 2);
					backItem.setPosition(1, 1);
					backItem.setFocusImage(EffectsConfig.strip1Image.getImage());
					backItem.setBackgroundImage(EffectsConfig.strip0Image.getImage());
					list.addItem(backItem);
					// Rows after "Back", which sits at offset 1, start directly below it.
					startItems += backItem.getHeight();
					connection = (FileConnection) Connector.open(rootUrl + currentPath, Connector.READ_WRITE);
					final Enumeration listing = connection.list();
					while (listing.hasMoreElements()) {
						count++;
						final String nextItem = listing.nextElement().toString();
						final MarqueeItem row = new MarqueeItem(nextItem, fontStyle);
						// Directory names from FileConnection.list() end in '/'.
						if (nextItem.charAt(nextItem.length() - 1) == '/') {
							row.setIcon(folderIcon, Graphics.LEFT);
						} else if (isImageFile(nextItem)) {
							row.setIcon(imageIcon, Graphics.LEFT);
						} else {
							row.setIcon(unknownIcon, Graphics.LEFT);
						}
						row.setWidth(width - 2);
						row.setFocusImage(EffectsConfig.strip1Image.getImage());
						row.setBackgroundImage(EffectsConfig.strip0Image.getImage());
						row.setPosition(1, startItems);
						list.addItem(row);
						startItems += row.getHeight();
					}
					// An empty directory gets one disabled placeholder row, so the list is never
					// left with only "Back".
					if (count == 0) {
						final MarqueeItem item = new MarqueeItem("No Items.", fontStyle);
						item.setWidth(width);
						item.setPosition(0, startItems);
						item.enabled = false;
						list.addItem(item);
					}
				} catch (final Exception ie) {
				} finally {
					try {
						if (connection != null) {
							connection.close();
						}
					} catch (final Exception ie2) {
					}
				}
			}
		} catch (final Exception ie) {
			// Failure outside a directory listing, for example while reading roots, is flagged
			// through the shared fileSystemBlocked flag.
			EffectsConfig.fileSystemBlocked = 1;
		}
		if (!firstLoad) {
			list.resetState();
			list.clearFocus();
		}
		firstLoad = false;
		// Gives other threads a chance to run before the repaint is requested.
		Thread.yield();
		Thread.yield();
		GameCanvas.getInstance().requestRepaint();
		GameCanvas.getInstance().setPaused(false);
	}
	
	/**
	 * Returns true when the text after the last '.' matches a known extension, ignoring case. A
	 * name without a dot, or whose only dot is the first character, tests the empty extension.
	 */
	private static boolean isImageFile(final String filename) {
		final StringBuffer name = new StringBuffer();
		if (filename.indexOf('.') != -1) {
			// The loop stops before index 0, so a leading dot, as in ".png", is never treated as
			// the separator.
			for (int i = filename.length() - 1; i > 0; i--) {
				final char c = filename.charAt(i);
				if (c != '.') {
					name.append(c);
				} 
				else {
					break;
				}
			}
		}
		name.reverse();
		for (int i = 0; i < imageExtensions.size(); i++) {
			if (GraphicsUtils.equalsIgnoreCase(name.toString(), imageExtensions.elementAt(i).toString())) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * {@inheritDoc}
	 */	
	public final boolean handleKey(final int code, final int gameAction) {
		boolean keyTaken = false;
		// Fire opens the selected row. "Back" goes up a level, a folder goes down, and a file is
		// reported to the listener with message 0.
		if (gameAction == Canvas.FIRE) {
			if (list.getItemCount() > 0) {
				final Widget selected = list.getSelectedItem();
				if (selected == null) {
					return true;
				}
				final MarqueeItem item = (MarqueeItem) selected;
				final String value = item.lines[0];
				// The icon is checked as well, so a file or folder named "Back" is not taken for
				// the navigation row.
				if (value.equals("Back") && item.getIcon().equals(backIcon)) {
					boolean foundFirst = false;
					String tempPath = "";
					// Example: "E:/photos/2x/" scans back past the trailing '/' and stops at the
					// next '/' it finds, giving "E:/photos/". "E:/" finds no second '/' and yields
					// "", which is the root list.
					int i = currentPath.length() - 1;
					while (i > 0) {
						final char c = currentPath.charAt(i);
						if (c == '/' && foundFirst) {
						    tempPath = currentPath.substring(0, i + 1);
						    break;
						} else if (c == '/') {
							foundFirst = true;
						}
						i--;
					}
					currentPath = tempPath;
					loadDirectory(currentPath);
					// keyTaken is still false here, so moving up a directory reports the key as
					// not consumed.
					return keyTaken;
				}
				
				if (value.endsWith("/")) {
					loadDirectory(currentPath + value);
				} else {
					getListener().handleMessage(0, this);
				}
			}
		} else {
			keyTaken = list.handleKey(code, gameAction);
			if (!keyTaken) {
				// When the list cannot move any further, up wraps to the last item and down wraps to
				// the first.
				if (list.getItemCount() > 0 && (gameAction == Canvas.UP || gameAction == Canvas.DOWN)) {
					if (gameAction == Canvas.UP) {
						list.selectItem(list.getItemCount() - 1);
					} else {
						list.selectItem(0);
					}
				} else {
					return super.handleKey(code, gameAction);
				}
			}
		}
		
		return keyTaken;
	}
	
	/**
	 * @brief Get the current path that is being browsed. 
	 *  
	 * @return The current path being browsed.
	 */
	public final String getCurrentPath() {
		return currentPath;
	}
	
	/**
	 * Returns false for "Back", for folders and for files that fail to load; true with no
	 * selection or once a preview is set.
	 */
	private boolean loadPreview() {
		final Widget selected = list.getSelectedItem();
		if (selected == null) {
			return true;
		}
		
		final MarqueeItem item = (MarqueeItem) selected;
		final String value = item.lines[0];
		if ((value.equals("Back") && item.getIcon().equals(backIcon)) || value.endsWith("/")) {
			return false;
		}
		
		try {
			if (!isImageFile(value)) {
				throw new Exception();
			} else {
				// For JPEGs the embedded thumbnail is tried first and doubled in size. If there is
				// no thumbnail, or it fails to decode, the full file is loaded below.
				if ((value.toLowerCase().endsWith(".jpg") || value.toUpperCase().endsWith(".JPEG"))) {
					final byte[] data = readThumbnail(rootUrl + currentPath + value);
					if (data != null) {
						try {
							preview = Image.createImage(data, 0, data.length);
							preview = GraphicsUtils.scaleImage(preview, preview.getWidth() * 2, preview.getHeight() * 2);
							return true;
						} catch (final Exception ie) {
							final DialogScreen dlg = new DialogScreen("Image format invalid ", EffectsConfig.fontRenderer, 0);
							dlg.getSoftKeys().addButton(Graphics.RIGHT, "Ok", EffectsConfig.fontRenderer);
							dlg.getContent().setBackgroundColor(0xdbc49a);
							dlg.setListener(this);
							dlg.paused = true;
							
							GameCanvas.getInstance().setScreen(dlg);
						}
					}
				}
			}
			
			final FileConnection connection = (FileConnection) Connector.open(rootUrl + currentPath + value, Connector.READ_WRITE);
			InputStream stream = null;
			try {
				stream = connection.openInputStream();
				preview = Image.createImage(stream);
			} finally {
				if (stream != null) {
					stream.close();
				}
				connection.close();
			}
			// The image is halved only when it is more than twice the screen size in both width
			// and height.
			if (preview.getWidth() > GameCanvas.getInstance().getWidth() * 2 && 
					preview.getHeight() > GameCanvas.getInstance().getHeight() * 2) {
				preview = GraphicsUtils.scaleImage(preview, preview.getWidth() / 2, preview.getHeight() / 2);
			}
		} catch (final Exception e) {
			// Every load failure sets the shared previewFailed flag to 1 before returning.
			EffectsConfig.previewFailed = 1;
			return false;
		}
		
		return true;
	}
	
	/**
	 * Returns the first embedded JPEG image, from an inner FFD8 marker through the next FFD9
	 * marker, or null.
	 */
	private static byte[] readThumbnail(final String url) {
		FileConnection fc = null;
		byte[] retval = null;
		byte[] ret = null;
		InputStream is = null;
		
		try {
			fc = (FileConnection) Connector.open(url);
			is = fc.openInputStream();

			// Only the first seventh of the file is read, so a thumbnail must lie in that prefix.
			// Example: a 700000-byte file reads 100000 bytes.
			ret = new byte[(int) (fc.fileSize()/7)];
			is.read(ret, 0, ret.length);

			// is it jpeg? //
			if ((ret[0] & 0xFF) == 0xFF && (ret[1] & 0xFF) == 0xD8) {
				// start with third byte and search for the next 0xFFD8 thumbnail marker
				int index = 2;
				// Bounds are not checked in these scans; running off the buffer throws, and the
				// exception path returns null.
				while (true) {
					while (ret[index] != (byte) 0xFF) {
						// search for marker
						index++;
					}
					index++;
					// found marker; index pointing to the byte after 0xFF
					if ((ret[index] & 0xFF) == 0xD8) {
						// found thumbnail
						int startIndex = index;
						// get end marker
						index++;
						while (true) {
							while (ret[index] != (byte) 0xFF) {
								// search for end marker
								index++;
							}
							// found marker
							index++;
							// A following 0xA0 0x02 pair is stepped over before the check for the
							// end marker.
							if ((ret[index] & 0xFF) == 0xA0) {
								index++;
								if ((ret[index] & 0xFF) == 0x02) {
									System.out.println("found 2");
									System.out.println(ret[index++]);
								}
							}
							if ((ret[index] & 0xFF) == 0xD9) {
								System.out.println("try thumb create");
								int endIndex = index;
								// copies from the 0xFF before 0xD8 through the closing 0xD9
								retval = new byte[endIndex - startIndex + 2];
								System.arraycopy(ret, startIndex - 1, retval, 0, retval.length);
								break;
							}
						}
						break;
					}
				}
			}
		} catch (final Exception e) {
			return null;
		} catch (final Throwable t) {
			// Thumbnail buffers can exhaust memory; garbage collection is requested before giving
			// up.
			if (t instanceof OutOfMemoryError) {
				System.gc();
				System.gc();
			}
			System.out.println(url);
			System.out.println("No Thumb found..  " + t.toString());
			return null;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} 
			catch (final SecurityException e) {
			}
			catch (final IOException e) {
			}
			catch (final Exception e) {
			}
			try {
				if (fc != null) {
					fc.close();
				} 
			}
			catch (final Exception e) {
			}
		}
		return retval;
	}	
	
	/**
	 * @brief Load the selected file as the preview and return it.
	 * 
	 * @return The preview image.
	 */	
	public final Image getPreview() {
		
		// The preview is reloaded on every call; if loading fails, the previous image is returned.
		loadPreview();
		
		return preview;
	}
	
	
	/**
	 * {@inheritDoc}
	 */	
	public final void setFocused(final boolean focused) {
		list.setFocused(focused);
		super.setFocused(focused);
	}
	
	/**
	 * {@inheritDoc}
	 */	
	public final void paint(final Graphics graphics) {
		list.paintAll(graphics);
	}	
	
	/**
	 * {@inheritDoc}
	 */	
	public final void clearFocus() {
		list.clearFocus();
		super.clearFocus();
	}
	
	/**
	 * {@inheritDoc}
	 */	
	public final void resetState() {
		list.resetState();
		super.resetState();
	}
		
	/**
	 * {@inheritDoc}
	 */	
	public final void handleMessage(final int messageCode, final Object messageData) {
		if (messageData instanceof MarqueeItem) {
			// A tap on a list row is handled like the select key.
			handleKey(8, 8);
		}
		if (messageData instanceof DialogScreen) {
			switch (messageCode) {
				// Message 2 is the right soft key of the invalid-format dialog, which switches to
				// screen 1.
				case 2:
					GameCanvas.getInstance().setScreen(ScreenFactory.getScreen(1));
					break;
			}
		}
	}
}
