// Stand-in for the Adlantis SDK's banner view (an ad service, not rebuilt here): a plain view that
// keeps its publisher id.
package jp.adlantis.android;

import android.content.Context;
import android.widget.LinearLayout;

public class AdlantisView extends LinearLayout {
	private String publisherID;

	public AdlantisView(Context context) {
		super(context);
	}

	public void setPublisherID(String publisherID) {
		this.publisherID = publisherID;
	}

	public String getPublisherID() {
		return publisherID;
	}
}
