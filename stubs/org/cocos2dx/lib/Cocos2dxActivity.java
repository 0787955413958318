// Stand-in for the Cocos2d-x engine's activity. The engine's renderer and the native game are not
// rebuilt: only the dialog call that the engine makes is here.
package org.cocos2dx.lib;

import android.app.Activity;
import android.util.Log;

public class Cocos2dxActivity extends Activity{
	
	public void showDialog(String pTitle, String pMessage){
		Log.d("Cocos2dxActivity", "showDialog(" + pTitle + ", " + pMessage + ")");
	}
}
