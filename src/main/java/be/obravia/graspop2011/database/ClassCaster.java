package be.obravia.graspop2011.database;

import be.obravia.graspop2011.model.DataObject;
import be.obravia.graspop2011.model.ExhibitorObject;
import be.obravia.graspop2011.model.LinkObject;
import be.obravia.graspop2011.model.NewsObject;
import be.obravia.graspop2011.model.PageObject;
import be.obravia.graspop2011.model.PoiObject;
import be.obravia.graspop2011.model.SettingsDataObject;
import be.obravia.graspop2011.model.StandObject;
import be.obravia.graspop2011.util.GenFunctions;

/**
 * Maps a stored class name to the model class whose fromByteArray rebuilds the object from its
 * bytes.
 */
public class ClassCaster {

	static Class linkObjectClass;
	static Class settingsDataObjectClass;
	static Class pageObjectClass;
	static Class newsObjectClass;
	static Class exhibitorObjectClass;
	static Class standObjectClass;
	static Class poiObjectClass;


    /**
     * classType must be a fully qualified name as Class.getName() returns it. An unmatched name, a
     * null classType or any exception while parsing all give null.
     */
    public static DataObject getDataObject(String classType, byte[] data) {
        try {
        	// Each Class is looked up once and kept in a static field, so later calls skip
        	// Class.forName.
        	if (linkObjectClass == null) {
        		try {
        			linkObjectClass = Class.forName("be.obravia.graspop2011.model.LinkObject");
        		} catch (ClassNotFoundException e) {
        			// Rethrown as an Error, so the catch of Exception below does not turn a
        			// missing model class into a null result.
        			throw new NoClassDefFoundError(e.getMessage());
        		}
        	}
        	if (classType.equals(linkObjectClass.getName())) {
        		return LinkObject.fromByteArray(data);
        	}

        	if (settingsDataObjectClass == null) {
        		try{
        			settingsDataObjectClass = Class.forName("be.obravia.graspop2011.model.SettingsDataObject");
        		} catch (ClassNotFoundException e) {
        			throw new NoClassDefFoundError(e.getMessage());
        		}
        	}
    	 	if (classType.equals(settingsDataObjectClass.getName())) {
    	 		return SettingsDataObject.fromByteArray(data);
    	 	}

        	if (pageObjectClass == null) {
        		try {
        			pageObjectClass = Class.forName("be.obravia.graspop2011.model.PageObject");
        		} catch (ClassNotFoundException e) {
        			throw new NoClassDefFoundError(e.getMessage());
        		}
        	}
    	 	if (classType.equals(pageObjectClass.getName())) {
    	 		return PageObject.fromByteArray(data);
    	 	}

        	if (newsObjectClass == null) {
        		try {
        			newsObjectClass = Class.forName("be.obravia.graspop2011.model.NewsObject");
        		} catch (ClassNotFoundException e) {
        			throw new NoClassDefFoundError(e.getMessage());
        		}
        	}
    		if (classType.equals(newsObjectClass.getName())) {
    			return NewsObject.fromByteArray(data);
    		}

        	if (exhibitorObjectClass == null) {
        		try {
        			exhibitorObjectClass = Class.forName("be.obravia.graspop2011.model.ExhibitorObject");
        		} catch (ClassNotFoundException e) {
        			throw new NoClassDefFoundError(e.getMessage());
        		}
        	}
    		if (classType.equals(exhibitorObjectClass.getName())) {
    			return ExhibitorObject.fromByteArray(data);
    		}


        	if (standObjectClass == null) {
        		try {
        			standObjectClass = Class.forName("be.obravia.graspop2011.model.StandObject");
        		} catch (ClassNotFoundException e) {
        			throw new NoClassDefFoundError(e.getMessage());
        		}
        	}

     		if (classType.equals(standObjectClass.getName())) {
     			return StandObject.fromByteArray(data);
     		}


        	if (poiObjectClass == null) {
        		try {
        			poiObjectClass = Class.forName("be.obravia.graspop2011.model.PoiObject");
        		} catch (ClassNotFoundException e) {
        			throw new NoClassDefFoundError(e.getMessage());
        		}
        	}

     		// The else belongs only to this last check. Every earlier match has already returned
     		// before it is reached.
     		if (classType.equals(poiObjectClass.getName())) {
     			return PoiObject.fromByteArray(data);
     		}


    		else {
    			GenFunctions.debug("Object not found in classCaster");
    		}

        } catch (Exception e) {
    		e.printStackTrace();
        	return null;
    	}

    	return null;
    }
}
