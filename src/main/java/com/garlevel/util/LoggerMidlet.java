/*
 * Shows every record of the "Logger" record store as text on a form, with Clear to delete the
 * store and Exit to leave. startApp reopens the store, rebuilds the form from all records and
 * closes it again. destroyApp shows two closing ads set up through a static Hashtable and calls
 * notifyDestroyed itself only if building or showing them throws.
 */
package com.garlevel.util;

import com.framework.VSERV_BCI_CLASS_000;
import com.framework.VservAgent;

import java.util.Hashtable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public class LoggerMidlet extends MIDlet implements CommandListener {

	private Form form = new Form("Logger");
	private static RecordStore recordStore = null;

	private Command exitCommand = new Command("Exit", Command.EXIT, 0);
	private Command clearCommand = new Command("Clear", Command.SCREEN, 0);
	static Hashtable vservConfigHashTable;

	public void startApp() {
		try {
			// Opens or creates the store on every start, and a resume after pause lists all
			// records afresh.
			RecordStore store = RecordStore.openRecordStore("Logger", true);
			form.deleteAll();

			// Null filter and comparator list every record, and without a comparator the order is
			// left to the implementation.
			RecordEnumeration recordEnum = store.enumerateRecords(null,
					null, true);

			while (recordEnum.hasNextElement()) {
				byte[] record = recordEnum.nextRecord();
				form.append(new String(record));
			}
			// The enumeration is released before the store is closed.
			recordEnum.destroy();
			store.closeRecordStore();

		} catch (Exception e) {

		}
		// The commands are added outside the try, so the form and its commands still show when the
		// store cannot be read; adding a command already on the form has no effect.
		form.addCommand(exitCommand);
		form.addCommand(clearCommand);
		form.setCommandListener(this);
		Display.getDisplay(this).setCurrent(form);
	}

	public void pauseApp() {

	}

	public void destroyApp(boolean unconditional) {
		try {
			
			vservConfigHashTable = new Hashtable();
			vservConfigHashTable.put("analyticsName","DIAMOND_PICK");
			vservConfigHashTable.put("propId","1734");
			
			VservAgent vserv_startad=new VservAgent(this,vservConfigHashTable);
			vserv_startad.showAtEnd(); 
			// Each ad gets a new table of its own settings rather than reusing the first one's
			// entries.
			vservConfigHashTable = new Hashtable();
			vservConfigHashTable.put("appId_end", "6205");
			vservConfigHashTable.put("showAt", "both");
			vservConfigHashTable.put("cancelLabel", "Continue");
			vservConfigHashTable.put("viewMandatory_end", "true");
			VSERV_BCI_CLASS_000 vserv_startad1=new VSERV_BCI_CLASS_000(this,vservConfigHashTable);
			vserv_startad1.showAtEnd();
		} catch (Exception ex) {
			notifyDestroyed();
		}

	}

	public void commandAction(Command c, Displayable s) {
		// Any command other than Clear, Exit included, goes to destroyApp.
		if (c.equals(clearCommand)) {
			try {
				// Deleting a store that does not exist throws, which is ignored; the form is
				// cleared either way, and the next startApp creates an empty store.
				RecordStore.deleteRecordStore("Logger");
			} catch (Exception e) {

			}

			form.deleteAll();
		} else {
			destroyApp(true);
		}

	}

}
