/*
 * Represents a stand with text fields, an order id and a polygon of map coordinates kept in two
 * parallel int arrays. Coordinates arrive as a string of x,y pairs separated by semicolons.
 * setCoords(String, boolean) parses them, optionally rescales them, then shrinks them by the first
 * map's ratios. setCoords(String) only parses, and fromByteArray uses it to restore values that
 * were already scaled. toByteArray and fromByteArray must keep the same field order.
 */
package be.obravia.graspop2011.model;

import be.obravia.graspop2011.Settings;
import be.obravia.graspop2011.comparator.IPriorityComparator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.kalmeo.util.MathFP;
import org.kalmeo.util.StringTokenizer;

public class StandObject extends DataObject implements Persistable, IPriorityComparator {

	private String title;
	private String image;
	private String description;
	
	private long changedate;
	
	private int priority;
	
	/**
	 * Parallel to yCoords: index i of both arrays is one point.
	 */
	private int[] xCoords;
	private int[] yCoords;
	private int orderId;
	/**
	 * Set true by setCoords(String, boolean) on a clean parse and false on a
	 * NumberFormatException; it is also restored by fromByteArray and can be set directly.
	 */
	private boolean hasCoordinates;

	public byte[] toByteArray() {
		try {
			ByteArrayOutputStream realOutputStream = new ByteArrayOutputStream();
			DataOutputStream dout = new DataOutputStream(realOutputStream);
			
			ByteArrayOutputStream parentStream = toByteArrayOutputStream();
			parentStream.close();
			dout.write(parentStream.toByteArray());
			
			dout.writeUTF(getClass().getName());
			dout.writeUTF(getTitle() == null ? "" : getTitle());
			dout.writeUTF(getImage() == null ? "" : getImage());
			dout.writeUTF(getDescription() == null ? "" : getDescription());
			dout.writeLong(getChangedate() == 0 ? 0 : getChangedate());
			dout.writeInt(getPriority() == 0 ? 0 : getPriority());
			// Coordinates are stored in their string form, or as an empty string when either array
			// is null.
			dout.writeUTF(xCoords == null || yCoords == null? "" : getCoords());
			// The change date is written twice; fromByteArray reads both and keeps the second.
			dout.writeLong(changedate);
			dout.writeInt(orderId);

			System.out.println(hasCoordinates);
			dout.writeBoolean(hasCoordinates);
			
			dout.close();
			realOutputStream.close();
			return realOutputStream.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static DataObject fromByteArray(byte[] data) throws IOException {
		ByteArrayInputStream bin = new ByteArrayInputStream(data);
		DataInputStream din = new DataInputStream(bin);
		
		StandObject object = new StandObject();
		
		int recordId = din.readInt();
		object.setRecordId(recordId);

		String id = din.readUTF();
		object.setId(id);
		
		long changedate = din.readLong();
		object.setChangedate(changedate);
		
		// Skips the class name.
		din.readUTF();
		object.setTitle(din.readUTF());
		object.setImage(din.readUTF());
		object.setDescription(din.readUTF());
		object.setChangedate(din.readLong());
		object.setPriority(din.readInt());
		object.setCoords(din.readUTF());
		object.setChangedate(din.readLong());
		object.setOrderId(din.readInt());
		
		object.setHasCoordinates(din.readBoolean());
		
		din.close();
		bin.close();
		
		return object;
	}
	
	public boolean isHasCoordinates() {
		return hasCoordinates;
	}

	public void setHasCoordinates(boolean hasCoordinates) {
		this.hasCoordinates = hasCoordinates;
	}

	/**
	 * Parses "x,y;x,y" pairs without scaling: "10,20;30,40" gives xCoords {10,30} and yCoords
	 * {20,40}. On a non-numeric value the exception is printed, and the entries after the bad
	 * point stay 0.
	 */
	public void setCoords(String coordString) {
		try {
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
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Inverse of setCoords(String): joins each point as x,y with a semicolon between points and
	 * none after the last. xCoords must be non-null.
	 */
	public String getCoords() {
		StringBuffer sb = new StringBuffer();
		for (int i=0; i < xCoords.length; i++) {
			sb.append(xCoords[i] + "," + yCoords[i]);
			if (i != (xCoords.length - 1)) {
				sb.append(";");
			}
		}
		return sb.toString();
	}

	
	
	public void setCoords(String coordString, boolean correct) {
		try {
			StringTokenizer st = new StringTokenizer(coordString, ";");
			xCoords = new int[st.countTokens()];
			yCoords = new int[st.countTokens()];
			int c = 0;
			while (st.hasMoreElements()) {
				StringTokenizer point = new StringTokenizer(st.nextToken(), ",");
				String nextX = point.nextToken();
				xCoords[c] = Integer.parseInt(nextX.trim());
				String nextY = point.nextToken();
				nextY = nextY.trim();
				yCoords[c] = Integer.parseInt(nextY);
				// Multiplies by 3200/4728 in MathFP fixed point and rounds up, so 4728 becomes
				// 3200.
				if (correct) {
					xCoords[c] = MathFP.toInt(MathFP.ceil(MathFP.mul(MathFP.toFP(xCoords[c]), MathFP.div(MathFP.toFP(3200), MathFP.toFP(4728)))));
					yCoords[c] = MathFP.toInt(MathFP.ceil(MathFP.mul(MathFP.toFP(yCoords[c]), MathFP.div(MathFP.toFP(3200), MathFP.toFP(4728)))));
				}
				c++;
			}
			System.out.println("hasCoordinates = true " + getTitle());
			// Set just before the check, so the resize below always runs once parsing succeeds.
			hasCoordinates = true;
			if (hasCoordinates) {
				resizeCoords();
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			System.out.println("Eception hasCoordinates = false " + getTitle());
			// On a parse failure the arrays keep the points parsed before the bad one, and these
			// are not passed through resizeCoords.
			hasCoordinates = false;
		}
	}
	
	/**
	 * Uses the first map in Settings.MAP_ARRAY; both coordinate arrays must already exist.
	 */
	public void resizeCoords() {
		resizeXCoords(Settings.MAP_ARRAY[0].getxRatio());
		resizeYCoords(Settings.MAP_ARRAY[0].getyRatio());
	}
	
	//scale the x coords by the given percentage, rounding up
	public void resizeXCoords(int percent) {
		for (int i=0; i<xCoords.length; i++) {
			int x = xCoords[i];
			// The point is multiplied by the percentage, then divided by 100 with a second
			// ceiling: x = 33 at 50 percent gives 1650, then 16.5, which rounds up to 17.
			int newX = MathFP.toInt(MathFP.ceil(MathFP.mul(MathFP.toFP(x), MathFP.toFP(percent))));
			newX = MathFP.toInt(MathFP.ceil(MathFP.div(MathFP.toFP(newX), MathFP.toFP(100))));
			xCoords[i] = newX;
		}
	}
	
	//scale the y coords by the given percentage, rounding up
	public void resizeYCoords(int percent) {
		for (int i=0; i<yCoords.length; i++) {
			int y = yCoords[i];
			// Same two steps as resizeXCoords, so y = 7 at 50 percent gives 350, then 3.5, which
			// rounds up to 4.
			int newY = MathFP.toInt(MathFP.ceil(MathFP.mul(MathFP.toFP(y), MathFP.toFP(percent))));
			newY = MathFP.toInt(MathFP.ceil(MathFP.div(MathFP.toFP(newY), MathFP.toFP(100))));
			yCoords[i] = newY;
		}
	}
	
	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public long getChangedate() {
		return changedate;
	}

	public void setChangedate(long changedate) {
		this.changedate = changedate;
	}

	public int getPriority() {
		return orderId;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public int[] getxCoords() {
		return xCoords;
	}

	public void setxCoords(int[] xCoords) {
		this.xCoords = xCoords;
	}

	public int[] getyCoords() {
		return yCoords;
	}

	public void setyCoords(int[] yCoords) {
		this.yCoords = yCoords;
	}

}
