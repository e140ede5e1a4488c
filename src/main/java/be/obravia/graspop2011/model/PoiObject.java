package be.obravia.graspop2011.model;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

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

	/** Holds the coordinates, which follow the stand rules. */
	private final StandObject shape = new StandObject();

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
			dout.writeUTF(shape.getxCoords() == null || shape.getyCoords() == null ? "" : shape.getCoords());
			dout.writeBoolean(shape.isHasCoordinates());

			dout.close();
			realOutputStream.close();
			return realOutputStream.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Coordinates come back as written, without rescaling, and the flag from the final boolean.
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
		object.shape.setCoords(din.readUTF());
		object.shape.setHasCoordinates(din.readBoolean());

		din.close();
		bin.close();

		return object;
	}

	/**
	 * Same rules as StandObject.setCoords(String, boolean): correct scales by 3200/4728, then the
	 * points are scaled by the first map's ratios. A number that does not parse leaves no
	 * coordinates.
	 */
	public void setCoords(String coordString, boolean correct) {
		shape.setCoords(coordString, correct);
	}

	public boolean hasCoordinates() {
		return shape.isHasCoordinates();
	}

	public boolean isHasCoordinates() {
		return shape.isHasCoordinates();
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
		return shape.getxCoords();
	}

	public int[] getyCoords() {
		return shape.getyCoords();
	}
}
