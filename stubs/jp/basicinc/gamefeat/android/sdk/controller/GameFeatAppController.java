// Stand-in for the GameFeat offer-wall SDK: the offer wall is a plain placeholder dialog.
package jp.basicinc.gamefeat.android.sdk.controller;

import android.app.Activity;
import android.app.AlertDialog;

public class GameFeatAppController{
	
	public static void show(Activity activity){
		new AlertDialog.Builder(activity).setTitle("GameFeat").setMessage("offer wall").show();
	}
}
