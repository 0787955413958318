/*
 * Hosts a Cocos2d-x game, loads its native library, and layers ad, ranking, share and review
 * features over the game view. Instance methods named init… build each feature once and store it
 * in a field. The static methods reach those fields through the activity saved in onCreate, and
 * most of them post their work to the UI thread. Those static methods use the fields without null
 * checks, except the ones for the own banner. The matching init method therefore has to run before
 * any static show, hide or pause call for the same feature.
 */
package jp.ixrerix.cmm;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import jp.basicinc.gamefeat.android.sdk.controller.GameFeatAppController;
import jp.live_aid.aid.AdController;
import jp.maru.mrd.IconCell;
import jp.maru.mrd.IconLoader;
import jp.maru.scorecenter.ScoreCenter;
import jp.ixrerix.cmm.ads.MyBannerAdsView;
import jp.ixrerix.greedyCat.R;

import net.nend.android.NendAdView;

import org.cocos2dx.lib.Cocos2dxActivity;

public class GameActivity extends Cocos2dxActivity{
    
	static {
        // Runs once when the class is initialized, so the native library named "game" is loaded
        // before any instance is created.
        System.loadLibrary("game");         
    }
    
	/**
	 * Set in onCreate. Every static method dereferences it, so calling one before the activity is
	 * created throws a NullPointerException.
	 */
	protected static GameActivity _myActivity;
	private MyBannerAdsView _myBannerAdsView;
	private NendAdView _nendAdView;
	private AdController _aidController;
	private ScoreCenter _scoreCenter;
	/**
	 * Both the icon loader and its inflated view stay null until initAst runs. The lifecycle
	 * methods check the view before touching the loader.
	 */
	protected IconLoader<Integer> _astLoader;
	protected View _astAdView;
	
	
	
	public enum AstType{
		LINE, SIDE;
	}
	
	/**
	 * Design-scale height used to turn layout values into real pixels. On a 960-pixel-high screen
	 * every design unit becomes 2 pixels.
	 */
	protected final int DISPLAY_HEIGHT = 480;
	
	public GameActivity()
    {
		
    }
	
	@Override
    protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		_myActivity = this;
		// Makes the hardware volume keys adjust the music stream while this activity is in front.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }
	
	
	@Override
    protected void onDestroy(){
		super.onDestroy();
	}

    @Override
    protected void onResume(){
    	Log.d("TEST","onResume()");
        super.onResume();
        // Restarts icon loading only when the icons are showing. Icons hidden by hideIcon stay
        // stopped across a resume.
        if( this._astAdView != null && this._astAdView.getVisibility() == View.VISIBLE ) {
        	this._astLoader.startLoading();
        }
        if( _aidController != null )
        {
        	_aidController.startPreloading();
        }
    }

	@Override
    protected void onPause(){
		Log.d("TEST","onPause()");
	    // Mirrors onResume, so loading stops only if it could have been running.
	    if( this._astAdView != null && this._astAdView.getVisibility() == View.VISIBLE ) {
	    	this._astLoader.stopLoading();
	    }
		
		if( _aidController != null )
		{
			_aidController.stopPreloading();
		}
	    super.onPause();
	
    }
	
