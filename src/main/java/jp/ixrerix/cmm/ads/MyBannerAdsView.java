package jp.ixrerix.cmm.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import jp.ixrerix.greedyCat.R;

/**
 * The app's own banner, shown at the bottom of the screen.
 */
public class MyBannerAdsView extends ImageView{
	
	public MyBannerAdsView(Context context){
		super(context);
		this.setImageResource(R.drawable.my_banner);
	}
	
	public void setAdsVisible(boolean visible){
		this.setVisibility( visible ? View.VISIBLE : View.GONE );
	}
}
