/*
 * Stores DataObjects in MIDP record stores, one store per table name, keeping the open stores as
 * values in the inherited tables Hashtable. init must run before any other call: it replaces each
 * table key's value with an opened store, and every other method finds its store by name in
 * tables. Objects are written as the bytes from toByteArray. They are read back through
 * DataObject.readType and ClassCaster, which receive the class name stored in those bytes. Most
 * failures become DatabaseException, but deletes, destroy, delete and addToTableWithMapping only
 * print them.
 */
package be.obravia.graspop2011.database;

import be.obravia.graspop2011.model.DataObject;
import be.obravia.graspop2011.model.LinkObject;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class DatabaseJ2me extends Database {

	public void preInit() {
		System.out.println("J2me preinit database");
	}

	/**
	 * Returns true only when listRecordStores returns null, which MIDP does when this suite owns
	 * no record stores at all; a single existing store of any name makes it false.
	 */
	public boolean needsFirstTimeInit() {
		String[] recordStores = RecordStore.listRecordStores();

		if (recordStores == null) {
			return true;
		}

		return false;
	}

	public void init() {
		System.out.println("J2me init database");
		// Walks the table names already keyed in tables; only these names become usable tables,
		// each getting its opened store as value.
		Enumeration e = tables.keys();
		RecordStore recordStore;

		String tableName;

		while (e.hasMoreElements()) {
			recordStore = null;
			tableName = (String) e.nextElement();

			try {
				// open the record stores
				recordStore = RecordStore.openRecordStore(tableName, true);
				// openRecordStore with true creates a missing store; on failure the put is
				// skipped, the old value for that name stays and the error is only printed.
				tables.put(tableName, recordStore);

			} catch (RecordStoreException ex) {
				ex.printStackTrace();
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}

	}

	/**
	 * Returns the open store for a name, or null when the name has no entry; Hashtable.get throws
	 * NullPointerException on a null key, which is turned into a null result here.
	 */
	private RecordStore getRecordStore(String tableName)
	{
		try {
			return (RecordStore) tables.get(tableName);
		} catch (NullPointerException e) {
			System.out.println("No key given, tableName == null");
			return null;
		}
	}

	/**
	 * add object to a database
	 * 
	 * @param dataObject
	 * @param tableName
	 * @return the record id of the added object
	 * @throws DatabaseException
	 */
	public int addDataObject(DataObject dataObject, String tableName)
			throws DatabaseException {
		// This first serialization still carries the object's current record id, e.g. -1 for a
		// fresh object, because the real id is known only after addRecord.
		byte[] data = dataObject.toByteArray();

		try {
			RecordStore recordStore = getRecordStore(tableName);
			// Puts the same store back under its name; a null store makes Hashtable.put throw
			// NullPointerException, which ends as a DatabaseException.
			tables.put(tableName, recordStore);
			int recordId = recordStore.addRecord(data, 0, data.length);

			// The object keeps the assigned id, so later updates and deletes by record id reach
			// this record.
			dataObject.setRecordId(recordId);

			// rewrite
			data = dataObject.toByteArray();
			// The record is overwritten so the stored bytes hold the assigned id, e.g. bytes
			// holding -1 are replaced by bytes holding 7.
			recordStore.setRecord(recordId, data, 0, data.length);

			return recordId;
		} catch (RecordStoreFullException e) {
			throw new DatabaseException(e);
		} catch (RecordStoreNotOpenException e) {
			throw new DatabaseException(e);
		} catch (RecordStoreException e) {
			throw new DatabaseException(e);
		} catch (NullPointerException e) {
			throw new DatabaseException(e);
		} catch (Exception e) {
			throw new DatabaseException(e);
		}

	}

	public DataObject getDataObject(int recordId, String tableName)
			throws DatabaseException {
		byte[] data;

		try {
			RecordStore recordStore = getRecordStore(tableName);
			// A missing record, unknown table or null store ends in DatabaseException, so this
			// method does not return null for a missing record.
			data = recordStore.getRecord(recordId);
		} catch (RecordStoreNotOpenException e) {
			throw new DatabaseException(e);
		} catch (InvalidRecordIDException e) {
			throw new DatabaseException(e);
		} catch (RecordStoreException e) {
			throw new DatabaseException(e);
		} catch (NullPointerException e) {
			throw new DatabaseException(e);
		} catch (Exception e) {
			throw new DatabaseException(e);
		}

		try {
			// readType skips the common fields and returns the stored class name, which is passed
			// with the raw bytes to ClassCaster.getDataObject.
			DataObject result = ClassCaster.getDataObject(
					DataObject.readType(data), data);
			return result;
		} catch (IOException e) {
			throw new DatabaseException(e);
		} catch (Exception e) {
			throw new DatabaseException(e);
		}

	}

	/**
	 * Finds an object by its string id with a linear scan that decodes each record until the first
	 * match; returns null when none matches.
	 */
	public DataObject getDataObjectById(String id, String tableName)
			throws DatabaseException {
		try {
			RecordStore recordStore = getRecordStore(tableName);
			RecordEnumeration records = recordStore.enumerateRecords(null,
					null, false);

			while (records.hasNextElement()) {
				int recordId = records.nextRecordId();
				DataObject dataObject = this.getDataObject(recordId, tableName);

				if (dataObject.getId().equals(id)) {
					// The enumeration is destroyed on both the found and the not-found path to
					// release it.
					records.destroy();
					return dataObject;
				}
			}
			records.destroy();
		} catch (RecordStoreNotOpenException e) {
			throw new DatabaseException(e);
		} catch (InvalidRecordIDException e) {
			throw new DatabaseException(e);
		} catch (Exception e) {
			throw new DatabaseException(e);
		}

		return null;
	}

	// compare LinkObjects
	public DataObject containsFirstRecordId(int recordId, String tableName)
			throws DatabaseException {
		// Loads and decodes the whole table, then returns the first entry whose recordIdFirst
		// equals the given id, or null; every entry must be a LinkObject, as any other type fails
		// the cast and ends in DatabaseException.
		Vector allLinks = this.getAllDataObjects(tableName);

		try {
			for (int i = 0; i < allLinks.size(); i++) {
				LinkObject temp = (LinkObject) allLinks.elementAt(i);

				if (temp.getRecordIdFirst() == recordId) {
					return temp;
				}
			}
		} catch (Exception e) {
			throw new DatabaseException(e);
		}

		return null;
	}

	private DataObject getDataObject(String recordIdText,
			RecordStore recordStore) throws DatabaseException {
		DataObject result = null;
		byte[] data;

		try {
			// Text that is not a number fails here and is wrapped just like a missing record.
			int recordId = Integer.parseInt(recordIdText);
			data = recordStore.getRecord(recordId);
		} catch (RecordStoreNotOpenException e) {
			throw new DatabaseException(e);
		} catch (InvalidRecordIDException e) {
			throw new DatabaseException(e);
		} catch (RecordStoreException e) {
			throw new DatabaseException(e);
		} catch (NullPointerException e) {
			throw new DatabaseException(e);
		} catch (Exception e) {
			throw new DatabaseException(e);
		}

		try {
			result = ClassCaster.getDataObject(DataObject.readType(data), data);
		} catch (IOException e) {
			// A decoding IOException is only printed, so this overload returns null in that case
			// instead of throwing.
			e.printStackTrace();
		} catch (Exception e) {
			throw new DatabaseException(e);
		}

		return result;
	}

	public void deleteDataObject(DataObject dataObject, String tableName) {
		this.deleteDataObject(dataObject.getRecordId(), tableName);
	}

	/**
	 * Failures such as an unknown record id or a missing table are printed and not thrown, so
	 * callers cannot tell whether a record was deleted.
	 */
	public void deleteDataObject(int recordId, String tableName) {
		RecordStore recordStore = getRecordStore(tableName);

		try {
			recordStore.deleteRecord(recordId);
		} catch (RecordStoreException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void updateDataObject(DataObject dataObject, String tableName)
			throws DatabaseException {
		RecordStore recordStore = getRecordStore(tableName);
		// The object's record id must already name a record in this table, e.g. one set by
		// addDataObject; otherwise setRecord fails and a DatabaseException is thrown.
		int recordId = dataObject.getRecordId();

		try {
			recordStore.setRecord(recordId, dataObject.toByteArray(), 0,
					dataObject.toByteArray().length);
		} catch (RecordStoreNotOpenException e) {
			throw new DatabaseException(e);
		} catch (InvalidRecordIDException e) {
			throw new DatabaseException(e);
		} catch (RecordStoreException e) {
			throw new DatabaseException(e);
		} catch (Exception e) {
			throw new DatabaseException(e);
		}
	}

	public int addOrUpdateDataObject(DataObject dataObject, String tableName)
			throws DatabaseException {
		DataObject existingObject = null;

		try {
			// Any lookup failure, such as record id -1 on a fresh object, counts as not found, so
			// the object is added instead.
			existingObject = getDataObject(dataObject.getRecordId(), tableName);
		} catch (Exception e) {
			System.out.println("DataObject not found");
		}

		if (existingObject == null) {
			return this.addDataObject(dataObject, tableName);
		} else {
			// change record number to existing one, only needed if not equal
			dataObject.setRecordId(existingObject.getRecordId());

			try {
				this.updateDataObject(dataObject, tableName);
				// Returns the new record id after an add but -1 after an update, which lets
				// callers tell the two cases apart.
				return -1;
			} catch (Exception e) {
				throw new DatabaseException(e);
			}
		}
	}

	/**
	 * returns all dataObjects
	 * 
	 * @param tableName
	 * @return all objects stored in the table
	 * @throws DatabaseException
	 */
	public Vector getAllDataObjects(String tableName) throws DatabaseException {
		Vector result = new Vector();

		try {
			RecordStore recordStore = getRecordStore(tableName);
			// Without a filter or comparator MIDP does not specify the enumeration order, so the
			// element order of the result is not fixed.
			RecordEnumeration records = recordStore.enumerateRecords(null,
					null, false);

			while (records.hasNextElement()) {
				int id = records.nextRecordId();
				DataObject dataObject = getDataObject(id, tableName);
				result.addElement(dataObject);
			}
			records.destroy();
		} catch (RecordStoreNotOpenException e) {
			throw new DatabaseException(e);
		} catch (InvalidRecordIDException e) {
			throw new DatabaseException(e);
		} catch (Exception e) {
			throw new DatabaseException(e);
		}

		return result;
	}

	/**
	 * Deletes records one by one and keeps the store, so new record ids continue from the old
	 * numbering, unlike deleteAllObjects.
	 */
	public void deleteAllObjectsOld(String tableName) throws DatabaseException {
		try {
			RecordStore recordStore = getRecordStore(tableName);
			RecordEnumeration records = recordStore.enumerateRecords(null,
					null, false);

			while (records.hasNextElement()) {
				int id = records.nextRecordId();
				recordStore.deleteRecord(id);
			}
			records.destroy();
		} catch (Exception e) {
			throw new DatabaseException(e);
		}
	}

	public void deleteAllObjects(String tableName) throws DatabaseException {
		try {
			RecordStore recordStore = getRecordStore(tableName);
			// deleteRecordStore refuses a store that is still open, so it is closed first. The
			// recreated store starts numbering record ids again.
			recordStore.closeRecordStore();
			RecordStore.deleteRecordStore(tableName);
			RecordStore store = RecordStore.openRecordStore(tableName, true);
			// The new store replaces the closed handle in tables, so later lookups by this name
			// get the open store.
			tables.put(tableName, store);
		} catch (Exception e) {
			throw new DatabaseException(e);
		}
	}

	/**
	 * Returns objects whose record ids lie in the inclusive range start to end, e.g. start 3 and
	 * end 5 with ids 1 to 6 present yields records 3, 4 and 5; the whole store is still
	 * enumerated.
	 */
	public Vector getAllDataObjects(String tableName, int start, int end)
			throws DatabaseException {
		Vector result = new Vector();
		try {
			RecordStore recordStore = getRecordStore(tableName);
			RecordEnumeration records = recordStore.enumerateRecords(null,
					null, false);

			while (records.hasNextElement()) {
				int id = records.nextRecordId();

				if (id >= start && id <= end) {
					// Uses the string overload, which returns null for bytes that fail to decode,
					// so the result can hold null elements.
					DataObject dataObject = getDataObject(id + "", recordStore);
					result.addElement(dataObject);
				}
			}
			records.destroy();
		} catch (Exception e) {
			throw new DatabaseException(e);
		}

		return result;
	}

	public void destroy() {
		// close all record stores
		Enumeration enumeration = tables.elements();
		RecordStore recordStore;

		try {
			while (enumeration.hasMoreElements()) {
				recordStore = ((RecordStore) enumeration.nextElement());
				recordStore.closeRecordStore();
			}

			System.out.println("Closing recordstores");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void delete() {
		// delete all record stores
		Enumeration enumeration = tables.keys();
		String tableName;

		try {
			while (enumeration.hasMoreElements()) {
				tableName = (String) enumeration.nextElement();
				// MIDP refuses to delete a store that is still open, so stores must be closed,
				// e.g. by destroy, beforehand; the first failure ends the loop.
				RecordStore.deleteRecordStore(tableName);
			}

			System.out.println("Deleting recordstores");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int addToTable(Vector elements, String tableName)
			throws DatabaseException {
		int counter = 0;

		// Appends without clearing the table; the first failure throws and leaves the earlier
		// elements stored.
		for (int i = 0; i < elements.size(); i++) {
			DataObject object = (DataObject) elements.elementAt(i);

			this.addDataObject(object, tableName);
			counter++;
		}

		// Equals elements.size() whenever it is returned, because any failed add throws before
		// this line.
		return counter;
	}

	public int setTable(Vector elements, String tableName)
			throws DatabaseException {
		// An empty vector returns -1 and leaves the table unchanged; otherwise the table is wiped
		// and refilled, so record ids start afresh.
		if (elements.size() > 0) {
			this.deleteAllObjects(tableName);

			int counter = 0;

			for (int i = 0; i < elements.size(); i++) {
				DataObject object = (DataObject) elements.elementAt(i);

				this.addDataObject(object, tableName);
				counter++;
			}

			return counter;
		}

		return -1;
	}

	public Hashtable addToTableWithMapping(Vector elements, String tableName) {
		Hashtable recordIds = new Hashtable();

		try {
			for (int i = 0; i < elements.size(); i++) {
				DataObject object = (DataObject) elements.elementAt(i);
				int recordId = this.addDataObject(object, tableName);
				// Maps each object's string id to its new record id; a repeated id keeps only the
				// last record id.
				recordIds.put(object.getId(), new Integer(recordId));
			}
		} catch (DatabaseException e) {
			// On failure the loop stops and the mapping built so far is returned, with no other
			// sign of the failure.
			e.printStackTrace();
		}

		return recordIds;
	}
}
