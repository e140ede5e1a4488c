/*
 * Holds one exhibitor entry and turns it into record bytes and back. toByteArray writes the common
 * DataObject fields first, then the class name, then the exhibitor fields. That layout lets
 * DataObject.readType find the type and fromByteArray rebuild the object. Strings are stored with
 * writeUTF, and longs and ints are stored in fixed binary form.
 */
package be.obravia.graspop2011.model;

import be.obravia.graspop2011.comparator.IExhibitorComparator;
import be.obravia.graspop2011.comparator.INameComparator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ExhibitorObject extends DataObject implements Persistable,
		INameComparator, IExhibitorComparator {

	private String name;
	private String image;
	private String body;
	private String url;
	private String website;

	private String facebook;
	private String twitter;
	private String myspace;
	private long begin;
	private long end;
	/**
	 * Shadows the private changedate in DataObject; the getter and setter below override the
	 * parent ones, so the parent's toByteArrayOutputStream writes this field's value.
	 */
	private long changedate;
	private String standId;
	private int standRecordId;

	public static final int PAST = -1, NOW = 0, FUTURE = 1;

	private int day;
	private String timeString;
	private String weekDay;

	/**
	 * writes the common fields, the class name and all exhibitor fields
	 * 
	 * @return the serialized object, or null on failure
	 */
	public byte[] toByteArray() {
		try {
			ByteArrayOutputStream realOutputStream = new ByteArrayOutputStream();
			DataOutputStream dout = new DataOutputStream(realOutputStream);

			ByteArrayOutputStream parentStream = this
					.toByteArrayOutputStream();

			parentStream.close();

			dout.write(parentStream.toByteArray());

			// The class name follows the common fields so DataObject.readType can read it without
			// knowing the subclass.
			dout.writeUTF(this.getClass().getName());

			// Null strings are written as empty strings because writeUTF cannot take null, so they
			// read back as empty strings rather than null.
			dout.writeUTF(this.getName() == null ? "" : this.getName());
			dout.writeUTF(this.getImage() == null ? "" : this.getImage());
			dout.writeUTF(this.getBody() == null ? "" : this.getBody());
			dout.writeUTF(this.getUrl() == null ? "" : this.getUrl());
			dout.writeUTF(this.getWebsite() == null ? "" : this.getWebsite());

			dout.writeUTF(this.getFacebook() == null ? "" : this.getFacebook());
			dout.writeUTF(this.getTwitter() == null ? "" : this.getTwitter());
			dout.writeUTF(this.getMyspace() == null ? "" : this.getMyspace());

			dout.writeLong(this.getBegin() == 0L ? 0L : this.getBegin());
			dout.writeLong(this.getEnd() == 0L ? 0L : this.getEnd());
			// A missing stand id is stored as -1.
			dout.writeUTF(this.getStandId() == null ? "-1" : this.getStandId());
			dout.writeInt(this.getStandRecordId());

			dout.writeInt(this.getDay());
			// weekDay and timeString have no null guard, so both must be set before serializing;
			// writeUTF on null throws NullPointerException, which this method does not catch.
			dout.writeUTF(this.getWeekDay());
			dout.writeUTF(this.getTimeString());

			dout.close();
			realOutputStream.close();

			return realOutputStream.toByteArray();
		} catch (IOException e) {
			// IOException also covers a string whose encoded form exceeds the 65535-byte writeUTF
			// limit, e.g. a very long body, in which case the method returns null.
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Reads the fields in the exact order toByteArray writes them, so an added field must take the
	 * same position in both methods.
	 */
	public static DataObject fromByteArray(byte[] data) throws IOException {
		ByteArrayInputStream bin = new ByteArrayInputStream(data);
		DataInputStream din = new DataInputStream(bin);

		ExhibitorObject object = new ExhibitorObject();

		int recordId = din.readInt();
		object.setRecordId(recordId);
		String id = din.readUTF();
		object.setId(id);
		long changedate = din.readLong();
		object.setChangedate(changedate);

		// Skips the class name, which is only needed to choose this class.
		din.readUTF();

		object.setName(din.readUTF());
		object.setImage(din.readUTF());
		object.setBody(din.readUTF());
		object.setUrl(din.readUTF());
		object.setWebsite(din.readUTF());

		object.setFacebook(din.readUTF());
		object.setTwitter(din.readUTF());
		object.setMyspace(din.readUTF());

		object.setBegin(din.readLong());
		object.setEnd(din.readLong());
		object.setStandId(din.readUTF());
		object.setStandRecordId(din.readInt());

		object.setDay(din.readInt());
		object.setWeekDay(din.readUTF());
		object.setTimeString(din.readUTF());

		din.close();
		bin.close();

		return object;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getFacebook() {
		return facebook;
	}

	public void setFacebook(String facebook) {
		this.facebook = facebook;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getMyspace() {
		return myspace;
	}

	public void setMyspace(String myspace) {
		this.myspace = myspace;
	}

	public long getBegin() {
		return begin;
	}

	public void setBegin(long begin) {
		this.begin = begin;
	}

	public long getEnd() {
		return end;
	}

	public void setEnd(long end) {
		this.end = end;
	}

	public long getChangedate() {
		return changedate;
	}

	public void setChangedate(long changedate) {
		this.changedate = changedate;
	}

	public String getTwitter() {
		return twitter;
	}

	public void setTwitter(String twitter) {
		this.twitter = twitter;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public String getTimeString() {
		return timeString;
	}

	public void setTimeString(String timeString) {
		this.timeString = timeString;
	}

	public String getWeekDay() {
		return weekDay;
	}

	public void setWeekDay(String weekDay) {
		this.weekDay = weekDay;
	}

	/**
	 * implements {@link IComparator#getCompareString()}
	 */
	public String getCompareString() {
		// Comparison goes by the exhibitor name, which is returned as is, even when null.
		return this.getName();
	}

	/**
	 * @return the website
	 */
	public String getWebsite() {
		return website;
	}

	/**
	 * @param website
	 *            the website to set
	 */
	public void setWebsite(String website) {
		this.website = website;
	}

	/**
	 * @return the standId
	 */
	public String getStandId() {
		return standId;
	}

	/**
	 * @param standId
	 *            the standId to set
	 */
	public void setStandId(String standId) {
		this.standId = standId;
	}

	/**
	 * @return the standRecordId
	 */
	public int getStandRecordId() {
		return standRecordId;
	}

	/**
	 * @param standRecordId
	 *            the standRecordId to set
	 */
	public void setStandRecordId(int standRecordId) {
		this.standRecordId = standRecordId;
	}
}