	/**
	 * Wraps the banner in a full-screen layout with top-centred gravity. The banner then overlays
	 * the top edge of the game view, and loadAd starts its first request.
	 */
	public void initNend(int spotId, String adId){
		LinearLayout adsLayout = new LinearLayout(this);
		adsLayout.setLayoutParams(new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		adsLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		_nendAdView = new NendAdView(getApplicationContext(), spotId, adId);
		adsLayout.addView(_nendAdView);
		addContentView(adsLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		_nendAdView.loadAd();
	}
	
	public void initAid(String adId){
		if( _aidController == null ){
			// The subclass kills the whole process after the exit dialog's quit button is handled,
			// so quitting ends the app instead of returning to the game.
			_aidController = new AdController(adId, this){
				@Override
				protected void dialogQuitButtonWasClicked(Dialog dialog, View quitButton) {
					super.dialogQuitButtonWasClicked(dialog, quitButton);
					android.os.Process.killProcess(android.os.Process.myPid());
		        }
			};
		}
	}
	
	public void initAst(String adId){
		this.initAst(adId, AstType.LINE);
	}
	
	/**
	 * Builds the icon ads only on the first call; later calls do nothing.
	 */
	public void initAst(String adId, AstType type){
		if( _astLoader == null ){
			//Screen Size
	    	Point dispSize = this.getDisplaySize();
			//Text Size
	        float titleTSize = (float)Math.floor( dispSize.y * (10f/DISPLAY_HEIGHT) );
	        
	        //AST Loader
			_astLoader = new IconLoader<Integer>(adId, this);
	        _astLoader.setRefreshInterval(30);
	        // SIDE inflates a layout with two icon cells and LINE one with four. Each cell gets
	        // the same title size and is registered with the shared loader.
	        switch(type){
        	case SIDE:
	        	_astAdView = _myActivity.getLayoutInflater().inflate(R.layout.ad_ast_side, null);
				{
		        	IconCell cell;
		        	
					cell = _astAdView.findViewById(R.id.adAst1);
		        	cell.setTitleTextSize(titleTSize);
		        	cell.addToIconLoader(this._astLoader);
		        	
		        	cell = _astAdView.findViewById(R.id.adAst2);
		        	cell.setTitleTextSize(titleTSize);
		        	cell.addToIconLoader(this._astLoader);
				}
	        	break;
        	// Placing default before LINE makes any unmatched type fall through to the LINE
        	// layout.
        	default:
        	case LINE:
	        	_astAdView = _myActivity.getLayoutInflater().inflate(R.layout.ad_ast_line, null);
				{
		        	IconCell cell;
		        	
					cell = _astAdView.findViewById(R.id.adAst1);
		        	cell.setTitleTextSize(titleTSize);
		        	cell.addToIconLoader(this._astLoader);
		        	
		        	cell = _astAdView.findViewById(R.id.adAst2);
		        	cell.setTitleTextSize(titleTSize);
		        	cell.addToIconLoader(this._astLoader);
		        	
		        	cell = _astAdView.findViewById(R.id.adAst3);
		        	cell.setTitleTextSize(titleTSize);
		        	cell.addToIconLoader(this._astLoader);
		        	
		        	cell = _astAdView.findViewById(R.id.adAst4);
		        	cell.setTitleTextSize(titleTSize);
		        	cell.addToIconLoader(this._astLoader);
			        
				}
	        	break;
	        }

			// The row spans the full width but is only as tall as its content, so it covers just a
			// strip of the game view.
			addContentView(_astAdView,
					new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	        
	        // The row starts hidden with loading stopped, then gets a default position. Both calls
	        // post to the UI thread, so they take effect after this method returns.
	        this.hideIcon();
	        this.setIconPositionType(0);
		}
	}
	
	// y is given on a 480-pixel-high design scale and mapped to the real screen height
	public void setAstPosition(int x, int y){
    	Point dispSize = this.getDisplaySize();
        
        // Only y is scaled. With y = 240 on a 960-pixel-high screen, the top padding is floor(960
        // * 240 / 480) = 480. x is used as raw pixels.
        float trgY = (float)Math.floor( dispSize.y * ( y / (float)DISPLAY_HEIGHT ) );
        _astAdView.setPadding(x, (int)trgY, 0, 0);
	}
	
	/**
	 * Must run before showRankView or submitRankData, both of which use _scoreCenter without a
	 * null check.
	 */
	public void initScoreCenter(){
        _scoreCenter = ScoreCenter.getInstance();
        _scoreCenter.initialize(getApplicationContext());
        _scoreCenter.setLogEnable(false);
        _scoreCenter.setKeepViewCacheEnable(true);
        _scoreCenter.hello();
	}
	
	/**
	 * Built only once. Bottom-centred gravity pins the own banner to the lower edge, opposite the
	 * nend banner.
	 */
	public void initMyBannerAds(){
		if( _myBannerAdsView == null ){
			_myBannerAdsView = new MyBannerAdsView(this);
			LinearLayout myBnAdsLayout = new LinearLayout(this);
			myBnAdsLayout.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			myBnAdsLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			myBnAdsLayout.addView(_myBannerAdsView);
			addContentView(myBnAdsLayout, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		}
	}
	
	/**
	 * Starts a plain-text send intent directly, without a chooser. If no app can handle it,
	 * startActivity throws ActivityNotFoundException.
	 */
	public static void postMsg(String msg){
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, msg);
        _myActivity.startActivity(intent);
	}
	
	/**
	 * Pauses the nend banner while play is running, and endGame resumes it. Both require initNend
	 * to have run.
	 */
	public static void startGame(){
		Log.d("DEBUG","android:startGame()");
		_myActivity.runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	        	_myActivity._nendAdView.pause();
	        }
	    });

	}
	public static void endGame(){
		Log.d("DEBUG","android:endGame()");
		_myActivity.runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	        	_myActivity._nendAdView.resume();
	        }
	    });
	}
	
	/**
	 * Opens the score center's ranking screen on the UI thread.
	 */
	public static void showRankView(){		

		Log.d("DEBUG","showRankView()");
 		_myActivity.runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	        	_myActivity._scoreCenter.show();
	        }
	    });
	}
	
	/**
	 * The score travels as a string and is passed unchanged to the score center, together with its
	 * identifier.
	 */
	public static void submitRankData(final String identifier, final String scoreStr){
		_myActivity.runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	        	_myActivity._scoreCenter.postScore(identifier, scoreStr);
	        }
	    });
	}

	/**
	 * Shows a cancelable dialog asking for a review. The positive button opens the store page
	 * built from this app's package name; the negative button only closes the dialog.
	 */
	public static void showReviewView(){
		_myActivity.runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	        	AlertDialog.Builder alertBuilder = new AlertDialog.Builder(_myActivity);
	    		alertBuilder.setTitle("レビューのお願い");
	    		alertBuilder.setMessage("ご利用頂きありがとうございます。宜しければ、このアプリのレビューを書いて頂けますでしょうか。");
	    		alertBuilder.setPositiveButton("する", new DialogInterface.OnClickListener() {
	    			@Override
	    			public void onClick(DialogInterface dialog, int which) {
	    				Uri uri = Uri.parse("market://details?id="+_myActivity.getPackageName());
	    				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
	    				_myActivity.startActivity(intent);
	    			}
	    		});
	    		alertBuilder.setNegativeButton("しない", new DialogInterface.OnClickListener() {
	    			@Override
	    			public void onClick(DialogInterface dialog, int which) {
	    			}
	    		});
	    		alertBuilder.setCancelable(true);
	    		AlertDialog alertDialog = alertBuilder.create();
	    		alertDialog.show();
	        }
	    });
	}
	
	/**
	 * Unlike the other static methods, this one calls the SDK on the caller's thread.
	 */
	public static void showAdGameFeatView(){
        GameFeatAppController.show(_myActivity);
	}
	
	/**
	 * Replaces the base dialog. Only a title of "command" with a message containing "ExitAd" has
	 * an effect: it opens the exit ad, which needs initAid to have run. Every other request shows
	 * nothing.
	 */
	@Override
    public void showDialog(final String pTitle, final String pMessage) {
		if ( pTitle.equals("command") && pMessage.indexOf("ExitAd") >= 0 ) {
			_myActivity.runOnUiThread(new Runnable() {
        		@Override
        		public void run() {
        			_aidController.showDialog(AdController.DialogType.ON_EXIT);
                }
            });
    	}
    }
	
	/**
	 * Resumes the banner before making it visible. hideBanner pauses it and uses GONE, so the
	 * hidden banner takes no layout space.
	 */
	public static void showBanner(){
		_myActivity.runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	    		_myActivity._nendAdView.resume();
	    		_myActivity._nendAdView.setVisibility( View.VISIBLE );
	        }
	    });
	}
	public static void hideBanner(){
		_myActivity.runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	        	_myActivity._nendAdView.pause();
	        	_myActivity._nendAdView.setVisibility( View.GONE);
	        }
	    });
	}
	
	/**
	 * The own-banner calls are null-checked, so they are harmless before initMyBannerAds.
	 */
	public static void showMyBanner(){
		_myActivity.runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	        	if (_myActivity._myBannerAdsView != null) {
	        		_myActivity._myBannerAdsView.setAdsVisible(true);
	        	}
	        }
	    });
	}
	public static void hideMyBanner(){
		_myActivity.runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	        	if (_myActivity._myBannerAdsView != null) {
	        		_myActivity._myBannerAdsView.setAdsVisible(false);
		        }
	        }
	    });
	}
	
	
	/**
	 * Showing the icons also starts the loader, and hiding them stops it, so the visibility checks
	 * in onResume and onPause stay consistent.
	 */
	public static void showIcon(){
		_myActivity.runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	        	_myActivity._astAdView.setVisibility( View.VISIBLE );
	       		_myActivity._astLoader.startLoading();
	        }
	    });
	}
	public static void hideIcon(){
		_myActivity.runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	        	_myActivity._astAdView.setVisibility( View.GONE );
	       		_myActivity._astLoader.stopLoading();
	        }
	    });
	}
	
	/**
	 * Posts setAstPosition(0, 240). That puts the top of the icon row at the vertical midpoint of
	 * the 480-unit design scale.
	 */
	public static void setIconPositionType(final int value){
		_myActivity.runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	       		_myActivity.setAstPosition(0, 240);
	        }
	    });
	}
	
	/**
	 * Logs the text and shows it as a short toast on the UI thread.
	 */
	public static void showAlert(final String value){
	 	Log.d("DEBUG","showAlert("+value+")");
		_myActivity.runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	        	Toast.makeText(_myActivity, value, Toast.LENGTH_SHORT).show();
	        }
	    });
	}
	
	/**
	 * Calls Display.getSize(Point) by reflection where that method exists. Any exception falls
	 * back to getWidth and getHeight, so the result is in pixels either way.
	 */
	protected Point getDisplaySize(){

        Display disp = getWindowManager().getDefaultDisplay();
        
        Point result = new Point();
        try {
            java.lang.reflect.Method newGetSize = Display.class.getMethod("getSize", Point.class);
            newGetSize.invoke(disp, result);
        }catch(Exception e) {
            result.x = disp.getWidth();
            result.y = disp.getHeight();
        }

        return result;
	}
}
