/*
 * Reveals a page-specific icon in the given view according to Consts.intPageSelect: page 0 shows
 * the winner icon, page 3 the mlive icon.
 */
package th.zenbeno.loginsdk;

import android.view.View;
import android.widget.ImageView;

public class VideoViewUtils {
	
	public static void configView(View view) {
		// Icons missing from the layout are skipped, and none is ever hidden, so other pages leave
		// them as inflated.
		if (Consts.intPageSelect == 0 || Consts.intPageSelect == 3) {
			ImageView iv_winner_icon = (ImageView) view.findViewById(R.id.winner_icon);
			ImageView iv_mlive_icon = (ImageView) view.findViewById(R.id.mlive_icon);
			if (iv_winner_icon != null 
					&& Consts.intPageSelect == 0) {
				iv_winner_icon.setVisibility(View.VISIBLE);
			}
			if (iv_mlive_icon != null 
					&& Consts.intPageSelect == 3) {
				iv_mlive_icon.setVisibility(View.VISIBLE);
			}
		}
	}
}
