/*
 * Represents a partner with a name, link, image and two descriptions, and turns it into a byte
 * array and back. toByteArray writes the DataObject header, then the class name, the five strings
 * and a change date; fromByteArray reads the same sequence, discarding the class name. Adding or
 * reordering a field therefore means editing both methods in step, or stored records will be read
 * into the wrong fields.
 */
package be.obravia.graspop2011.model;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PartnerObject extends DataObject implements Persistable {

	private String name;
	private String url;
	private String img;
	private String description;
	private String descriptionText;

	private long changedate;

	public byte[] toByteArray() {
		try {
			ByteArrayOutputStream realOutputStream = new ByteArrayOutputStream();
			DataOutputStream dout = new DataOutputStream(realOutputStream);
			
			ByteArrayOutputStream parentStream = toByteArrayOutputStream();
			parentStream.close();
			dout.write(parentStream.toByteArray());
			
			dout.writeUTF(getClass().getName());
			// Nulls become empty strings; a string over 65535 encoded bytes makes writeUTF throw,
			// and the method then prints the trace and returns null.
			dout.writeUTF(getName() == null ? "" : getName());
			dout.writeUTF(getUrl() == null ? "" : getUrl());
			dout.writeUTF(getImg() == null ? "" : getImg());
			dout.writeUTF(getDescription() == null ? "" : getDescription());
			dout.writeUTF(getDescriptionText() == null ? "" : getDescriptionText());
			dout.writeLong(getChangedate());
			
			dout.close();
			realOutputStream.close();
			return realOutputStream.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Throws IOException, for instance an EOFException when the data ends before the last field.
	 */
	public static DataObject fromByteArray(byte[] data) throws IOException {
		ByteArrayInputStream bin = new ByteArrayInputStream(data);
		DataInputStream din = new DataInputStream(bin);
		
		PartnerObject object = new PartnerObject();
		
		int recordId = din.readInt();
		object.setRecordId(recordId);

		String id = din.readUTF();
		object.setId(id);
		
		long changedate = din.readLong();
		object.setChangedate(changedate);
		
		// Class name written by toByteArray, not needed here.
		din.readUTF();
		object.setName(din.readUTF());
		object.setUrl(din.readUTF());
		object.setImg(din.readUTF());
		object.setDescription(din.readUTF());
		object.setDescriptionText(din.readUTF());
		// Overwrites the change date read from the header with the trailing value.
		object.setChangedate(din.readLong());
		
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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescriptionText() {
		return descriptionText;
	}

	public void setDescriptionText(String descriptionText) {
		this.descriptionText = descriptionText;
	}

	public long getChangedate() {
		return changedate;
	}

	public void setChangedate(long changedate) {
		this.changedate = changedate;
	}

}
