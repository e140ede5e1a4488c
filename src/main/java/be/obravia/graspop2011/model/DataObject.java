package be.obravia.graspop2011.model;

import be.obravia.graspop2011.comparator.IComparator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Base of every stored record. The byte layout starts with int record id, UTF id and long change
 * date. Subclasses then write their class name, which readType depends on.
 */
public abstract class DataObject implements Persistable, IComparator {

	private int recordId;
	private String id;

	private long changedate;

	public DataObject() {
		// -1 marks a record id not yet assigned by the store.
		this.recordId = -1;
		this.id = "-1";
	}

	/**
	 * writes the common fields: record id, id and change date
	 * 
	 * @return the stream holding the common fields
	 */
	public ByteArrayOutputStream toByteArrayOutputStream() {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();

		try {
			DataOutputStream dout = new DataOutputStream(stream);

			dout.writeInt(this.getRecordId());
			dout.writeUTF(this.getId());
			dout.writeLong(this.getChangedate());

			dout.close();
			stream.close();
		} catch (Exception e) {
			// Returns null if writing fails.
			stream = null;
		}

		return stream;
	}

	public abstract byte[] toByteArray();

	/**
	 * reads the byte information and only extracts the type of the object
	 * 
	 * @param data
	 * @return the class name stored after the common fields
	 * @throws IOException
	 */
	public static String readType(byte[] data) throws IOException {
		ByteArrayInputStream bin = new ByteArrayInputStream(data);
		DataInputStream din = new DataInputStream(bin);

		din.readInt();
		din.readUTF();
		din.readLong();

		String type = din.readUTF();

		din.close();
		bin.close();

		return type;
	}

	public String toString() {
		return "ID:" + id + "RECORDID:" + recordId;
	}

	// helper methods for extra objects
	public byte[] writeVectorToByteArray(Vector v) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();

		try {
			DataOutputStream dout = new DataOutputStream(stream);
			dout.writeInt(v.size());

			for (int i = 0; i < v.size(); i++) {
				dout.writeUTF((String) v.elementAt(i));
			}

			dout.close();
			stream.close();
		} catch (Exception e) {
			stream = null;
		}

		return stream.toByteArray();
	}

	/**
	 * Returns null on any read error instead of throwing.
	 */
	public static Vector readVector(DataInputStream din) {
		try {
			Vector v = new Vector();
			int size = din.readInt();

			for (int i = 0; i < size; i++) {
				System.out.println(i);
				v.addElement(din.readUTF());
			}

			return v;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Layout is an int count, then key UTF and value int per entry, readable by readHashtable.
	 * Values must be Integer. Entry order follows Hashtable enumeration and is not fixed.
	 */
	public byte[] writeHashtableToByteArray(Hashtable h) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();

		try {
			DataOutputStream dout = new DataOutputStream(stream);
			dout.writeInt(h.size());

			Enumeration keys = h.keys();

			while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();

				dout.writeUTF(key);
				dout.writeInt(((Integer) h.get(key)).intValue());
			}

			dout.close();
			stream.close();
		} catch (Exception e) {
			stream = null;
		}

		return stream.toByteArray();
	}

	/**
	 * Returns null on any read error instead of throwing.
	 */
	public static Hashtable readHashtable(DataInputStream din) {
		try {
			Hashtable h = new Hashtable();
			int size = din.readInt();

			for (int i = 0; i < size; i++) {
				h.put(din.readUTF(), new Integer(din.readInt()));
			}

			return h;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	// writes a hashtable of String keys and Integer record ids
	public byte[] writeToByteArray(Hashtable h) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();

		try {
			DataOutputStream dout = new DataOutputStream(stream);
			dout.writeInt(h.size());

			Enumeration temp = h.keys();

			while (temp.hasMoreElements()) {
				String key = (String) temp.nextElement();
				Integer recordId = (Integer) h.get(key);

				dout.writeUTF(key);
				dout.writeInt(recordId.intValue());
			}

			dout.close();
			stream.close();
		} catch (Exception e) {
			stream = null;
		}

		return stream.toByteArray();
	}

	/**
	 * @return the recordId
	 */
	public int getRecordId() {
		return recordId;
	}

	/**
	 * @param recordId
	 *            the recordId to set
	 */
	public void setRecordId(int recordId) {
		this.recordId = recordId;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the changedate
	 */
	public long getChangedate() {
		return changedate;
	}

	/**
	 * @param changedate
	 *            the changedate to set
	 */
	public void setChangedate(long changedate) {
		this.changedate = changedate;
	}
}
