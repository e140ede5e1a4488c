/*
 * Loads stands, exhibitors, news, pages and points of interest from XML into Database tables. On
 * first load it reads bundled per-language resource files; on update it reads a network feed of
 * changes since SettingsDataObject.allTimestamp. Every parse method walks a KXmlParser event loop,
 * builds model objects from child tags and honours remove="true" attributes. It then either
 * bulk-inserts the batch and stores the returned id-to-record mapping in DataCache, or merges it
 * through updateObjects. updateXmlData wraps a sync: it saves favourites by string id, syncs,
 * reloads DataCache, relinks favourites and advances the timestamp only on success.
 */
package be.obravia.graspop2011.xml;

import be.obravia.graspop2011.MainFrame;
import be.obravia.graspop2011.Settings;
import be.obravia.graspop2011.comparator.DataObjectDateComparator;
import be.obravia.graspop2011.comparator.DataObjectNameComparator;
import be.obravia.graspop2011.database.DataCache;
import be.obravia.graspop2011.database.Database;
import be.obravia.graspop2011.database.DatabaseException;
import be.obravia.graspop2011.model.DataObject;
import be.obravia.graspop2011.model.ExhibitorObject;
import be.obravia.graspop2011.model.LinkObject;
import be.obravia.graspop2011.model.NewsObject;
import be.obravia.graspop2011.model.PageObject;
import be.obravia.graspop2011.model.PoiObject;
import be.obravia.graspop2011.model.SettingsDataObject;
import be.obravia.graspop2011.model.StandObject;
import be.obravia.graspop2011.util.GenFunctions;
import be.obravia.graspop2011.util.ParseUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import org.kalmeo.kuix.core.Kuix;
import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Each parser takes the same update flag: false inserts a full bundled data set into empty tables,
 * true merges a change feed into existing ones.
 */
public class XmlParser {

	/**
	 * Shared by every parser, favourite helper and updateObjects; all table reads and writes go
	 * through it.
	 */
	protected Database database;

	public XmlParser(Database database) {
		this.database = database;
	}


