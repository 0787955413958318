package jp.ixrerix.greedyCat;

import android.os.Bundle;

import jp.ixrerix.cmm.GameActivity;

/**
 * The launcher activity: sets up every view and controller that the native game's static calls use.
 */
public class GreedyCat extends GameActivity{
	
	private static final int NEND_SPOT_ID = 0;
	private static final String NEND_API_KEY = "nend-api-key";
	private static final String AID_MEDIA_CODE = "aid-media-code";
	private static final String AST_MEDIA_CODE = "ast-media-code";
	
	@Override
    protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		initNend(NEND_SPOT_ID, NEND_API_KEY);
		initAid(AID_MEDIA_CODE);
		initAst(AST_MEDIA_CODE);
		initScoreCenter();
		initMyBannerAds();
	}
}
