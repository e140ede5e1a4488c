/*
 * Turns stored bytes back into a model object by comparing a fully qualified class name with each
 * supported model class and calling that class's fromByteArray. Unknown names and any exception
 * yield null.
 */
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

public class ClassCaster {

    /**
     * A null classType fails on the first equals call and is caught below, so it also yields null.
     */
    public static DataObject getDataObject(String classType, byte[] data) {
        try {
        	if (classType.equals(LinkObject.class.getName())) {
        		return LinkObject.fromByteArray(data);
        	}

    	 	if (classType.equals(SettingsDataObject.class.getName())) {
    	 		return SettingsDataObject.fromByteArray(data);
    	 	}

    	 	if (classType.equals(PageObject.class.getName())) {
    	 		return PageObject.fromByteArray(data);
    	 	}

    		if (classType.equals(NewsObject.class.getName())) {
    			return NewsObject.fromByteArray(data);
    		}

    		if (classType.equals(ExhibitorObject.class.getName())) {
    			return ExhibitorObject.fromByteArray(data);
    		}


     		if (classType.equals(StandObject.class.getName())) {
     			return StandObject.fromByteArray(data);
     		}


     		if (classType.equals(PoiObject.class.getName())) {
     			return PoiObject.fromByteArray(data);
     		}


    		else {
    			// Reached only when no name matched, because every earlier match returns before
    			// this check.
    			GenFunctions.debug("Object not found in classCaster");
    		}

        } catch (Exception e) {
    		// Errors thrown while parsing the bytes are printed, not rethrown.
    		e.printStackTrace();
        	return null;
    	}

    	return null;
    }
}
