// Stand-in for the icon-ad SDK's loader: it keeps its cells and logs its calls; no ads are
// fetched.
package jp.maru.mrd;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class IconLoader<T>{
	
	private static final String TAG = "IconLoader";
	
	final List<IconCell> cells = new ArrayList<IconCell>();
	
	public IconLoader(String mediaCode, Context context){
	}
	
	public void setRefreshInterval(int seconds){
		Log.d(TAG, "setRefreshInterval(" + seconds + ")");
	}
	
	public void startLoading(){
		Log.d(TAG, "startLoading() " + cells.size() + " cells");
	}
	
	public void stopLoading(){
		Log.d(TAG, "stopLoading() " + cells.size() + " cells");
	}
}
