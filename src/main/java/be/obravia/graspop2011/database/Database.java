package be.obravia.graspop2011.database;

import be.obravia.graspop2011.Settings;
import be.obravia.graspop2011.comparator.Comparator;
import be.obravia.graspop2011.model.DataObject;
import be.obravia.graspop2011.util.GenFunctions;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.rms.InvalidRecordIDException;

/**
 * A store of DataObjects in named tables. In DatabaseBB a record id is the 1-based position of the
 * row in its table.
 */
public abstract class Database {
    /**
     * This is the same Hashtable object as Settings.TABLES, so whatever preInit puts into it is
     * also visible through Settings.TABLES.
     */
    public Hashtable tables  = Settings.TABLES;
    
    /**
     * Pre-initialisation of the database.
     * (Load table names, check if they exist).
     */
    public abstract void preInit();
    
    /**
     * Returns if the database needs to be initialised the first time.
     * @return False if already initialised.
     */
    public abstract boolean needsFirstTimeInit();
    
    /**
     * Initialise a new database
     */
    public abstract void init();
    
    /**
     * Called on program termination.  Can be used
     * to close connections and other shutdown tasks.
     */
    public abstract void destroy();
    

    /**
     * Deletes the entire database. A new one needs to be initialised
     * after this operation.
     */
    
    public abstract void delete();
    /**
     * Add a DataObject to the specified database table
     * 
     * @param dataObject
     *            The DataObject to add
     * @param tableName
     *            The name of the table to add the DataObject to
     * @return Returns recordid of added element 
     * @throws DatabaseException  
     */
    public abstract int addDataObject(DataObject dataObject, String tableName) throws DatabaseException;

    /**
     * Retrieves a data object from a table
     * 
     * @param recordid
     *            Record id of the data object
     * @param tableName
     *            The name of the table from which the data object needs to be taken
     * @return A DataObject
     * 
     */
    public abstract DataObject getDataObject(int recordid, String tableName) throws DatabaseException;

    /**
     * Updates the data in a given dataobject in a table
     * 
     * @param dataObject
     *            The data object to update
     * @param tableName
     *            The table name
     * @throws DatabaseException
     *             If the recordId isn't valid e.g. the data object has no recordId set yet by adding it to the database or the database itself has been reset. This is dangerous
     *             code then.
     * @throws IOException
     */
    public abstract void updateDataObject(DataObject dataObject, String tableName) throws DatabaseException, IOException;

    /**
     * @return Update element, return added elements recordId
     * @throws DatabaseException
     */
    public abstract int addOrUpdateDataObject(DataObject dataObject, String tableName) throws DatabaseException, InvalidRecordIDException;

    /**
     * Returns all the data objects in a table
     * 
     * @param tableName
     *            The table name
     * @return A vector of all data objects
     * @throws DatabaseException
     */
    public abstract Vector getAllDataObjects(String tableName) throws DatabaseException;
    /**
     * Returns all the data objects from startIndex (inclusive) to endIndex (inclusive) in a table
     * 
     * @param tableName
     *            The table name
     * @param startIndex
     * @param endIndex
     * @return A vector of all data objects
     * @throws DatabaseException
     */
    public abstract Vector getAllDataObjects(String tableName, int startIndex, int endIndex) throws DatabaseException;

    /**
     * Removes a dataobject from the table NOTE: the recordIds NEED to be set so they are different from 0!!
     * 
     * @param dataObject
     * @param tableName
     */
    public abstract void deleteDataObject(DataObject dataObject, String tableName);

    /**
     * Delete a dataObject on its recordId
     * 
     * @param recordId
     *            its record id in the database
     * @param tableName
     */
    public abstract void deleteDataObject(int recordId, String tableName);

