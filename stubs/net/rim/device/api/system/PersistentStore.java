/*
 * Stand-in for the BlackBerry device API (a device, not rebuilt): keeps one PersistentObject per
 * key for the life of the process.
 */
package net.rim.device.api.system;

import java.util.Hashtable;

public class PersistentStore {

	private static final Hashtable objects = new Hashtable();

	public static synchronized PersistentObject getPersistentObject(long key) {
		Long k = new Long(key);
		PersistentObject object = (PersistentObject) objects.get(k);
		if (object == null) {
			object = new PersistentObject();
			objects.put(k, object);
		}
		return object;
	}

	public static synchronized void destroyPersistentObject(long key) {
		objects.remove(new Long(key));
	}
}
