/*
 * Stand-in for the com.bxl SDK's JposEntryManager: works on JavaPOS's own entry registry, so the
 * entries added here are the ones JposServiceLoader finds, and keeps them in jpos.xml in the files
 * folder of the application's Context, written and read by the registry's XML populator.
 */
package com.bxl.config.simple.editor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Enumeration;

import jpos.JavaPOSContext;
import jpos.config.JposEntry;
import jpos.config.JposEntryRegistry;
import jpos.config.JposRegPopulator;
import jpos.loader.JposServiceLoader;

public class JposEntryManager {

	public JposEntryRegistry getJposEntryList() {
		return JposServiceLoader.getManager().getEntryRegistry();
	}

	private static File getFile() {
		return new File(JavaPOSContext.getInstance().getContext().getFilesDir(), "jpos.xml");
	}

	/** Replaces the entries with those saved in the file. */
	public void openFile() throws Exception {
		if (!getFile().exists()) {
			throw new FileNotFoundException(getFile().getPath());
		}
		JposRegPopulator populator = getJposEntryList().getRegPopulator();
		populator.load(getFile().getPath());
		newFile();
		for (Enumeration<?> entries = populator.getEntries(); entries.hasMoreElements();) {
			addJposEntry((JposEntry) entries.nextElement());
		}
	}

	public void newFile() {
		for (Enumeration<?> entries = getJposEntryList().getEntries(); entries.hasMoreElements();) {
			removeJposEntry((JposEntry) entries.nextElement());
		}
	}

	public void saveFile() throws Exception {
		getJposEntryList().getRegPopulator().save(getJposEntryList().getEntries(), getFile().getPath());
	}

	public void addJposEntry(JposEntry entry) {
		getJposEntryList().addJposEntry(entry);
	}

	public void removeJposEntry(JposEntry entry) {
		getJposEntryList().removeJposEntry(entry);
	}
}
