/*
 * Tests three record-store log viewers with one routine. A first run of each viewer seeds its
 * store with two records and exits. A second run must show exactly those records on a Form, empty
 * the Form on Clear, drop the store and end on Exit.
 */
package com.garlevel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStore;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.microemu.MIDletBridge;

import com.framework.Phone;

/**
 * Each log viewer lists the records of its store, clears them, and ends on Exit.
 */
public class LogViewersTest {

    /**
     * Created once for the whole class, so all tests share one home; a passing check deletes its
     * store, so the next test that uses the name LogReader starts empty.
     */
    @ClassRule
    public static TemporaryFolder home = new TemporaryFolder();

    @Test
    public void imageEffectsLogReader() throws Exception {
        check(com.garlevel.imageeffectspro.LogReader.class, "LogReader");
    }

    @Test
    public void utilLogReader() throws Exception {
        check(LogReader.class, "LogReader");
    }

    @Test
    public void loggerMidlet() throws Exception {
        check(LoggerMidlet.class, "Logger");
    }

    private static void check(Class<?> viewer, String store) throws Exception {
        Phone.start(viewer.getName(), home.getRoot());
        RecordStore records = RecordStore.openRecordStore(store, true);
        // The lengths 5 and 6 are the byte counts of "first" and "second".
        records.addRecord("first".getBytes(), 0, 5);
        records.addRecord("second".getBytes(), 0, 6);
        records.closeRecordStore();
        Phone.command("Exit");
        assertEnded(viewer);

        Phone.start(viewer.getName(), home.getRoot());
        Form log = Phone.waitForDisplayable(Form.class);
        assertEquals(2, log.size());
        // Compared as a set, so the viewer may list records in any order.
        Set<String> shown = new HashSet<String>();
        for (int i = 0; i < log.size(); i++) {
            shown.add(((StringItem) log.get(i)).getText());
        }
        assertEquals(new HashSet<String>(Arrays.asList("first", "second")), shown);
        Phone.command("Clear");
        assertEquals(0, log.size());
        String[] stores = RecordStore.listRecordStores();
        // listRecordStores returns null when no store exists, hence the null guard.
        assertFalse(stores != null && Arrays.asList(stores).contains(store));
        Phone.command("Exit");
        assertEnded(viewer);
    }

    private static void assertEnded(Class<?> viewer) throws InterruptedException {
        // Polls up to 50 times at 100 ms, about five seconds, because the MIDlet ends on another
        // thread after the command.
        for (int i = 0; i < 50 && viewer.isInstance(MIDletBridge.getCurrentMIDlet()); i++) {
            Thread.sleep(100);
        }
        assertFalse(viewer.isInstance(MIDletBridge.getCurrentMIDlet()));
    }
}
