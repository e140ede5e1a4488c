package be.obravia.graspop2011.model;

import be.obravia.graspop2011.Settings;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.kalmeo.util.MathFP;
import org.kalmeo.util.StringTokenizer;

/**
 * A point of interest or partner on a map. Coordinates follow the same rules as StandObject.
 * Layout: common fields, class name, name, image, url, body, type, map, order id, parent id, view
 * type, show in extra, coordinates, has coordinates.
 */
public class PoiObject extends DataObject implements Persistable {

	private String name;
	private String image;
	private String url;
	private String body;
	private int type;
	private int map;
	private int orderId;
	private int parentId;
	private int viewType;
	private boolean showInExtra;

	private int[] xCoords;
	private int[] yCoords;
	private boolean hasCoordinates;

	public byte[] toByteArray() {
		try {
			ByteArrayOutputStream realOutputStream = new ByteArrayOutputStream();
			DataOutputStream dout = new DataOutputStream(realOutputStream);

			ByteArrayOutputStream parentStream = toByteArrayOutputStream();
			parentStream.close();
			dout.write(parentStream.toByteArray());

			dout.writeUTF(getClass().getName());
			dout.writeUTF(name == null ? "" : name);
			dout.writeUTF(image == null ? "" : image);
			dout.writeUTF(url == null ? "" : url);
			dout.writeUTF(body == null ? "" : body);
			dout.writeInt(type);
			dout.writeInt(map);
			dout.writeInt(orderId);
			dout.writeInt(parentId);
			dout.writeInt(viewType);
			dout.writeBoolean(showInExtra);
			dout.writeUTF(xCoords == null || yCoords == null ? "" : getCoords());
			dout.writeBoolean(hasCoordinates);

			dout.close();
			realOutputStream.close();
			return realOutputStream.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Coordinates come back as written, through the one-argument setCoords, and the flag from the
	 * final boolean.
	 */
	public static DataObject fromByteArray(byte[] data) throws IOException {
		ByteArrayInputStream bin = new ByteArrayInputStream(data);
		DataInputStream din = new DataInputStream(bin);

		PoiObject object = new PoiObject();

		object.setRecordId(din.readInt());
		object.setId(din.readUTF());
		object.setChangedate(din.readLong());

		// Skips the class name that readType uses.
		din.readUTF();
		object.setName(din.readUTF());
		object.setImage(din.readUTF());
		object.setUrl(din.readUTF());
		object.setBody(din.readUTF());
		object.setType(din.readInt());
		object.setMap(din.readInt());
		object.setOrderId(din.readInt());
		object.setParentId(din.readInt());
		object.setViewType(din.readInt());
		object.setShowInExtra(din.readBoolean());
		object.setCoords(din.readUTF());
		object.hasCoordinates = din.readBoolean();

		din.close();
		bin.close();

		return object;
	}

	/**
	 * Parses "10,20;30,40" as written by getCoords, without rescaling.
	 */
	public void setCoords(String coordString) {
		StringTokenizer st = new StringTokenizer(coordString, ";");
		xCoords = new int[st.countTokens()];
		yCoords = new int[st.countTokens()];
		int c = 0;
		while (st.hasMoreElements()) {
			StringTokenizer point = new StringTokenizer(st.nextToken(), ",");
			xCoords[c] = Integer.parseInt(point.nextToken().trim());
			yCoords[c] = Integer.parseInt(point.nextToken().trim());
			c++;
		}
	}

	/**
	 * As StandObject.setCoords(String, boolean): correct scales by 3200/4728, then the points are
	 * scaled by the first map's ratios. A number that does not parse leaves no coordinates.
	 */
	public void setCoords(String coordString, boolean correct) {
		try {
			setCoords(coordString);
			for (int c = 0; c < xCoords.length; c++) {
				if (correct) {
					xCoords[c] = MathFP.toInt(MathFP.ceil(MathFP.mul(MathFP.toFP(xCoords[c]), MathFP.div(MathFP.toFP(3200), MathFP.toFP(4728)))));
					yCoords[c] = MathFP.toInt(MathFP.ceil(MathFP.mul(MathFP.toFP(yCoords[c]), MathFP.div(MathFP.toFP(3200), MathFP.toFP(4728)))));
				}
				xCoords[c] = scale(xCoords[c], Settings.MAP_ARRAY[0].getxRatio());
				yCoords[c] = scale(yCoords[c], Settings.MAP_ARRAY[0].getyRatio());
			}
			hasCoordinates = xCoords.length > 0;
		} catch (NumberFormatException e) {
			e.printStackTrace();
			hasCoordinates = false;
		}
	}

	// scale by the given percentage, rounding up, as StandObject.resizeXCoords
	private static int scale(int value, int percent) {
		int scaled = MathFP.toInt(MathFP.ceil(MathFP.mul(MathFP.toFP(value), MathFP.toFP(percent))));
		return MathFP.toInt(MathFP.ceil(MathFP.div(MathFP.toFP(scaled), MathFP.toFP(100))));
	}

	public String getCoords() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < xCoords.length; i++) {
			sb.append(xCoords[i] + "," + yCoords[i]);
			if (i != (xCoords.length - 1)) {
				sb.append(";");
			}
		}
		return sb.toString();
	}

	public boolean hasCoordinates() {
		return hasCoordinates;
	}

	public boolean isHasCoordinates() {
		return hasCoordinates;
	}

	/**
	 * The icon shown in lists: the image's file name under poiicons/, or "" without an image.
	 */
	public String getImageFilename() {
		if (image == null || image.equals("")) {
			return "";
		}
		return "poiicons/" + image.substring(image.lastIndexOf('/') + 1);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getMap() {
		return map;
	}

	public void setMap(int map) {
		this.map = map;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public int getViewType() {
		return viewType;
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
	}

	public boolean isShowInExtra() {
		return showInExtra;
	}

	public void setShowInExtra(boolean showInExtra) {
		this.showInExtra = showInExtra;
	}

	public int[] getxCoords() {
		return xCoords;
	}

	public int[] getyCoords() {
		return yCoords;
	}
}
