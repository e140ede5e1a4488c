/*
 * Serves the pages of a manual one page at a time. The constructor loads every page text through
 * Lang, using the keys in Settings.pages. getUserDefinedValue then returns the chosen page,
 * whether a next page exists, the next page's number, and localized labels.
 */
package be.obravia.graspop2011.providers;

import be.obravia.graspop2011.Settings;
import be.obravia.graspop2011.util.Lang;

public class ManualProvider extends TopBarProvider{

	private int page;
	
	public ManualProvider(int page, String titleBarTitle, String titleBarIcon,
			String titleBarClass, String titleClass) {
		super(titleBarTitle, titleBarIcon, titleBarClass, titleClass);
		// The pages array already exists here: field initializers run before the constructor body,
		// even though the field is declared below.
		this.page = page;
		initPages();
	}
	
	private void initPages(){
		for(int i = 0; i<Settings.pages.length; i++){
			System.out.println(Settings.pages[i]);
			pages[i] = Lang.getLangValue(Settings.pages[i],"");
		}
	}
	
	private String[] pages = new String[Settings.pages.length];
	
	protected Object getUserDefinedValue(String property)
    {
        if ("manualPage".equals(property)) {
        	// Page numbers start at 1, so page 1 reads pages[0].
        	return pages[page - 1];
        }else if("nextPageVisible".equals(property)){
        	// With 4 pages, page 4 gives 5 > 4, so "false"; any earlier page gives "true".
        	if(page + 1 > pages.length)
        		return "false";
        	else
        		return "true";
        }else if("nextPageNumber".equals(property)){
        	return Integer.toString(page + 1);
        }else if ("manualTitle".equals(property)) {
			return Lang.getLangValue("titleManual", "Manual").toUpperCase();
		}else if(property.equals("readmore")){
			return Lang.getLangValue("readMore", "read more").toUpperCase();
		}
    	return super.getUserDefinedValue(property);
    }
}