    /**
     * Sort the data of a given table with a given comparator
     * 
     * @param tableName
     *            Name of the table
     * @param c
     *            The comparator that specifies the sort
     * @throws DatabaseException
     */
    public void sortTable(String tableName, Comparator c, boolean ascending) throws DatabaseException {
        // The whole table is sorted in memory and written back, and setTable renumbers the rows,
        // so a caller holding record ids (mappings, favourite links) has to renew them.
        Vector allElements = getAllDataObjects(tableName);
        GenFunctions.sort(allElements, c, ascending);
        setTable(allElements, tableName);
    }

    /**
     * Does nothing when no object has this string id.
     */
    public void deleteDataObjectById(String regularId, String tableName) throws DatabaseException {
        DataObject objectToDelete = getDataObjectById(regularId, tableName);
        if (objectToDelete != null) {
            deleteDataObject(objectToDelete, tableName);
        }
    }

    /**
     * Remove all the objects in a table
     * 
     * @param tableName
     *            The name of the table
     * @throws DatabaseException
     */
    public abstract void deleteAllObjects(String tableName) throws DatabaseException;

    /**
     * Fetch a dataobject based on its regular id
     * 
     * @return The dataobject or null
     * @throws DatabaseException
     */
    public abstract DataObject getDataObjectById(String id, String tableName) throws DatabaseException;

    /**
     * Add a vector of dataobjects to the table
     * 
     * @param elements
     *            The dataobjects as a vector
     * @param tableName
     *            The tablename
     * @throws DatabaseException
     * @return Returns the maximum id of the records added to the table
     */
    public abstract int addToTable(Vector elements, String tableName) throws DatabaseException;

    /**
     * Replace table entirely with entire vector of dataobjects
     * 
     * @throws DatabaseException
     * @return Returns number of added elements
     */
    public abstract int setTable(Vector elements, String tableName) throws DatabaseException;

    /**
     * Add a vector of dataobjects to the table
     * 
     * @param elements
     *            The data objects as a vector
     * @param tableName
     *            The tablename
     * @throws DatabaseException
     * @return A Hashtable with (DataObject.Id, DataObject.RecordId)-pairs
     */
    public abstract Hashtable addToTableWithMapping(Vector elements, String tableName) throws DatabaseException;

    /**
     * Add a vector of dataobjects to the table and sort the whole table afterwards
     * 
     * @param elements
     *            The dataobjects as a vector
     * @param tableName
     *            The tablename
     * @throws DatabaseException
     * @return Returns the maximum id of the records added to the table
     */
    public int addToTableAndSort(Vector elements, String tableName, Comparator c, boolean ascending) throws DatabaseException {
        // Existing rows and the new ones are merged and the whole table is rewritten. Because
        // setTable numbers rows 1..n, the count it returns equals the highest record id.
        Vector addedElements = getAllDataObjects(tableName);
        for (int i = 0; i < elements.size(); i++) {
            // New elements are appended as they are. Any record ids they carry are overwritten by
            // setTable.
            addedElements.addElement(elements.elementAt(i));
        }
        GenFunctions.sort(addedElements, c, ascending);
        return setTable(addedElements, tableName);
    }

    /**
     * Add a vector of dataobjects to the table and sort the whole table afterwards
     * 
     * @return A Hashtable with (DataObject.Id, DataObject.RecordId)-pairs from before the sort
     * @throws DatabaseException
     */
    public Hashtable addToTableWithMappingAndSorting(Vector elements, String tableName, Comparator c, boolean ascending) throws DatabaseException {
        // The mapping is taken before sorting, so its record ids are positions from before
        // setTable renumbers the rows.
        Hashtable returnTable = addToTableWithMapping(elements, tableName);

        Vector allElements = getAllDataObjects(tableName);
        GenFunctions.sort(allElements, c, ascending);
        // The stored table is emptied before the sorted rows are written back.
        deleteAllObjects(tableName);
        setTable(allElements, tableName);
        return returnTable;
    }

    /**
     * Returns the first row whose first record id equals recordid, or null if there is none.
     */
    public abstract DataObject containsFirstRecordId(int recordid, String tableName) throws DatabaseException;
}
