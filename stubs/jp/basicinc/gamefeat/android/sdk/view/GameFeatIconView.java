// Stand-in for the GameFeat SDK's icon view (an ad service, not rebuilt here): a plain view that
// keeps the controller that loads it.
package jp.basicinc.gamefeat.android.sdk.view;

import android.content.Context;
import android.widget.LinearLayout;

import jp.basicinc.gamefeat.android.sdk.controller.GameFeatAppController;

public class GameFeatIconView extends LinearLayout {
	private GameFeatAppController loader;

	public GameFeatIconView(Context context) {
		super(context);
	}

	public void addLoader(GameFeatAppController loader) {
		this.loader = loader;
	}

	public GameFeatAppController getLoader() {
		return loader;
	}
}
