/*
 * Links two records by their record ids. It serializes as the common DataObject fields, then the
 * class name, then the two ids, and fromByteArray reads them back in that order.
 */
package be.obravia.graspop2011.model;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class LinkObject extends DataObject implements Persistable {

	/**
	 * DatabaseJ2me.containsFirstRecordId finds links by the first of these two ids.
	 */
	private int recordIdFirst;
	private int recordIdSecond;

	/**
	 * writes the common fields, the class name and both linked record ids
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

			dout.writeUTF(this.getClass().getName());

			// A zero id is written as -1, so setRecordIdFirst(0) reads back as -1; any other value
			// is stored unchanged, and the second id follows the same rule.
			dout
					.writeInt(this.getRecordIdFirst() == 0 ? -1 : this
							.getRecordIdFirst());
			dout.writeInt(this.getRecordIdSecond() == 0 ? -1 : this
					.getRecordIdSecond());

			dout.close();
			realOutputStream.close();

			return realOutputStream.toByteArray();
		} catch (IOException e) {
			// The method returns null when writing fails.
			e.printStackTrace();
		}

		return null;
	}

	public static DataObject fromByteArray(byte[] data) throws IOException {
		ByteArrayInputStream bin = new ByteArrayInputStream(data);
		DataInputStream din = new DataInputStream(bin);

		LinkObject object = new LinkObject();

		int recordId = din.readInt();
		object.setRecordId(recordId);
		String id = din.readUTF();
		object.setId(id);
		long changedate = din.readLong();
		object.setChangedate(changedate);

		// Skips the stored class name before reading the two ids.
		din.readUTF();

		object.setRecordIdFirst(din.readInt());
		object.setRecordIdSecond(din.readInt());

		din.close();
		bin.close();

		return object;
	}

	/**
	 * @return the recordIdFirst
	 */
	public int getRecordIdFirst() {
		return recordIdFirst;
	}

	/**
	 * @param recordIdFirst
	 *            the recordIdFirst to set
	 */
	public void setRecordIdFirst(int recordIdFirst) {
		this.recordIdFirst = recordIdFirst;
	}

	/**
	 * @return the recordIdSecond
	 */
	public int getRecordIdSecond() {
		return recordIdSecond;
	}

	/**
	 * @param recordIdSecond
	 *            the recordIdSecond to set
	 */
	public void setRecordIdSecond(int recordIdSecond) {
		this.recordIdSecond = recordIdSecond;
	}

}
