/*
 * Callback interface with one no-argument method, onTileCached(), returning nothing.
 */
package be.obravia.graspop2011.widgets;

public interface TileCachedListener {

	void onTileCached();
	
}
