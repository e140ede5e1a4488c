/*
 * Represents a page with a title and body and serializes it as the DataObject header, the class
 * name, both strings and a change date. fromByteArray reads the fields in the same order that
 * toByteArray writes them.
 */
package be.obravia.graspop2011.model;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PageObject extends DataObject implements Persistable {

	private String title;
	private String body;

	private long changedate;

	public byte[] toByteArray() {
		try {
			ByteArrayOutputStream realOutputStream = new ByteArrayOutputStream();
			DataOutputStream dout = new DataOutputStream(realOutputStream);
			
			ByteArrayOutputStream parentStream = toByteArrayOutputStream();
			parentStream.close();
			dout.write(parentStream.toByteArray());
			
			dout.writeUTF(getClass().getName());
			// A null title or body is written as an empty string.
			dout.writeUTF(getTitle() == null ? "" : getTitle());
			dout.writeUTF(getBody() == null ? "" : getBody());
			dout.writeLong(getChangedate());
			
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
		
		PageObject object = new PageObject();
		
		int recordId = din.readInt();
		object.setRecordId(recordId);

		String id = din.readUTF();
		object.setId(id);
		
		long changedate = din.readLong();
		object.setChangedate(changedate);
		
		// Discards the stored class name.
		din.readUTF();
		object.setTitle(din.readUTF());
		object.setBody(din.readUTF());
		// The header change date was set above; this trailing long replaces it, so the object ends
		// up with the value toByteArray wrote last.
		object.setChangedate(din.readLong());
		
		din.close();
		bin.close();
		
		return object;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public long getChangedate() {
		return changedate;
	}

	public void setChangedate(long changedate) {
		this.changedate = changedate;
	}

}
