package be.obravia.graspop2011.database;

import be.obravia.graspop2011.MainFrame;
import be.obravia.graspop2011.model.DataObject;
import be.obravia.graspop2011.model.StandObject;
import be.obravia.graspop2011.util.GenFunctions;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Static caches that map a data object's string id to its record id, one per table, shared for the
 * whole application.
 */
public class DataCache {

	public static Hashtable standIdMapping 		= new Hashtable();
	public static Hashtable exhibitorIdMapping 	= new Hashtable();
	public static Hashtable newsIdMapping 		= new Hashtable();
	public static Hashtable pageIdMapping 		= new Hashtable();
	public static Hashtable poisIdMapping 		= new Hashtable();

	/**
	 * Initialise all the hashtables for the cache from the database tables.
	 */
	public static void init() {

		try {
			// Each table loads in its own try block. A failing table leaves its map unchanged and
			// the others still load.
			Vector allStageObjects = MainFrame.db.getAllDataObjects("stands_gmm2011");
			initHashtable(allStageObjects, standIdMapping);
		} catch (DatabaseException e) {
			GenFunctions.debug("Err loading stages cache");
			e.printStackTrace();
		}

		try {
			Vector objects = MainFrame.db.getAllDataObjects("exhibitors_gmm2011");
			initHashtable(objects, exhibitorIdMapping);
		} catch (DatabaseException e) {
			GenFunctions.debug("Err loading artists cache");
			e.printStackTrace();
		}

		try {
			Vector allNewsObjects = MainFrame.db.getAllDataObjects("news_gmm2011");
			initHashtable(allNewsObjects, newsIdMapping);
		} catch (DatabaseException e) {
			GenFunctions.debug("Err loading news cache");
			e.printStackTrace();
		}

		try {
			Vector objects = MainFrame.db.getAllDataObjects("pages_gmm2011");
			initHashtable(objects, pageIdMapping);
		} catch (DatabaseException e) {
			GenFunctions.debug("Err loading pages cache");
			e.printStackTrace();
		}
		
		try {
			Vector objects = MainFrame.db.getAllDataObjects("pois_gmm2011");
			initHashtable(objects, poisIdMapping);
		} catch (DatabaseException e) {
			GenFunctions.debug("Err loading pois cache");
			e.printStackTrace();
		}
	}

	/**
	 * fills the hashtable with pairs like <b>[string_id, record_id]</b>, which are obtained
	 * from a list of data objects; pairs it held before are dropped
	 * @param dataObjects
	 * @param hashtable
	 */
	public static void initHashtable(Vector dataObjects, Hashtable hashtable) {
		if (hashtable == null)
			hashtable = new Hashtable();
		hashtable.clear();

		for (int i = 0; i < dataObjects.size(); i++) {
			DataObject temp = (DataObject)dataObjects.elementAt(i);
			// A string id that occurs twice maps to the record of the last such object. Record ids
			// are wrapped in Integer because Hashtable holds only objects.
			hashtable.put(temp.getId(), new Integer(temp.getRecordId()));
		}
	}

	/**
	 * Get a record_id from a hashtable, based on the string id
	 */
	public static int getRecordId(String id, Hashtable h) {
		// Returns 0 for an unknown id, a null table or a value that is not an Integer. Record ids
		// start at 1, so 0 always means "not cached".
		try {
		    Integer recordId = (Integer)h.get(id);
			if (recordId == null) {
				return 0;
			} else {
				return recordId.intValue();
			}
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * extend a "small" mapping to the "big" (total) one.
	 * This makes additional reads or writes to the cache
	 * possible without a reload.
	 */
	public static void extendMapping(Hashtable newMapping, Hashtable oldMapping) {
		// Entries from newMapping replace existing entries with the same key in oldMapping.
		for (Enumeration e = newMapping.keys(); e.hasMoreElements(); ) {
			String key = (String)e.nextElement();
		    Integer recordId = (Integer)newMapping.get(key);
			oldMapping.put(key, recordId);
		}
	}


	/**
	 * Based on a string id, get a data object from the database.
	 * this is a cached read, so only the objects may be retrieved
	 * that are in the cache.
	 */
	private static DataObject getObject(String id, String tableName) {
		// Only the stands table is served from the cache. Any other table name gives null.
		if (tableName.equals("stands_gmm2011")) {
			// stands table
			int recordId = getRecordId(id, standIdMapping);
			if (recordId != 0) {
				try {
					StandObject object = (StandObject)MainFrame.db.getDataObject(recordId, tableName);
					return object;
				} catch (DatabaseException e) {
					e.printStackTrace();
					return null;
				}
			} else {
				GenFunctions.debug("fout");

			}
		}
		return null;

	}

}
