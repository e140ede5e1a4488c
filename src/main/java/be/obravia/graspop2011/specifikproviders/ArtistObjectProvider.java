package be.obravia.graspop2011.specifikproviders;

import be.obravia.graspop2011.MainFrame;
import be.obravia.graspop2011.Settings;
import be.obravia.graspop2011.database.DataCache;
import be.obravia.graspop2011.database.DatabaseException;
import be.obravia.graspop2011.model.DataObject;
import be.obravia.graspop2011.model.ExhibitorObject;
import be.obravia.graspop2011.model.StandObject;
import be.obravia.graspop2011.providers.DetailObjectProvider;

import java.util.Vector;

public class ArtistObjectProvider extends DetailObjectProvider {
	
	public static final String STAGE_PROPERTY = "stage";
	public static final String TIME_PROPERTY = "artistTime";
	public static final String BIO_PROPERTY = "artistBio";   
	
	/**
	 * Field initializers run after the superclass constructor, so splitBody sees the data object
	 * it stored; pageNumber is only assigned later.
	 */
	private Vector bodyparts = splitBody();
	private int pageNumber = 0; 
	
	/** The constructor */
	public ArtistObjectProvider(final DataObject dataObject,String title, String titleBarIcon, String titleBarClass, String titleContainerClass, String titleClass, String secondMenuTitle, String secondMenuAction, int pageNumber) {
		super(dataObject, title, titleBarIcon, titleBarClass, titleContainerClass, titleClass, secondMenuTitle, secondMenuAction);
		this.pageNumber = pageNumber;
	}
	
	public ArtistObjectProvider(final DataObject dataObject, String title, String titleBarIcon, String titleBarClass, String titleContainerClass, String titleClass, String secondMenuTitle, String secondMenuAction) {
		super(dataObject, title, titleBarIcon, titleBarClass, titleContainerClass, titleClass, secondMenuTitle, secondMenuAction);
	}

	/** Loads all the properties user defined for the dataobject */
	protected Object getUserDefinedValue(final String key) {

		if (STAGE_PROPERTY.equals(key)) {
			// fetch the stage the artist plays on, by record id if known, otherwise by regular id
			int stageRecordId = ((ExhibitorObject) dataObject).getStandRecordId();
			if (stageRecordId < 1) {
				stageRecordId = DataCache.getRecordId(((ExhibitorObject) dataObject).getStandId(),
						DataCache.standIdMapping);
			}
			StandObject stage = null;
			if (stageRecordId < 1) {
					try {
						System.out.println("Look in Database by regular id");
						stage = (StandObject) MainFrame.db.getDataObjectById(
								((ExhibitorObject) dataObject)
										.getStandId(), "stands_gmm2011");
						System.out.println(stage == null ? "" : stage.getTitle());
					} catch (DatabaseException e) {
						e.printStackTrace();
					}
			} else {
				try {
					System.out.println("Look in Database by recordid");
					stage = (StandObject) MainFrame.db.getDataObject(
							stageRecordId, "stands_gmm2011");
				} catch (DatabaseException e) {
					e.printStackTrace();
				}
			}
			// an unknown stage or a failed read shows no stage
			return stage == null ? "" : stage.getTitle();

		}
		if (TIME_PROPERTY.equals(key)) {
			// Weekday and time string joined by a single space.
			return new StringBuffer().append(((ExhibitorObject) dataObject).getWeekDay()).append(" ").append(((ExhibitorObject) dataObject).getTimeString()).toString();
		}
		if (BIO_PROPERTY.equals(key)) {
			if (Settings.j2me) {
				return ((ExhibitorObject) dataObject).getBody();
			} else {
				// Outside J2ME the bio is shown page by page; pageNumber must index an existing
				// part, which here is 0 or 1.
				return bodyparts.elementAt(this.pageNumber);
			}
		}
		// The second-menu keys are only answered outside J2ME; on J2ME they fall through to the
		// superclass.
		if (!Settings.j2me) {
			if(key.equals("enabledSecondMenu")){
				return hasSecondMenu();
			} 
			else if(key.equals("visibleSecondMenu")){
				
				return hasSecondMenu();
			}
		}
		return super.getUserDefinedValue(key);
	}
		
	public String hasSecondMenu(){ 
		// "false" only on the last body page outside J2ME; on J2ME this returns "true".
		if ((pageNumber + 1) >= bodyparts.size() && !Settings.j2me) {
			return "false";
		} else {
			return "true";
		}
	}
	 
	/**
	 * Splits at most once: a body over 1100 chars is cut at the first space at or after index
	 * 1000, if there is one, and the rest, starting with that space, is the second page. Example:
	 * 1500 chars with a space at 1004 give parts of 1004 and 496 chars.
	 */
	private Vector splitBody() {
		this.bodyparts = new Vector();
		String body = ((ExhibitorObject) dataObject).getBody();
		if(body.length() > 1100 && body.indexOf(" ", 1000) != -1){
			int nummerke = body.substring(1000).indexOf(" ") + 1000;
			bodyparts.addElement(body.substring(0, nummerke));
			bodyparts.addElement(body.substring(nummerke));
				
		} else {
			bodyparts.addElement(body);
		}
		return bodyparts;
	}
		
}
