/*
 * Holds the dimensions and scaling values of one map: a prefix and name, x and y ratios, a size,
 * tile pixel sizes and a record id. It has no logic beyond a constructor that sets every field and
 * plain getters and setters.
 */
package be.obravia.graspop2011.model;

public class MapObject {

	private String mapPrefix;
	private String mapName;
	/**
	 * Read by StandObject.resizeCoords from the first entry of Settings.MAP_ARRAY and used as a
	 * percentage, so a value of 50 halves each x coordinate, rounding up.
	 */
	private int xRatio;
	/**
	 * Same as xRatio, but applied to the y coordinates.
	 */
	private int yRatio;
	private int width;
	private int height;
	private int tileWidthPixels;
	private int tileHeightPixels;
	private int recordId;

	public MapObject(String mapPrefix, String mapName, int xRatio,
			int yRatio, int width, int height, int tileWidthPixels,
			int tileHeightPixels, int recordId) {
		this.mapPrefix = mapPrefix;
		this.mapName = mapName;
		this.xRatio = xRatio;
		this.yRatio = yRatio;
		this.width = width;
		this.height = height;
		this.tileWidthPixels = tileWidthPixels;
		this.tileHeightPixels = tileHeightPixels;
		this.recordId = recordId;
	}

	public String getMapPrefix() {
		return mapPrefix;
	}

	public void setMapPrefix(String mapPrefix) {
		this.mapPrefix = mapPrefix;
	}

	public String getMapName() {
		return mapName;
	}

	public void setMapName(String mapName) {
		this.mapName = mapName;
	}

	public int getxRatio() {
		return xRatio;
	}

	public void setxRatio(int xRatio) {
		this.xRatio = xRatio;
	}

	public int getyRatio() {
		return yRatio;
	}

	public void setyRatio(int yRatio) {
		this.yRatio = yRatio;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getTileWidthPixels() {
		return tileWidthPixels;
	}

	public void setTileWidthPixels(int tileWidthPixels) {
		this.tileWidthPixels = tileWidthPixels;
	}

	public int getTileHeightPixels() {
		return tileHeightPixels;
	}

	public void setTileHeightPixels(int tileHeightPixels) {
		this.tileHeightPixels = tileHeightPixels;
	}

	public int getRecordId() {
		return recordId;
	}

	public void setRecordId(int recordId) {
		this.recordId = recordId;
	}

}
