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
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class LogReader extends MIDlet implements CommandListener {
	private RecordStore recordStore;
	private Form form;

	// These are menus
	private Command clearCommand = new Command("Clear", Command.SCREEN, 1);
	private Command exitCommand = new Command("Exit", Command.ITEM, 1);
	static Hashtable vservConfigHashTable;

	/** Start the midlet */
	public LogReader() {
		try {
			// Creates the store if it is missing; on failure recordStore stays null and
			// readRecords below throws, which the catch turns into an empty form.
			recordStore = RecordStore.openRecordStore("LogReader", true);
		} catch (Exception e) {
			System.out.println("Error opening the recordstore " + e);
		}

		form = new Form("Log");

		form.addCommand(clearCommand);
		form.addCommand(exitCommand);
		form.setCommandListener(this);
		try {
			// Runs in the constructor, so the form is filled before startApp shows it.
			readRecords();
		} catch (Exception e) {
			System.out.println("Error while reading the records");
		}

	}

	/**
	 * Start the application, set the display to show the form (a MIDlet has to
	 * call Display before showing any UI elements)
	 */
	public void startApp() {
		Display.getDisplay(this).setCurrent(form);

	}

	public void destroyApp(boolean unconditional) {
	}

	public void pauseApp() {
	}

	/**
	 * Read all the log messages saved in record store and append them to the
	 * form
	 */
	private void readRecords() throws RecordStoreException {
		int numRecords = recordStore.getNumRecords();
		// Record ids start at 1, so index i reads record i + 1; this assumes no record was ever
		// deleted, since getRecord throws on a gap.
		for (int i = 0; i < numRecords; i++) {
			byte recvData[] = recordStore.getRecord(i + 1);
			// Decodes with the platform default encoding.
			String s = new String(recvData);
			form.append(s);
		}
		// Close the recordstore
		recordStore.closeRecordStore();
	}

	/** Commandlistener for this midlet */
	public void commandAction(Command command, Displayable disp) {
		if (command == clearCommand) {
			try {
				// Deletes the whole store rather than its records; it fails if the store is still
				// open.
				RecordStore.deleteRecordStore("LogReader");
				recordStore = null;
				// Clears the shown messages only after the delete succeeds.
				form.deleteAll();
			} catch (Exception e) {
				System.out.println("Exception in clearrecords " + e);
			}
		} else if (command == exitCommand) {
			try {
				// destroyApp here is empty, so the ads below are what runs on exit, and their
				// closing ad ends the MIDlet; if they fail, notifyDestroyed below does.
				destroyApp(true);
				vservConfigHashTable = new Hashtable();
				vservConfigHashTable.put("analyticsName","DIAMOND_PICK");
				vservConfigHashTable.put("propId","1734");
				
				VservAgent vserv_startad=new VservAgent(this,vservConfigHashTable);
				vserv_startad.showAtEnd(); 
				// A fresh table is built for the second agent so the first agent's keys are not
				// passed on.
				vservConfigHashTable = new Hashtable();
				vservConfigHashTable.put("appId_end", "6205");
				vservConfigHashTable.put("showAt", "both");
				vservConfigHashTable.put("cancelLabel", "Continue");
				vservConfigHashTable.put("viewMandatory_end", "true");
				VSERV_BCI_CLASS_000 vserv_startad1=new VSERV_BCI_CLASS_000(this,vservConfigHashTable);
				vserv_startad1.showAtEnd();
			} catch (Exception e) {
				notifyDestroyed();
			}
		}

	}

}
