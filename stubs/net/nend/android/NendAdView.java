// Stand-in for the nend ad SDK's banner view: a plain placeholder that logs its calls.
package net.nend.android;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.widget.TextView;

public class NendAdView extends TextView{
	
	private static final String TAG = "NendAdView";
	
	public NendAdView(Context context, int spotId, String apiKey){
		super(context);
		this.setText("AD");
		this.setTextColor(Color.WHITE);
		this.setBackgroundColor(Color.rgb(0x15, 0x65, 0xc0));
		this.setMinimumWidth(320);
		this.setMinimumHeight(50);
	}
	
	public void loadAd(){
		Log.d(TAG, "loadAd()");
	}
	
	public void pause(){
		Log.d(TAG, "pause()");
	}
	
	public void resume(){
		Log.d(TAG, "resume()");
	}
}
