/*
 * Carries global counts and a timestamp through persistence. The values live in static fields, so
 * toByteArray stores whatever is current process-wide, and fromByteArray writes them back into
 * those statics rather than into the returned object, which only carries the header.
 */
package be.obravia.graspop2011.model;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class SettingsDataObject extends DataObject implements Persistable {

	/**
	 * Starts at -1 until a stored settings record is loaded.
	 */
	public static long allTimestamp = -1;
	public static int NUM_EXHIBITORS = 0;
	public static final int NUM_EXHIBITORS_PER_PAGE = 20;
	public static int NUM_EXHIBITORS_PAGES = 0;
	
	public static int NUM_NEWSITEMS = 0;
	public static final int NUM_NEWSITEMS_PER_PAGE = 10;
	public static int NUM_NEWS_PAGES = 0;
	
	public byte[] toByteArray() {
		try {
			ByteArrayOutputStream realOutputStream = new ByteArrayOutputStream();
			DataOutputStream dout = new DataOutputStream(realOutputStream);
			
			ByteArrayOutputStream parentStream = toByteArrayOutputStream();
			parentStream.close();
			dout.write(parentStream.toByteArray());
			
			dout.writeUTF(getClass().getName());
			// Only the totals and the timestamp are written; the page counts are recomputed on
			// read.
			dout.writeInt(NUM_EXHIBITORS);
			dout.writeInt(NUM_NEWSITEMS);
			dout.writeLong(allTimestamp);
			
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
		
		SettingsDataObject settings = new SettingsDataObject();
		
		int recordId = din.readInt();
		settings.setRecordId(recordId);

		String id = din.readUTF();
		settings.setId(id);
		
		long changedate = din.readLong();
		settings.setChangedate(changedate);
		
		din.readUTF();
		
		// get the total number of exhibitors and calculate the number of pages based on this information
		NUM_EXHIBITORS = din.readInt();
		// Integer division drops any partial page: 45 exhibitors at 20 per page gives 2, and fewer
		// than 20 gives 0.
		NUM_EXHIBITORS_PAGES = NUM_EXHIBITORS / NUM_EXHIBITORS_PER_PAGE;
		
		NUM_NEWSITEMS = din.readInt();
		// Same truncation here: 25 news items at 10 per page gives 2.
		NUM_NEWS_PAGES = NUM_NEWSITEMS / NUM_NEWSITEMS_PER_PAGE;
		allTimestamp = din.readLong();
		
		din.close();
		bin.close();
		
		return settings;
	}
	
}
