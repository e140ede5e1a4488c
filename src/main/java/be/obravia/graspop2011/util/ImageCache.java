/*
 * Keeps up to cacheSize map tiles keyed by "x,y", each stored as an array of the image and its
 * last-use time. addTile builds a tile on a new thread while holding the table's lock.
 * addTileNoThread loads the tile's JPEG from the in or out folder, chosen by scaleFactor. It
 * evicts the least recently used entry when the table is full, stores the tile and notifies the
 * listener. getTile refreshes the timestamp on each hit.
 */
package be.obravia.graspop2011.util;

import be.obravia.graspop2011.Settings;
import be.obravia.graspop2011.widgets.MapWidget;
import be.obravia.graspop2011.widgets.TileCachedListener;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageCache {
	private TileCachedListener listener;
	
	
	Hashtable tileCache;
	
	private int cacheSize;
	private int scaleFactor;
	
	public ImageCache(int cacheSize, int scaleFactor){
		this.cacheSize = cacheSize;
		this.scaleFactor = scaleFactor;
		
		tileCache = new Hashtable(cacheSize);
	}

	public void destroy(){
		if(tileCache != null)
			tileCache.clear();
	}
	
	public void setTileCachedListener(TileCachedListener listener){
		this.listener = listener;
	}
	
	/**
	 * Returns null on a miss; a hit rewrites slot 1 with the current time so that eviction treats
	 * the tile as recently used.
	 */
	public Image getTile(int searchX, int searchY) {
		String tileKey = searchX + "," + searchY;
		Object tileArray[] = (Object[]) tileCache.get(tileKey);
		if(tileArray == null){
			return null;
		}
		else {
			tileArray[1] = new Long(System.currentTimeMillis());
			tileCache.put(tileKey, tileArray);
			return (Image) tileArray[0];		
		}
	}
	
	public void addTile(final int x, final int y){
        new Thread() {
            public void run() {
        		synchronized(tileCache) {
        			addTileNoThread(x, y);
        		}
            }
        }.start();
	}
	
	public void addTileNoThread(int x, int y){
		Image tile = null;
		
		try {
			Image img = Image.createImage(Settings.MAP_CURRENT_TILE_WIDTH_PIXELS, Settings.MAP_CURRENT_TILE_HEIGHT_PIXELS);
			Graphics g = img.getGraphics();
			g.setColor(0xC4D9EA);
            g.fillRect(0, 0, Settings.MAP_CURRENT_TILE_WIDTH_PIXELS, Settings.MAP_CURRENT_TILE_HEIGHT_PIXELS);
            // Resource names are one-based while cache keys are zero-based: tile 3,5 is read from
            // x4y6.jpg and, after the later decrement, stored under "3,5".
            x++; y++;
            if (scaleFactor == 1) {
            	g.drawImage(Image.createImage(Settings.MAP_CURRENT_MAP_PREFIX + "/in/x" + x + "y" + y + ".jpg"), 0, 0, 0);
            } else {
            	g.drawImage(Image.createImage(Settings.MAP_CURRENT_MAP_PREFIX + "/out/x" + x + "y" + y + ".jpg"), 0, 0, 0);
            }
			tile = MapWidget.resizeImage(img, img.getWidth());
		} catch (IOException e) {
			if (scaleFactor == 1) {
				System.out.println(Settings.MAP_CURRENT_MAP_PREFIX + "/in/x" + x + "y" + y + ".jpg");
			} else {
				System.out.println(Settings.MAP_CURRENT_MAP_PREFIX + "/out/x" + x + "y" + y + ".jpg");
			}
			e.printStackTrace();
		}

		// Eviction runs before the insert, so adding a new key to a full table keeps it at
		// cacheSize entries.
		if(tileCache.size() >= cacheSize){
			
			removeTile();
		}
		
		x--; y--;
		
		String tileKey = x + "," + y;
		tileCache.put(tileKey, new Object[] {tile, new Long(System.currentTimeMillis())});
		if(listener != null){
			listener.onTileCached();
		}
	}

	// evicts the least recently used tile
	private void removeTile(){
		// Linear scan for the smallest timestamp; the first key seeds the minimum, so the table
		// must not be empty here.
		Enumeration keys = tileCache.keys();
		String key = (String) keys.nextElement();
		Object tileArray[] = (Object[]) tileCache.get(key);
		Long temp = (Long) tileArray[1];
		String key_out= key;
		while (keys.hasMoreElements()) {
			key = (String) keys.nextElement();
			tileArray = (Object[]) tileCache.get(key);
			Long timeStamp = (Long) tileArray[1];
			if(timeStamp<temp){
				temp=timeStamp;
				key_out=key;
			}
		}
		try {
		tileCache.remove(key_out);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
