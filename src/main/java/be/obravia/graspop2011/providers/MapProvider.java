/*
 * Keeps the data for a map screen and the labels for its optional second menu button. The
 * constructor does not store the map geometry in the instance. It writes it to static Settings
 * fields, so the most recently built MapProvider sets the current map for all code that reads
 * those fields. getUserDefinedValue answers the localized point-of-interest label and the second
 * menu properties, and passes other names to DataProvider.
 */
package be.obravia.graspop2011.providers;

import be.obravia.graspop2011.Settings;
import be.obravia.graspop2011.util.Lang;
import be.obravia.graspop2011.widgets.MapWidget;

import org.kalmeo.kuix.core.model.DataProvider;

public class MapProvider extends DataProvider {
	public final static String PROPERTY_POI = "poi";
	public final static String PROPERTY_ZOOM = "zoom";
	public final static String SECOND_MENU_ENABLED = "enabledSecondMenu";
	public final static String SECOND_MENU_VISIBLE = "visibleSecondMenu";
	
	public final static String SECOND_MENU_ACTION ="secondMenuAction";
	private String secondMenuAction;

	public final static String SECOND_MENU_TITLE = "secondMenuTitle";
	private String secondMenuTitle;	
	 
	/**
	 * Held only for callers through the getter and setter; no other method here reads it.
	 */
	private MapWidget mapWidget;
	
	public MapProvider(String mapPrefix, int xRatio, int yRatio,
			int width, int height, int tileWidthPixels, int tileHeightPixels,
			int recordId) {
		Settings.MAP_CURRENT_MAP_PREFIX = mapPrefix;
		Settings.MAP_CURRENT_X_RATIO = xRatio;
		Settings.MAP_CURRENT_Y_RATIO = yRatio;
		Settings.MAP_CURRENT_WIDTH = width;
		Settings.MAP_CURRENT_HEIGHT = height;
		Settings.MAP_CURRENT_TILE_WIDTH_PIXELS = tileWidthPixels;
		Settings.MAP_CURRENT_TILE_HEIGHT_PIXELS = tileHeightPixels;
		Settings.MAP_CURRENT_ID = recordId;
	}
	
	public MapWidget getMapWidget() {
		return mapWidget;
	}

	public void setMapWidget(MapWidget mapWidget) {
		this.mapWidget = mapWidget;
	}
	
	
	protected Object getUserDefinedValue(String property) {
		if ("poi".equals(property)) {
			return Lang.getLangValue("poi","poi").toUpperCase();
		}
		if(SECOND_MENU_ENABLED.equals(property)){
			// Enabled and visible always get the same string, so the second menu is either fully
			// usable or hidden.
			return this.hasSecondMenu();
		}
		if(SECOND_MENU_VISIBLE.equals(property)){
			return this.hasSecondMenu();
		}
		if(SECOND_MENU_ACTION.equals(property)){
			return this.secondMenuAction;
		}
		if(SECOND_MENU_TITLE.equals(property)){
			return this.secondMenuTitle;
		}
		
		return super.getUserDefinedValue(property);
	}
	
	/**
	 * Returns "true" only when both the title and the action are non-null and non-empty; a null in
	 * either gives "false" before any string is compared.
	 */
	public String hasSecondMenu(){
		if(this.secondMenuTitle == null || this.secondMenuAction == null)
			return "false";
		if(!"".equals(this.secondMenuTitle) && !"".equals(this.secondMenuAction))
			return "true";
		return "false";
	}
	
	/**
	 * Zoom level 2 gives the "zoom in" label; any other value gives the "zoom out" label.
	 */
	private String getZoom(int zoom){
		if(zoom == 2){
			return Lang.getLangValue("zoomin","Zoom in").toUpperCase();
		}
		return Lang.getLangValue("zoomout","Zoon out").toUpperCase();
	}

	public String getSecondMenuAction() {
		return secondMenuAction;
	}

	public void setSecondMenuAction(String secondMenuAction) {
		this.secondMenuAction = secondMenuAction;
	}

	public String getSecondMenuTitle() {
		return secondMenuTitle;
	}

	public void setSecondMenuTitle(String secondMenuTitle) {
		this.secondMenuTitle = secondMenuTitle;
	}
}