	/**
	 * Runs the five parsers in a fixed order and returns true only when all of them finish. Stands
	 * go first because parseExhibitors resolves each stand_id through DataCache.standIdMapping,
	 * which parseStands fills. The first DatabaseException, XmlPullParserException or IOException
	 * stops the chain and returns false, and tables already written by earlier parsers keep their
	 * changes. Exceptions of other types, such as a NumberFormatException from a numeric tag, are
	 * not caught here and pass on to the caller.
	 */
	public boolean initXmlData(boolean update) {

		try {
			GenFunctions.debug("Begin parsing");
			parseStands(update);
			GenFunctions.debug("parseStands geslaagd");
			parseExhibitors(update);
			GenFunctions.debug("exh geslaagd");
			parseNews(update);
			GenFunctions.debug("news geslaagd");
            parsePages(update);
            GenFunctions.debug("pages geslaagd");
			parsePoiPartners(update);
			GenFunctions.debug("poi geslaagd");
            return true;
		} catch (DatabaseException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		
		return false;

	}	
	
	
	/**
	 * Each parser requests changes since SettingsDataObject.allTimestamp, so the timestamp may
	 * only be advanced after parsing has succeeded.
	 */
	public boolean updateXmlData() {

        System.out.println("since before: " + SettingsDataObject.allTimestamp);
        System.out.println("since before formatted: " + ParseUtils.formatForGET(SettingsDataObject.allTimestamp));

        // Read before the sync, while the favourites' record ids still point at the artists they
        // were saved for.
        Vector favorites = favoriteArtists();
        boolean succes = initXmlData(true);
        // A sync renumbers rows (re-sorted tables, BlackBerry removals), so the mappings are
        // reloaded and the favourites are pointed at their artists' new record ids.
        DataCache.init();
        relinkFavorites(favorites);

        // Created here so the settings object is never null after a sync, whether or not it
        // succeeded.
        if (Settings.settingsObject == null) {
            Settings.settingsObject = new SettingsDataObject();
        }

        // Only a sync that succeeded moves the timestamp forward, so a failed one is fetched again.
        if (!succes) {
            return false;
        }
        // The next sync asks the feeds for changes since this moment.
        SettingsDataObject.allTimestamp = System.currentTimeMillis();
        // kept in the record itself too, as the BlackBerry store keeps the object, not its bytes
        Settings.settingsObject.setChangedate(SettingsDataObject.allTimestamp);
        try {
            // Clearing the table first keeps it at a single settings record. A failure here is
            // only printed, so the method still returns true with the timestamp already advanced
            // in memory.
            database.deleteAllObjects("settings_gmm2011");
            database.addDataObject(Settings.settingsObject, "settings_gmm2011");
        } catch (DatabaseException e) {
            e.printStackTrace();
        }
        System.out.println("since after: " + SettingsDataObject.allTimestamp);
        System.out.println("since after formatted: " + ParseUtils.formatForGET(SettingsDataObject.allTimestamp));

        return succes;
		

	}	
	
	/**
	 * The favourite links, each given the string id of its artist, which a sync keeps. Null when
	 * they cannot be read.
	 */
	private Vector favoriteArtists() {
		try {
			// Each link's recordIdFirst points at an exhibitor record; that exhibitor's string id
			// is copied into the link's own id. Any exception while reading a link or its
			// exhibitor makes the whole result null, and relinkFavorites then leaves the
			// favourites table as it is.
			Vector links = database.getAllDataObjects("exhibitors_fav_gmm2011");
			for (int i = 0; i < links.size(); i++) {
				LinkObject link = (LinkObject) links.elementAt(i);
				link.setId(database.getDataObject(link.getRecordIdFirst(), "exhibitors_gmm2011").getId());
			}
			return links;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Rewrites the favourite links with the record ids their artists have now; links of removed
	 * artists go.
	 */
	private void relinkFavorites(Vector links) {
		if (links == null) {
			return;
		}
		try {
			// The table is emptied and refilled from the saved links. For example, a link whose
			// artist id is "42" and whose artist now sits at record 7 is stored again with
			// recordIdFirst 7. An id that no longer appears in the mapping resolves to 0, and that
			// link is dropped.
			database.deleteAllObjects("exhibitors_fav_gmm2011");
			for (int i = 0; i < links.size(); i++) {
				LinkObject link = (LinkObject) links.elementAt(i);
				link.setRecordIdFirst(DataCache.getRecordId(link.getId(), DataCache.exhibitorIdMapping));
				if (link.getRecordIdFirst() != 0) {
					database.addDataObject(link, "exhibitors_fav_gmm2011");
				}
			}
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the URL for reading through MainFrame.netConnection and wraps the response stream as
	 * UTF-8. Every failure, whatever its type, is turned into a plain IOException without a
	 * message, so callers only need to handle one exception type. Only the reader is returned; the
	 * HttpConnection object is not kept.
	 */
	private InputStreamReader getInputStreamReader(String url) throws IOException {
		InputStreamReader in = null;
		try {											
			GenFunctions.debug("8before");
			HttpConnection httpConnection = MainFrame.netConnection.getConnection(url, Connector.READ);
			GenFunctions.debug("8after");
			in = new InputStreamReader(httpConnection.openInputStream(), "UTF-8");
		} catch(IllegalArgumentException iae) {
			GenFunctions.debug("illegal argunent");
			throw new IOException();
		} catch(ConnectionNotFoundException cnfe) {
			GenFunctions.debug("ConnectionNotFoundException");
			throw new IOException();
		} catch(SecurityException se) {
			GenFunctions.debug("SecurityException");
			throw new IOException();
		} catch(IOException ioe) {
			GenFunctions.debug("IOException");
			System.out.println("message: " + ioe.getMessage());
			throw new IOException();
		} catch(Exception e) {
			GenFunctions.debug("Exception");
			throw new IOException();
		}
		return in;
	}
	
	/**
	 * Parse XML to create stands
	 */
	public void parseStands(boolean update) throws DatabaseException, XmlPullParserException, IOException {
		
		
		// The bundled file is always opened; on update it is closed at once and replaced by the
		// network reader built from the current timestamp.
		String xmlPath = "data/stands_" + Settings.lang + ".xml";		
		InputStreamReader in = new InputStreamReader(Kuix.getXmlResourceInputStream(xmlPath), "UTF-8");
		
		// if update change reader with connection stream
		if(update) {
			in.close();
			in = getInputStreamReader("http://data.example/xml/stands/j2me/" + ParseUtils.formatForGETV2(SettingsDataObject.allTimestamp));
            System.out.println("http://data.example/xml/stands/j2me/" + ParseUtils.formatForGETV2(SettingsDataObject.allTimestamp));
		}
		
		GenFunctions.debug("-r-r-r");
		
		KXmlParser parser = new KXmlParser();
		parser.setInput(in);
		Vector parsedObjects = new Vector();
		StandObject object = null;
				
		// indicates end of parsing
		boolean done = false;
		// The loop ends at END_DOCUMENT or at the closing stands tag. The done check before
		// parser.next() stops the parser from reading past that root element.
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT && !done){
			String name = null;
			switch (eventType){
			case XmlPullParser.START_TAG:
				name = parser.getName();
				if (name.toLowerCase().equals("stand")){
					object = new StandObject();	
					
					// get id attribute
					String id = parser.getAttributeValue(null, "id");
					object.setId(id);
					
					// check remove
					String remove = parser.getAttributeValue(null, "remove");
					// A removed stand is deleted by its string id, but only on update. Setting
					// object to null keeps its END_TAG from adding it and makes the child tags
					// that follow it be ignored.
					if(remove != null && remove.equals("true")) {
						// delete from database
						if(update) {
							database.deleteDataObjectById(object.getId(),"stands_gmm2011");
						}
						object = null;
						break;
					}
					
					// get parse from xml
					long changeDate = ParseUtils.parseFromXML(parser.getAttributeValue(null, "changedate")).getTime();
					object.setChangedate(changeDate);
					
				} else if(object != null) {
					// Child tags are read only while inside a stand that is kept. nextText
					// consumes the text and stops on the child's end tag, so the END_TAG case
					// below only ever sees the stand and stands closings.
					if("title".equals(name.toLowerCase())) {
						object.setTitle(parser.nextText());
					} else if("order_id".equals(name.toLowerCase())) {
						// A non-numeric order_id raises NumberFormatException.
						int orderId = Integer.parseInt(parser.nextText());
						object.setOrderId(orderId);
					} else if("coordinates".equals(name.toLowerCase())) {
						String coordinates = parser.nextText();
						object.setCoords(coordinates,false);
					}
				}
				break;
			case XmlPullParser.END_TAG:
				name = parser.getName();
				// The finished stand is queued only if it was not marked removed.
				if (name.toLowerCase().equals("stand") && object != null){
					parsedObjects.addElement(object);
				} else if (name.toLowerCase().equals("stands")){
					done = true;
				}
				break;
			}
			if(!done) {
				eventType = parser.next();
			}
		}

		// On update the batch is merged into the existing table. On first load it is inserted in
		// one go, and the returned mapping replaces DataCache.standIdMapping, which
		// parseExhibitors then reads.
		if(update) {
			System.out.println("Debug -- Before update:" + DataCache.standIdMapping);
			updateObjects(parsedObjects, DataCache.standIdMapping, "stands_gmm2011");
			System.out.println("Debug -- After update:" + DataCache.standIdMapping);
		} else {
			System.out.println("!stages mapping before first parse " + DataCache.standIdMapping + "Size: " + DataCache.standIdMapping.size());
			DataCache.standIdMapping = database.addToTableWithMapping(parsedObjects, "stands_gmm2011");
			System.out.println("!stages mapping after first parse " + DataCache.standIdMapping + "Size: " + DataCache.standIdMapping.size());
		}
		GenFunctions.debug("if/else");
		
		// close reader
		in.close();
		
	}	
	
	public void parseExhibitors(boolean update) throws DatabaseException, XmlPullParserException, IOException {

        System.currentTimeMillis();

		String xmlPath = "data/exhibitors_" + Settings.lang + ".xml";		
		InputStreamReader in = new InputStreamReader(Kuix.getXmlResourceInputStream(xmlPath), "UTF-8");
		
		// if update change reader with connection stream
		if(update) {
			in.close();
			in = getInputStreamReader("http://data.example/xml/exhibitors/j2me/" + ParseUtils.formatForGETV2(SettingsDataObject.allTimestamp));
		}
		
		KXmlParser parser = new KXmlParser();
		parser.setInput(in);
		ExhibitorObject object = null;
		
			
		// The loop has the same structure as in parseStands, with exhibitor and exhibitors as the
		// item and root tags.
		boolean done = false;
						Vector vector = new Vector();
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT && !done){
			String name = null;
			switch (eventType){
			case XmlPullParser.START_TAG:
				name = parser.getName();
				if (name.toLowerCase().equals("exhibitor")){
					object = new ExhibitorObject();	
					
					// get id attribute
					String id = parser.getAttributeValue(null, "id");
					object.setId(id);
										
					// check remove
					String remove = parser.getAttributeValue(null, "remove");
					if(remove != null && remove.equals("true")) {
						// delete from database
						if(update) {
							// Besides the artist, the favourite link whose recordIdFirst equals
							// the artist's record id is deleted. The lookup has to happen before
							// the record id is gone. Database errors here are only printed, so one
							// failed removal does not stop the sync.
							try {
								DataObject deleteObject = database.getDataObjectById(object.getId(), "exhibitors_gmm2011");
								if(deleteObject != null) {
									database.deleteDataObject(deleteObject,"exhibitors_gmm2011");
									// check if in favorites
									LinkObject favObject = (LinkObject)database.containsFirstRecordId(deleteObject.getRecordId(), "exhibitors_fav_gmm2011");
									if(favObject != null) {
										database.deleteDataObject(favObject, "exhibitors_fav_gmm2011");
									}
								}
							} catch (DatabaseException e) {
								e.printStackTrace();
							}
						}
						object = null;
						break;
					}
					
					// get parse from xml
					long changeDate = ParseUtils.parseFromXML(parser.getAttributeValue(null, "changedate")).getTime();
					object.setChangedate(changeDate);
					
				} else if(object != null) {
					if("name".equals(name.toLowerCase())) {
						object.setName(parser.nextText());
						if(object.getName().equals("")) {
							System.out.println("error parse: " + object.getName());
						}
					} else if("image".equals(name.toLowerCase())) {
						object.setImage(parser.nextText());
					} else if("body".equals(name.toLowerCase())) {
						object.setBody(parser.nextText());
					} else if("url".equals(name.toLowerCase())) {
						object.setUrl(parser.nextText());
					} else if("website".equals(name.toLowerCase())) {
						object.setWebsite(parser.nextText());
					} else if("facebook".equals(name.toLowerCase())) {
						object.setFacebook(parser.nextText());
					} else if("twitter".equals(name.toLowerCase())) {
						object.setTwitter(parser.nextText());
					} else if("myspace".equals(name.toLowerCase())) {
						object.setMyspace(parser.nextText());
					} else if("stand_id".equals(name.toLowerCase())) {
						// The stand's string id is resolved to the stand's record id. A result of
						// 0 means the stand is not in the mapping, and in that case standRecordId
						// is left unset.
						object.setStandId(parser.nextText());
						int recordId = DataCache.getRecordId(object.getStandId(), DataCache.standIdMapping);
						if(recordId > 0) {
							object.setStandRecordId(recordId);
						}
					} else if("start_time".equals(name.toLowerCase())) {
						object.setBegin(ParseUtils.parseFromXML(parser.nextText()).getTime());
					} else if("end_time".equals(name.toLowerCase())) {
						object.setEnd(ParseUtils.parseFromXML(parser.nextText()).getTime());
						
						// Equal begin and end times are only logged; the exhibitor is still kept.
						if((object.getBegin()==object.getEnd())) {
							System.out.println("error parse: " + object.getName());
						}
					}										
				}
				break;
			case XmlPullParser.END_TAG:
				name = parser.getName();
				if (name.toLowerCase().equals("exhibitor") && object != null){
					// Runs at the closing tag, when begin and end have both been read, because the
					// derived day fields depend on them.
					parseArtistExtras(object);
					vector.addElement(object);
				} else if (name.toLowerCase().equals("exhibitors")){
					done = true;
				}
				break;
			}
			if(!done) {
				eventType = parser.next();
			}
		}
		
		// On update the merge appends new artists at the end of the table, so the table is
		// re-sorted by name afterwards. On first load the vector is sorted before insertion, so
		// the record order already follows the names.
		if(update) {
			System.out.println("artists mapping before update parse |Size:" + DataCache.exhibitorIdMapping.size() + "   content:" + DataCache.exhibitorIdMapping);
			updateObjects(vector, DataCache.exhibitorIdMapping, "exhibitors_gmm2011");
			database.sortTable("exhibitors_gmm2011", new DataObjectNameComparator(), false);
			System.out.println("artists mapping after update parse |Size:" + DataCache.exhibitorIdMapping.size() + "   content:" + DataCache.exhibitorIdMapping);
		} else {
			GenFunctions.sort(vector, new DataObjectNameComparator(), false);
			System.out.println("artists mapping before first parse |Size:" + DataCache.exhibitorIdMapping.size() + "   content:" + DataCache.exhibitorIdMapping);
	   	        DataCache.exhibitorIdMapping = database.addToTableWithMapping(vector, "exhibitors_gmm2011");
			System.out.println("artists mapping after first parse |Size:" + DataCache.exhibitorIdMapping.size() + "   content:" + DataCache.exhibitorIdMapping);
		}
	
		// close reader		
		in.close();

    }
	
	
	private void parseArtistExtras(ExhibitorObject artist) {
		
		// Day derivation: the start time is truncated to a multiple of MILLIS_PER_DAY, and the
		// whole days since FIRST_DAY give a 1-based day. For example, with FIRST_DAY on such a
		// boundary, a start one day and five hours after it gives day 2. This value is used only
		// for the weekday.
		long beginDay = artist.getBegin() - (artist.getBegin() % Settings.MILLIS_PER_DAY);
		long diffTime = beginDay - Settings.FIRST_DAY.getTime();
		int day = (int)(diffTime/Settings.MILLIS_PER_DAY) + 1;
		boolean cont = true;
		// Checks i = 2, 1, 0 and stops at the first threshold the start time exceeds, setting day
		// i+1. Each threshold is FIRST_DAY plus i days plus a fixed offset, so a start before that
		// offset still counts as the previous day. If the start exceeds no threshold, setDay is
		// never called.
		for (int i = 2 ; i>= 0 && cont; i--){
			long days = Settings.MILLIS_PER_DAY*i;
			days = days +10800000;
	
			long time = Settings.FIRST_DAY.getTime()+ days ;
			if (artist.getBegin()>time){
				artist.setDay(i+1);
				cont = false;
			}
		}
		
		Calendar c = Calendar.getInstance();
		c.setTime(Settings.FIRST_DAY);
		// Calendar numbers Sunday as 1 through Saturday as 7. The formula below wraps the sum back
		// into 1..7. For example, if FIRST_DAY is a Friday (6) and day is 3, weekDay is 8, and
		// ((8-1) % 7) + 1 = 1, which is Sunday.
		int weekDay = c.get(Calendar.DAY_OF_WEEK) + (day -1);
		// in calander sunday is first day
		
		artist.setWeekDay(ParseUtils.getDay(((weekDay-1) % 7)+1));
		// The time string is the formatted start, a hyphen, and the formatted end.
		artist.setTimeString(ParseUtils.formatTime(artist.getBegin())+ "-" +ParseUtils.formatTime(artist.getEnd()));
	}

	public void parseNews(boolean update) throws DatabaseException, XmlPullParserException, IOException {
		
		String xmlPath = "data/news_" + Settings.lang + ".xml";		
		InputStreamReader in = new InputStreamReader(Kuix.getXmlResourceInputStream(xmlPath), "UTF-8");
		
		// if update change reader with connection stream
		if(update) {
			in.close();
			in = getInputStreamReader("http://data.example/xml/news/j2me/" + ParseUtils.formatForGETV2(SettingsDataObject.allTimestamp));
		}
		
		KXmlParser parser = new KXmlParser();
		parser.setInput(in);
		NewsObject object = null;
				
		// indicates end of parsing
		boolean done = false;
		
		Vector parsedObjects = new Vector();
		
		int eventType = parser.getEventType();
		// The loop has the same structure as in parseStands, with item and news as the item and
		// root tags.
		while (eventType != XmlPullParser.END_DOCUMENT && !done){
			String name = null;
			switch (eventType){
			case XmlPullParser.START_TAG:
				name = parser.getName();
				if (name.toLowerCase().equals("item")){
					object = new NewsObject();	
					
					// get id attribute
					String id = parser.getAttributeValue(null, "id");
					object.setId(id);
					
					// check remove
					String remove = parser.getAttributeValue(null, "remove");
					// A removed item is deleted by its string id, but only on update, and is never
					// queued.
					if(remove != null && remove.equals("true")) {
						
						// delete from database
						if(update) {
							database.deleteDataObjectById(object.getId(),"news_gmm2011");
						}
						
						object = null;
						break;
					}
					
					// get parse from xml
					long changeDate = ParseUtils.parseFromXML(parser.getAttributeValue(null, "changedate")).getTime();
					object.setChangedate(changeDate);
					// pubdate defaults to the change date
					object.setPubdate(changeDate);
					
				} else if(object != null) {
					if("pubdate".equals(name.toLowerCase())) {
						String nextText = parser.nextText();
						// An item without a valid pubdate keeps the changedate set above, so every
						// queued item still has a date to sort by.
						if(GenFunctions.validData(nextText)) {
							object.setPubdate(ParseUtils.parseFromXML(nextText).getTime());
						} else {
							System.out.println("unvalid pubdate");	
						}
					} else if("title".equals(name.toLowerCase())) {
						object.setTitle(parser.nextText());
					} else if("url".equals(name.toLowerCase())) {
						object.setUrl(parser.nextText());	
					} else if("img".equals(name.toLowerCase())) {
						object.setImg(parser.nextText());
					} else if("thumb".equals(name.toLowerCase())) {
						object.setThumb(parser.nextText());
					} else if("body".equals(name.toLowerCase())) {
						object.setBody(parser.nextText());
					} else if("summary".equals(name.toLowerCase())) {
						object.setSummary(parser.nextText());
					}
				}
				break;
			case XmlPullParser.END_TAG:
				name = parser.getName();
				if (name.toLowerCase().equals("item") && object != null){
					parsedObjects.addElement(object);					
				} else if (name.toLowerCase().equals("news")){
					done = true;
				}
				break;
			}
			if(!done) {
				eventType = parser.next();
			}
		}
		
		// News is kept ordered by date. On update the merge appends new items, so the whole table
		// is re-sorted; on first load the vector is sorted before insertion.
		if(update) {
			updateObjects(parsedObjects, DataCache.newsIdMapping, "news_gmm2011");
			// now order the news
			database.sortTable("news_gmm2011", new DataObjectDateComparator(), true);
		} else {
			GenFunctions.sort(parsedObjects, new DataObjectDateComparator(), true);
			DataCache.newsIdMapping = database.addToTableWithMapping(parsedObjects, "news_gmm2011");
		}
		// close reader
		in.close();
			
	}
	
	public void addObjects(Vector parsedObjects, Hashtable idMapping, String tableName) {

	}
	
	/**
	 * Merges one parsed batch into tableName. Ids missing from idMapping (record id 0) are
	 * collected and inserted together. Known ids are rewritten only when the parsed changedate is
	 * strictly newer; equal or older copies are ignored. A database error is thrown on, so the
	 * sync fails.
	 */
	public void updateObjects(Vector parsedObjects, Hashtable idMapping, String tableName) throws DatabaseException {
		long time = System.currentTimeMillis();
		// taken from the table as it is now, after removals and earlier syncs that renumbered it
		DataCache.initHashtable(database.getAllDataObjects(tableName), idMapping);
		// New objects are collected and inserted together after the loop, which yields one mapping
		// to merge into idMapping.
		Vector newObjects = new Vector();
		for(int i = 0 ; i < parsedObjects.size() ; i++) {
			DataObject temp = (DataObject)parsedObjects.elementAt(i);
			// A result of 0 means the id is not yet in the table.
			int recordId = DataCache.getRecordId(temp.getId(), idMapping);				
			if(recordId == 0) {				
				// unknown object, added later in one batch
				newObjects.addElement(temp);	
			} else {
				// check if we need to update
				try {
					DataObject old = database.getDataObject(recordId, tableName);	
					
					// Equal changedates are skipped, so receiving the same feed again does not
					// rewrite any records.
					if(temp.getChangedate()>old.getChangedate()) {
						// first we update the recordId
						temp.setRecordId(recordId);
						// update database
						database.updateDataObject(temp, tableName);		
					}
					
				} catch (DatabaseException e1) {
					e1.printStackTrace();
					throw e1;
				} catch (IOException e) {					
					e.printStackTrace();
				}		
			}		
		}
		
		// now add the whole batch at once to the database
		try {
			
			// Called even when newObjects is empty. The returned id-to-record mapping is merged
			// into idMapping, which is the DataCache table the caller passed in, so the cache is
			// updated in place and not replaced.
			Hashtable newMapping = database.addToTableWithMapping(newObjects, tableName);
			
			System.out.println("old mapping " + tableName + " Size: " + idMapping.size() + "  Content:" + idMapping );
			System.out.println("new mapping " + tableName + " Size: " + newMapping.size() + "  Content:" + newMapping);
			
			DataCache.extendMapping(newMapping, idMapping);
			
			System.out.println("total mapping " + tableName + " Size: " + idMapping.size() + "  Content:" + idMapping);
			
		} catch (DatabaseException e) {					
			e.printStackTrace();
			// the sync fails, so its changes are fetched again
			throw e;
		}
		
		// Elapsed time in whole seconds, truncated by integer division.
		long newTime = (System.currentTimeMillis()- time) /1000;
		GenFunctions.debug("Upd " + tableName + " : " + newTime);
	}
	
	public void parsePages(boolean update) throws DatabaseException, XmlPullParserException, IOException {
		
		String xmlPath = "data/pages_" + Settings.lang + ".xml";		
		InputStreamReader in = new InputStreamReader(Kuix.getXmlResourceInputStream(xmlPath), "UTF-8");
		
		// if update change reader with connection stream
		if(update) {
			in.close();
			in = getInputStreamReader("http://data.example/xml/pages/j2me/" + ParseUtils.formatForGETV2(SettingsDataObject.allTimestamp));
		}
		
		KXmlParser parser = new KXmlParser();
		parser.setInput(in);
		PageObject object = null;
				
		// indicates end of parsing
		boolean done = false;
						// The loop has the same structure as in parseStands, with page and pages
						// as the item and root tags.
						Vector objects = new Vector();
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT && !done){
			String name = null;
			switch (eventType){
			case XmlPullParser.START_TAG:
				name = parser.getName();
				if (name.toLowerCase().equals("page")){
					object = new PageObject();	
					
					// get id attribute
					String id = parser.getAttributeValue(null, "id");
					object.setId(id);
					
					// check remove
					String remove = parser.getAttributeValue(null, "remove");
					// A removed page is deleted by its string id and never queued.
					if(remove != null && remove.equals("true")) {
						// delete from database
						database.deleteDataObjectById(object.getId(),"pages_gmm2011");
						object = null;
						break;
					}
					
					// get parse from xml
					long changeDate = ParseUtils.parseFromXML(parser.getAttributeValue(null, "changedate")).getTime();
					object.setChangedate(changeDate);
					
				} else if(object != null) {
					if("title".equals(name.toLowerCase())) {
						object.setTitle(parser.nextText());
					} else if("body".equals(name.toLowerCase())) {
						object.setBody(parser.nextText());	
					}
				}
				break;
			case XmlPullParser.END_TAG:
				name = parser.getName();
				if (name.toLowerCase().equals("page") && object != null){
					objects.addElement(object);
				} else if (name.toLowerCase().equals("pages")){
					done = true;
				}
				break;
			}
			if(!done) {
				eventType = parser.next();
			}
		}
		
		// On update the batch is merged; otherwise it is inserted and the returned mapping becomes
		// DataCache.pageIdMapping.
		if(update)
			updateObjects(objects, DataCache.pageIdMapping, "pages_gmm2011");
		else {
			DataCache.pageIdMapping = database.addToTableWithMapping(objects, "pages_gmm2011");
		}
		
		// close reader		
		in.close();			
	}

    /**
     * Reads the same poi resource and feed into the same table and mapping as parsePoiPartners,
     * but only the name, image, url, body, coordinates, type and map tags.
     */
    public void parsePois(boolean update) throws DatabaseException, XmlPullParserException, IOException {

		String xmlPath = "data/poi_" + Settings.lang + ".xml";
		InputStreamReader in = new InputStreamReader(Kuix.getXmlResourceInputStream(xmlPath), "UTF-8");

		// if update change reader with connection stream
		if(update) {
			in.close();
			in = getInputStreamReader("http://data.example/xml/poi/j2me/" + ParseUtils.formatForGETV2(SettingsDataObject.allTimestamp));
		}

		KXmlParser parser = new KXmlParser();
		parser.setInput(in);
		PoiObject object = null;

		// indicates end of parsing
		boolean done = false;
		Vector objects = new Vector();
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT && !done){
			String name = null;
			switch (eventType){
			case XmlPullParser.START_TAG:
				name = parser.getName();
				if (name.toLowerCase().equals("poi")){
					object = new PoiObject();

					// get id attribute
					String id = parser.getAttributeValue(null, "id");
					object.setId(id);

					// check remove
					String remove = parser.getAttributeValue(null, "remove");
					// Removal errors are printed and parsing goes on, so a single bad removal does
					// not fail the sync.
					if(remove != null && remove.equals("true")) {
						// delete from database
						if(update) {
							try {
								database.deleteDataObjectById(object.getId(),"pois_gmm2011");
							} catch (DatabaseException e) {
								e.printStackTrace();
							}
						}
						object = null;
						break;
					}

					// get parse from xml
					long changeDate = ParseUtils.parseFromXML(parser.getAttributeValue(null, "changedate")).getTime();
					object.setChangedate(changeDate);

				} else if(object != null) {
					if("name".equals(name.toLowerCase())) {
						object.setName(parser.nextText());
					} else if("image".equals(name.toLowerCase())) {
						object.setImage(parser.nextText());
					} else if("url".equals(name.toLowerCase())) {
						object.setUrl(parser.nextText());
					} else if("body".equals(name.toLowerCase())) {
						object.setBody(parser.nextText());
					} else if("coordinates".equals(name.toLowerCase())) {
						String coordinates = parser.nextText();
						object.setCoords(coordinates,false);
					} else if("type".equals(name.toLowerCase())) {
						// The type and map tags must be integers, or NumberFormatException is
						// raised.
						object.setType(Integer.parseInt(parser.nextText()));
					} else if("map".equals(name.toLowerCase())) {
						object.setMap(Integer.parseInt(parser.nextText()));
					}
				}
				break;
			case XmlPullParser.END_TAG:
				name = parser.getName();
				if (name.toLowerCase().equals("poi") && object != null){
					objects.addElement(object);
				} else if (name.toLowerCase().equals("pois")){
					done = true;
				}
				break;
			}
			if(!done) {
				eventType = parser.next();
			}
		}

		// Shares DataCache.poisIdMapping and the pois table with parsePoiPartners.
		if(update)
			updateObjects(objects, DataCache.poisIdMapping, "pois_gmm2011");
		else {
			DataCache.poisIdMapping = database.addToTableWithMapping(objects, "pois_gmm2011");
		}

		// close reader
		in.close();
    }	

    public void parsePoiPartners(boolean update) throws DatabaseException, XmlPullParserException, IOException {

		String xmlPath = "data/poi_" + Settings.lang + ".xml";
		InputStreamReader in = new InputStreamReader(Kuix.getXmlResourceInputStream(xmlPath), "UTF-8");

		// if update change reader with connection stream
		if(update) {
			in.close();
			in = getInputStreamReader("http://data.example/xml/poi/j2me/" + ParseUtils.formatForGETV2(SettingsDataObject.allTimestamp));
		}

		KXmlParser parser = new KXmlParser();
		parser.setInput(in);
		PoiObject object = null;

		// indicates end of parsing
		boolean done = false;
		Vector objects = new Vector();
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT && !done){
			String name = null;
			switch (eventType){
			case XmlPullParser.START_TAG:
				name = parser.getName();
				if (name.toLowerCase().equals("poi")){
					object = new PoiObject();

					// get id attribute
					String id = parser.getAttributeValue(null, "id");
					object.setId(id);

					// check remove
					String remove = parser.getAttributeValue(null, "remove");
					// On update a removed poi is deleted by its string id; errors are printed and
					// parsing continues.
					if(remove != null && remove.equals("true")) {
						// delete from database
						if(update) {
							try {
                                System.out.println("Try deleting with regular id:" + object.getId());
								database.deleteDataObjectById(object.getId(),"pois_gmm2011");
							} catch (DatabaseException e) {
								e.printStackTrace();
							}
						}
						object = null;
						break;
					}

					// get parse from xml
					long changeDate = ParseUtils.parseFromXML(parser.getAttributeValue(null, "changedate")).getTime();
					object.setChangedate(changeDate);

				} else if(object != null) {
					// order_id is tested in its own if statement, so after it the else-if chain
					// below is also checked, but none of its names match order_id.
					if("order_id".equals(name.toLowerCase())){
						int orderId = Integer.parseInt(parser.nextText());
						object.setOrderId(orderId);
					}

					if("parent_id".equals(name.toLowerCase())){
						int parentId = Integer.parseInt(parser.nextText());
						object.setParentId(parentId);
					} else if("name".equals(name.toLowerCase())) {
						object.setName(parser.nextText());
					} else if("body".equals(name.toLowerCase())) {
						object.setBody(parser.nextText());
					} else if("url".equals(name.toLowerCase())) {
						object.setUrl(parser.nextText());
					} else if("image".equals(name.toLowerCase())) {
						object.setImage(parser.nextText());
					} else if("coordinates".equals(name.toLowerCase())) {
						String coordinates = parser.nextText();
						object.setCoords(coordinates,false);
					} else if("type".equals(name.toLowerCase())) {
						object.setType(Integer.parseInt(parser.nextText()));
					} else if("view_type".equals(name.toLowerCase())) {
						object.setViewType(Integer.parseInt(parser.nextText()));
					} else if("map".equals(name.toLowerCase())) {
						object.setMap(Integer.parseInt(parser.nextText()));
					} else if("show_in_extra".equals(name.toLowerCase())) {
						// Only the exact text "1" turns show_in_extra on; any other value,
						// including an empty one, turns it off.
						if(parser.nextText().equals("1")){
							object.setShowInExtra(true);
						} else {
							object.setShowInExtra(false);
						}
					}
				}
				break;
			case XmlPullParser.END_TAG:
				name = parser.getName();
				if (name.toLowerCase().equals("poi") && object != null){
					objects.addElement(object);
				} else if (name.toLowerCase().equals("pois")){
					done = true;
				}
				break;
			}
			if(!done) {
				eventType = parser.next();
			}
		}

		// On update the batch is merged; otherwise it is inserted and the returned mapping
		// replaces DataCache.poisIdMapping.
		if(update)
			updateObjects(objects, DataCache.poisIdMapping, "pois_gmm2011");
		else {
			DataCache.poisIdMapping = database.addToTableWithMapping(objects, "pois_gmm2011");
		}

		// close reader
		in.close();
    }
	
	
	/**
	 * Always reads from the network; the bundled reader is closed and replaced straight away.
	 * Returns true only when the last map tag carried a non-zero changedate. Parse or I/O failures
	 * return false.
	 */
	public boolean parseMap() {
		// Stays 0 unless a map tag is parsed, so a missing or empty feed makes the method return
		// false.
		long changeDate = 0;
		try {

			String xmlPath = "data/maps.xml";		
			InputStreamReader in = new InputStreamReader(Kuix.getXmlResourceInputStream(xmlPath), "UTF-8");
			in.close();
			in = getInputStreamReader("http://data.example/xml/maps/j2me/" + ParseUtils.formatForGETV2(SettingsDataObject.allTimestamp));
			
			
			KXmlParser parser = new KXmlParser();
			parser.setInput(in);
					
			// indicates end of parsing
			boolean done = false;
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT && !done){
				String name = null;
				switch (eventType){
				case XmlPullParser.START_TAG:
					name = parser.getName();
					// Each map tag overwrites changeDate, so only the last one in the feed decides
					// the result.
					if (name.toLowerCase().equals("map")){
						changeDate = ParseUtils.parseFromXML(parser.getAttributeValue(null, "changedate")).getTime();
					}
					break;
				case XmlPullParser.END_TAG:
					name = parser.getName();
					if (name.toLowerCase().equals("maps")){
						done = true;
					}
					break;
				}
				if(!done) {
					eventType = parser.next();
				}
			}
			// Closed only when parsing finishes normally; if an exception is thrown, control goes
			// straight to the catch blocks.
			in.close();
		
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		if(changeDate != 0) {
			return true;
		} else {
			return false;
		}
		
	}
	

}
