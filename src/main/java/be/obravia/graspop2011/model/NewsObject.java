/*
 * Represents one news item and converts it to and from a byte array for storage. toByteArray
 * appends the class name and the item fields after the DataObject header, and fromByteArray reads
 * them back in exactly the same order, so the two methods must change together. It also exposes
 * its id and publication date to the id and date comparators.
 */
package be.obravia.graspop2011.model;

import be.obravia.graspop2011.comparator.IDateComparator;
import be.obravia.graspop2011.comparator.IIdComparator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class NewsObject extends DataObject implements Persistable, IIdComparator, IDateComparator {

	private long pubdate;
	private String title;
	private String img;
	private String url;
	private String thumb;
	private String body;
	private String summary;

	public byte[] toByteArray() {
		try {
			ByteArrayOutputStream realOutputStream = new ByteArrayOutputStream();
			DataOutputStream dout = new DataOutputStream(realOutputStream);
			
			// The inherited header goes first; fromByteArray expects it as an int record id, a UTF
			// id and a long change date.
			ByteArrayOutputStream parentStream = toByteArrayOutputStream();
			parentStream.close();
			dout.write(parentStream.toByteArray());
			
			dout.writeUTF(getClass().getName());
			dout.writeLong(getPubdate() == 0 ? 0 : getPubdate());
			// Null strings are stored as empty strings, so a round trip turns null into "".
			// writeUTF throws for any string whose encoded form exceeds 65535 bytes, which lands
			// in the catch and makes the method return null.
			dout.writeUTF(getTitle() == null ? "" : getTitle());
			dout.writeUTF(getImg() == null ? "" : getImg());
			dout.writeUTF(getUrl() == null ? "" : getUrl());
			dout.writeUTF(getThumb() == null ? "" : getThumb());
			dout.writeUTF(getBody() == null ? "" : getBody());
			dout.writeUTF(getSummary() == null ? "" : getSummary());
			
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
		
		NewsObject object = new NewsObject();
		
		int recordId = din.readInt();
		object.setRecordId(recordId);

		String id = din.readUTF();
		object.setId(id);
		
		long changedate = din.readLong();
		object.setChangedate(changedate);
		
		// Skips the class name written by toByteArray.
		din.readUTF();
		object.setPubdate(din.readLong());
		object.setTitle(din.readUTF());
		object.setImg(din.readUTF());
		object.setUrl(din.readUTF());
		object.setThumb(din.readUTF());
		object.setBody(din.readUTF());
		object.setSummary(din.readUTF());
		
		din.close();
		bin.close();
		
		return object;
	}

	public String toString() {
		return super.toString() + "|TITLE:" + title + "|";
	}
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public long getPubdate() {
		return pubdate;
	}

	public void setPubdate(long pubdate) {
		this.pubdate = pubdate;
	}
	
	/**
	 * Comparator hooks: items compare by their DataObject id and by pubdate.
	 */
	public String getCompareId() {
		return getId();
	}
	
	public long getCompareDate() {
		return pubdate;
	}

}
