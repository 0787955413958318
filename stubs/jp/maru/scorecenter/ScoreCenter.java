// Stand-in for the ScoreCenter ranking service: scores are kept in memory under their ids, and the
// ranking view is a plain dialog that lists them.
package jp.maru.scorecenter;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class ScoreCenter{
	
	private static final String TAG = "ScoreCenter";
	private static final ScoreCenter INSTANCE = new ScoreCenter();
	
	private final Map<String, String> _scores = new LinkedHashMap<String, String>();
	private Context _context;
	
	public static ScoreCenter getInstance(){
		return INSTANCE;
	}
	
	public void initialize(Context context){
		_context = context;
		Log.d(TAG, "initialize(" + context + ")");
	}
	
	public void setLogEnable(boolean enable){
		Log.d(TAG, "setLogEnable(" + enable + ")");
	}
	
	public void setKeepViewCacheEnable(boolean enable){
		Log.d(TAG, "setKeepViewCacheEnable(" + enable + ")");
	}
	
	public void hello(){
		Log.d(TAG, "hello()");
	}
	
	public void postScore(String identifier, String score){
		_scores.put(identifier, score);
	}
	
	public void show(){
		StringBuilder ranking = new StringBuilder();
		for( Map.Entry<String, String> entry : _scores.entrySet() ){
			ranking.append(entry.getKey()).append(": ").append(entry.getValue()).append('\n');
		}
		new AlertDialog.Builder(_context).setTitle("Ranking").setMessage(ranking).show();
	}
}
