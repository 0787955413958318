// Stand-in for the AID exit-ad SDK: preloading is logged, the exit ad is a plain dialog with a quit
// button.
package jp.live_aid.aid;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;

public class AdController{
	
	private static final String TAG = "AdController";
	
	public enum DialogType{
		ON_EXIT;
	}
	
	private final Activity _activity;
	
	public AdController(String mediaCode, Activity activity){
		_activity = activity;
	}
	
	public void startPreloading(){
		Log.d(TAG, "startPreloading()");
	}
	
	public void stopPreloading(){
		Log.d(TAG, "stopPreloading()");
	}
	
	public void showDialog(DialogType type){
		final Dialog dialog = new Dialog(_activity);
		dialog.setTitle(type.name());
		Button quitButton = new Button(_activity);
		quitButton.setText("Quit");
		quitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogQuitButtonWasClicked(dialog, v);
			}
		});
		dialog.setContentView(quitButton);
		dialog.show();
	}
	
	protected void dialogQuitButtonWasClicked(Dialog dialog, View quitButton){
		dialog.dismiss();
	}
}
