/*
 * Exposes a partner's URL, body and whether it has a URL to the UI. Other keys fall back to the
 * Kuix DataProvider.
 */
package be.obravia.graspop2011.specifikproviders;

import be.obravia.graspop2011.model.PoiObject;

import org.kalmeo.kuix.core.model.DataProvider;

public class PartnerProvider extends DataProvider {
	/** The properties */
	public static final String IMAGEMAIN_PROPERTY = "image";
	/**
	 * partnerUrl and url return the same value from the partner.
	 */
	public static final String PARTNERURL_PROPERTY = "partnerUrl";
	public static final String BODY_PROPERTY = "body";
	public static final String HAS_URL_PROPERTY = "hasUrl";
	public static final String URL_PROPERTY = "url";
	PoiObject partner;

	/** The constructor */
	public PartnerProvider(PoiObject partner) {
		this.partner = partner;
	}

	/** Loads all the properties user defined for the partner */
	protected Object getUserDefinedValue(final String key) {

		if (PARTNERURL_PROPERTY.equals(key)) {
			return partner.getUrl();
		}
		if (BODY_PROPERTY.equals(key)) {
			return partner.getBody();
		}
		if (HAS_URL_PROPERTY.equals(key)) {
			// "true" only when the URL is neither null nor empty; the result is a string, not a
			// boolean.
			if (partner.getUrl() != null && !partner.getUrl().equals("")) {
				return "true";
			} else {
				return "false";
			}
		}
		if (URL_PROPERTY.equals(key)) {
			return partner.getUrl();
		}
		return super.getUserDefinedValue(key);
	}
}
