/*
 * Keeps each table as a Vector of DataObjects inside a BlackBerry PersistentObject, and each
 * change rewrites and commits the whole Vector. A row's record id is its 1-based position in the
 * Vector, so removals and reorders renumber the rows to keep ids equal to positions. preInit must
 * run before any other call, because it swaps the table-name values in the shared tables map for
 * the PersistentObjects that the other methods look up.
 */
package be.obravia.graspop2011.database;

import be.obravia.graspop2011.Settings;
import be.obravia.graspop2011.model.DataObject;
import be.obravia.graspop2011.model.LinkObject;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import net.rim.device.api.system.PersistentObject;
import net.rim.device.api.system.PersistentStore;

public class DatabaseBB extends Database {

	/**
	 * Binds every table to a persistent object keyed on the hash of its name.
	 */
	public void preInit() {
		Enumeration e = tables.keys();
		while (e.hasMoreElements()) {
			String tableName = (String) e.nextElement();
			// String.hashCode depends only on the characters, so the same table name maps to the
			// same store after a restart.
			long key = tableName.hashCode();
			PersistentObject po = PersistentStore.getPersistentObject(key);
			tables.put(tableName, po);
		}
	}

	/**
     * False if already initialised.
     */
	public boolean needsFirstTimeInit() {		
		try{
			// tables refers to the same Hashtable as Settings.TABLES, so this checks one table
			// picked by the map's key order; an empty table or any error reports that
			// initialisation is needed.
			String firstTable = (String) Settings.TABLES.keys().nextElement();
			System.out.println("Checking whether TABLE "+firstTable+" is intialised");
			if(getAllDataObjects(firstTable).size() == 0)
				return true;
			return false;
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return true;
	}

	public void init() {
	}

	private PersistentObject getPersistentObject(String tableName) {
		try {
			// After delete the stored value is an empty string, so the cast fails and null is
			// returned.
			return (PersistentObject) tables.get(tableName);
		} catch (Exception e) {
			System.out.println("Table not found");
			return null;
		}
	}

	private Vector getVector(PersistentObject store) {
		Vector vector = (Vector) store.getContents();
		// A store that was never committed has no contents; the empty Vector returned here is not
		// saved until a caller commits it.
		if (vector == null) {
			vector = new Vector();
		}
		return vector;
	}

	
    /**
     * Method addDataObject
     * 
*@param dataObject
*@param tableName
*@return int
*@throws DatabaseException
*/
	public int addDataObject(DataObject dataObject, String tableName) throws DatabaseException {
		try {
			PersistentObject persistentObject = getPersistentObject(tableName);
			Vector vector = getVector(persistentObject);
			vector.addElement(dataObject);
			// The new row is last, so its 1-based id is the new size; for example, the third row
			// gets 3.
			int recordId = vector.size();
			dataObject.setRecordId(recordId);
			synchronized (persistentObject) {
				persistentObject.setContents(vector);
				persistentObject.commit();
			}
		} catch (NullPointerException e) {
			throw new DatabaseException(e);
		} catch (IndexOutOfBoundsException e) {
			throw new DatabaseException(e);
		} catch (ClassCastException e) {
			throw new DatabaseException(e);
		} catch (Exception e) {
			throw new DatabaseException(e);
		}

		return dataObject.getRecordId();
	}

	public DataObject getDataObject(int recordid, String tableName) {
		try {
			PersistentObject persistentObject = getPersistentObject(tableName);
			Vector vector = getVector(persistentObject);
			// Record ids start at 1; an id of 0 or one past the end throws, and the method returns
			// null, which addOrUpdateDataObject relies on.
			DataObject object = (DataObject) vector.elementAt(recordid - 1);
			return object;
		} catch (ClassCastException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public void deleteDataObject(DataObject dataObject, String tableName) {
		deleteDataObject(dataObject.getRecordId(), tableName);

	}

	public void deleteDataObject(int recordId, String tableName) {
		try {
			PersistentObject persistentObject = getPersistentObject(tableName);
			Vector vector = getVector(persistentObject);
			// Removal shifts later rows down, so their ids are rewritten afterwards; deleting id 2
			// of 4 turns the former ids 3 and 4 into 2 and 3.
			vector.removeElementAt(recordId - 1);
			//Shift the vector

			vector = shiftVector(vector, recordId, vector.size());
			synchronized (persistentObject) {
				persistentObject.setContents(vector);
				persistentObject.commit();
			}

		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		} catch (ClassCastException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public Vector shiftVector(Vector vector, int recordId, int size) {
		for (int i = 0; i < size; i++) {
			DataObject temp = (DataObject) vector.elementAt(i);
			temp.setRecordId(i + 1);
			vector.setElementAt(temp, i);
		}

		return vector;
	}

    /**
     * Method updateDataObject
     * 
*@param dataObject
*@param tableName
*@throws DatabaseException
*/
	public void updateDataObject(DataObject dataObject, String tableName)
			throws DatabaseException {
		PersistentObject persistentObject = getPersistentObject(tableName);
		Vector vector = getVector(persistentObject);
		int recordid = dataObject.getRecordId();
		// Overwrites the row at the object's id position, so the id must come from this table's
		// current numbering.
		vector.setElementAt(dataObject, recordid - 1);
		
		
		
		synchronized (vector) {
			try {
				persistentObject.setContents(vector);
				persistentObject.commit();
			} catch (Exception e) {
				throw new DatabaseException(e);
			}
		}
	}

	public int addOrUpdateDataObject(DataObject dataObject, String tableName) throws DatabaseException {
		// A record id of 0 or out of range gives null here and the object is appended; otherwise
		// the row is overwritten and -1 is returned instead of an id.
		DataObject existingObject = getDataObject(dataObject.getRecordId(), tableName);
		if (existingObject == null) {
			try {
				return addDataObject(dataObject, tableName);
			} catch (DatabaseException e) {
				throw new DatabaseException(e);
			}
		} else {
			updateDataObject(dataObject, tableName);
			return -1;
		}
	}

	public Vector getAllDataObjects(String tableName) throws DatabaseException {
		PersistentObject persistentObject = getPersistentObject(tableName);
		try {
			// A Vector of its own: callers sort what they get, and a row's place is its record id.
			Vector stored = getVector(persistentObject);
			Vector all = new Vector();
			for (int i = 0; i < stored.size(); i++) {
				all.addElement(stored.elementAt(i));
			}
			return all;
		} catch (NullPointerException e) {
			throw new DatabaseException(e);
		} catch (Exception e) {
			throw new DatabaseException(e);
		}
	}

    /**
     * Method deleteAllObjects
     * 
*@param tableName
*@throws DatabaseException
*/
	public void deleteAllObjects(String tableName) throws DatabaseException {
		try {
			PersistentObject persistentObject = getPersistentObject(tableName);
			Vector emptyVector = new Vector();
			synchronized (persistentObject) {
				persistentObject.setContents(emptyVector);
				persistentObject.commit();
			}
		} catch (Exception e) {
			throw new DatabaseException(e);
		}
	}

	public Vector getAllDataObjects(String tableName, int startIndex,
			int endIndex) throws DatabaseException {

		PersistentObject persistentObject = getPersistentObject(tableName);
		Vector all = getVector(persistentObject);

		Vector selected = new Vector();

		try {
			// startIndex and endIndex are 1-based and inclusive: 2 and 4 copy Vector positions 1
			// to 3; any index outside the table becomes a DatabaseException.
			for (int i = startIndex - 1; i < endIndex; i++) {
				selected.addElement(all.elementAt(i));
			}
		} catch (Exception e) {
			throw new DatabaseException(e);
		}

		return selected;
	}

	public void destroy() {
	}

	public void delete() {
		Enumeration e = tables.keys();
		while (e.hasMoreElements()) {
			String tableName = (String) e.nextElement();
			long key = tableName.hashCode();
			PersistentStore.destroyPersistentObject(key);
			// The table keeps its name key but loses its store, so preInit must run again before
			// the table can be used.
			tables.put(tableName, "");
		}
	}

	public DataObject getDataObjectById(String id, String tableName)
			throws DatabaseException {
		try {
			PersistentObject persistentObject = getPersistentObject(tableName);
			Vector vector = getVector(persistentObject);
			int size = vector.size();
			for (int i = 0; i < size; i++) {
				DataObject current = (DataObject) vector.elementAt(i);
				// Returns the first row whose string id matches; a row with a null id throws,
				// which is caught and gives null.
				if (current.getId().equals(id)) {
					return current;
				}
			}
			return null;
		} catch (ClassCastException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public DataObject containsFirstRecordId(int recordid, String tableName)
			throws DatabaseException {
		Vector allLinks = getAllDataObjects(tableName);
		for (int i = 0; i < allLinks.size(); i++) {
			// Treats every row as a LinkObject and returns the first link whose first record id
			// matches, or null.
			LinkObject temp = (LinkObject) allLinks.elementAt(i);
			if (temp.getRecordIdFirst() == recordid) {
				return temp;
			}
		}
		return null;
	}

	public int addToTable(Vector elements, String tableName)
			throws DatabaseException {
		PersistentObject persistentObject = getPersistentObject(tableName);
		Vector allElements = getAllDataObjects(tableName);
		// New rows are numbered after the existing ones: with 3 rows, two added elements get ids 4
		// and 5, and the method returns 5.
		int recordId = allElements.size() + 1;
		for (int i = 0; i < elements.size(); i++) {
			DataObject object = (DataObject) elements.elementAt(i);
			object.setRecordId(recordId);
			recordId++;
			allElements.addElement(object);
		}
		synchronized (persistentObject) {
			persistentObject.setContents(allElements);
			persistentObject.commit();
		}
		return allElements.size();
	}

	public int setTable(Vector elements, String tableName)
			throws DatabaseException {

		PersistentObject persistentObject = getPersistentObject(tableName);
		for (int i = 0; i < elements.size(); i++) {
			DataObject object = (DataObject) elements.elementAt(i);
			// Ids follow the given order, so a sorted Vector gets ids 1 to n in sorted order.
			object.setRecordId(i + 1);
			System.out.println(i + 1);
		}
		synchronized (persistentObject) {
			persistentObject.setContents(elements);
			persistentObject.commit();
		}
		System.out.println("return " + elements.size());
		return elements.size();
	}

	public Hashtable addToTableWithMapping(Vector elements, String tableName)
			throws DatabaseException {
		Hashtable recordIds = new Hashtable();
		int maxRecordId = addToTable(elements, tableName);

		// Walks backwards from the highest id that addToTable returned and pairs each string id
		// with its new record id; when string ids repeat, the earliest element's id is kept, since
		// it is written last.
		for (int i = elements.size(); i > 0; i--) {
			DataObject object = (DataObject) elements.elementAt(i - 1);
			recordIds.put(object.getId(), new Integer(maxRecordId));
			maxRecordId--;
		}
		return recordIds;
	}

}
