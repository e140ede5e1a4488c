/*
 * Stand-in for the BlackBerry device API: the contents kept under one persistent store key.
 */
package net.rim.device.api.system;

public class PersistentObject {

	private Object contents;

	public synchronized Object getContents() {
		return contents;
	}

	public synchronized void setContents(Object contents) {
		this.contents = contents;
	}

	/** The contents live as long as the process, so there is nothing more to write. */
	public void commit() {
	}
}
