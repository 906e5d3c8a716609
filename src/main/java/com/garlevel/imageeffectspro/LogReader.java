/*
 * Stores text log lines in the "LogReader" record store and, when run as its own MIDlet, shows
 * them on a form. The static logMessage appends one record per call and is what CameraCanvas and
 * PlayerStarter use. The MIDlet instance reads all records into the form at construction, Clear
 * deletes the store, and Exit shows end screens through the agent classes.
 */
package com.garlevel.imageeffectspro;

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
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class LogReader extends MIDlet implements CommandListener
{
	/**
	 * Handle used only by the viewer instance; logMessage keeps its own static handle.
	 */
	private RecordStore store;
	private Form logForm;
	private Command clearCommand = new Command("Clear",Command.SCREEN, 1);
	private Command exitCommand = new  Command("Exit",Command.ITEM, 1);
    private static RecordStore logStore = null;
    
    static Hashtable vservConfigHashTable;

	public LogReader()
	{
		try
		{
			store = RecordStore.openRecordStore("LogReader",true);
		}
		catch(Exception e)
		{
			System.out.println("Error opening the recordstore "+e);
		}
		logForm = new Form("Log");
		logForm.addCommand(clearCommand);
		logForm.addCommand(exitCommand);
		logForm.setCommandListener(this);
		try
		{
			readRecords();
		}
		catch(Exception e)
		{
			System.out.println("Error while reading the records");
		}
	}
	
	public void startApp()
	{
		Display.getDisplay(this).setCurrent(logForm);
	}
	
	public void destroyApp(boolean unconditional)
	{
	}
	
	public void pauseApp()
	{
	}
	
	private void readRecords() throws RecordStoreException
	{
	    // Records are read by ids 1 to the record count, which holds while records are only
	    // appended and the store is only ever deleted whole.
	    int numRecords = store.getNumRecords();		
		byte[]data;
		String s = "";
		for(int i = 0;i<numRecords;i++)
		{
			data = store.getRecord(i+1);
			s = new String(data);
			logForm.append(s);
		}
		// The store is closed after reading, so the viewer holds it open only during construction.
		store.closeRecordStore();
	}
	
	public void commandAction(Command c, Displayable d)
	{
		if (c == clearCommand)
		{
		try
		{
		// Deleting the whole store removes every line at once, and the form is emptied to match.
		RecordStore.deleteRecordStore("LogReader");
		store = null;
		logForm.deleteAll();
		}
		catch(Exception e)
		{
		System.out.println("Exception in clearrecords "+e);	
		}
		}
		else if (c == exitCommand)
		{
		// Exit builds two configuration tables and shows the end screens; any exception ends the
		// MIDlet directly with notifyDestroyed.
		try{
		destroyApp(true);
		vservConfigHashTable = new Hashtable();
		vservConfigHashTable.put("analyticsName", "DIAMOND_PICK");
		vservConfigHashTable.put("propId", "YOUR_PROP_ID");
		VservAgent vservAgent = new VservAgent(this, vservConfigHashTable);
		
		vservAgent.showAtEnd();
				
				
		//Vserv Showcase config properties
		vservConfigHashTable = new Hashtable();
			
		vservConfigHashTable.put("appId_end", "YOUR_APP_ID");
		vservConfigHashTable.put("showAt", "both");
		vservConfigHashTable.put("cancelLabel", "Continue");
		vservConfigHashTable.put("viewMandatory_end", "true");
		new VSERV_BCI_CLASS_000(this,vservConfigHashTable).showAtEnd();
		}
		catch(Exception e){notifyDestroyed();}
		}
	}
    /**
     * Opens the store on first use and keeps it open; each call adds one record, and failures are
     * only printed, never thrown to the caller.
     */
    public static void logMessage(String str) 
    {
    	byte [] bytes = str.getBytes();
    	try
    	{ 
        	    if(null == logStore) 
        		{ logStore = RecordStore.openRecordStore("LogReader", true); }
        	    logStore.addRecord(bytes, 0, bytes.length);
    	}
    	catch(RecordStoreNotOpenException e)
    	{
    		e.printStackTrace();
    	}
    	catch(RecordStoreFullException e)
    	{
    		e.printStackTrace();
    	}
    	catch(RecordStoreException e)
    	{
    		e.printStackTrace();
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
     }
    
 }
