/*
 * Callback that receives the record id of an artist box the user selected.
 */
package be.obravia.graspop2011.widgets;

public interface ArtistBoxClickedListener {

	void onArtistBoxClicked(int exhibitor_id);
	
}
