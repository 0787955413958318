/*
 * Drives the launched GreedyCat activity through GameActivity's static entry points as the native
 * game would, and checks the views, dialogs, intents and SDK calls that follow. Each test starts
 * from the activity built in launch, whose onCreate runs every init method. The find helpers walk
 * the view tree to reach ad views, and lastLog reads the log lines the stub SDKs write to see
 * which of their calls were made. Since the entry points are static, the tests that build a second
 * activity check how those calls behave against that activity's state. Robolectric's shadows
 * record dialogs, toasts, started intents and process kills.
 */
package jp.ixrerix.cmm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import jp.ixrerix.cmm.ads.MyBannerAdsView;
import jp.ixrerix.greedyCat.GreedyCat;
import jp.maru.mrd.IconCell;
import net.nend.android.NendAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** The test plays the native game: it calls GameActivity's static methods on the launched activity. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    private ActivityController<GreedyCat> controller;
    private GreedyCat activity;

    /**
     * setup takes the activity through create, start and resume, so every init call in
     * GreedyCat.onCreate has run before any test body.
     */
    @Before
    public void launch() {
        controller = Robolectric.buildActivity(GreedyCat.class).setup();
        activity = controller.get();
    }

    /**
     * Searches from the content view, so only views the activity added are found, not window
     * decor.
     */
    private <T extends View> T find(Class<T> type) {
        return find(activity.findViewById(android.R.id.content), type);
    }

    /**
     * Depth-first, pre-order: the view itself wins over its children, the first matching child
     * subtree wins over later ones, and null means no match anywhere below.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Gives the message of the newest entry for the tag, or null when the tag has logged nothing
     * yet in this test.
     */
    private static String lastLog(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    @Test
    public void launchPutsBannersAndHiddenIconRowOnScreen() {
        assertEquals(AudioManager.STREAM_MUSIC, activity.getVolumeControlStream());
        assertEquals(View.VISIBLE, find(NendAdView.class).getVisibility());
        assertEquals(View.VISIBLE, find(MyBannerAdsView.class).getVisibility());
        // The icon cells sit directly inside _astAdView, which starts hidden while both banners
        // show.
        assertSame(activity._astAdView, find(IconCell.class).getParent());
        assertEquals(View.GONE, activity._astAdView.getVisibility());
    }

    @Test
    public void topBannerFollowsShowHideAndGames() {
        NendAdView banner = find(NendAdView.class);
        GameActivity.hideBanner();
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals("pause()", lastLog("NendAdView"));
        GameActivity.showBanner();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("resume()", lastLog("NendAdView"));
        // A game in progress pauses the top banner and ending it resumes the banner, even without
        // a show or hide call.
        GameActivity.startGame();
        assertEquals("pause()", lastLog("NendAdView"));
        GameActivity.endGame();
        assertEquals("resume()", lastLog("NendAdView"));
    }

    @Test
    public void ownBannerShowsAndHides() {
        MyBannerAdsView banner = find(MyBannerAdsView.class);
        GameActivity.hideMyBanner();
        assertEquals(View.GONE, banner.getVisibility());
        GameActivity.showMyBanner();
        assertEquals(View.VISIBLE, banner.getVisibility());

        // An activity that never ran initMyBannerAds: neither call fails.
        Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity.hideMyBanner();
        GameActivity.showMyBanner();
    }

    @Test
    @Config(qualifiers = "w400dp-h1000dp")
    public void iconAdsFollowScreenHeight() {
        ViewGroup row = (ViewGroup) activity._astAdView;
        for (int i = 0; i < row.getChildCount(); i++) {
            // An exact match is expected: the stub's setTitleTextSize sets the size in pixels,
            // which getTextSize returns unchanged.
            assertEquals(20f, ((TextView) row.getChildAt(i)).getTextSize(), 0f);
        }
        // Index 0 is the first IconLoader entry, so the refresh interval must be set before any
        // start or stop call.
        assertEquals("setRefreshInterval(30)", ShadowLog.getLogsForTag("IconLoader").get(0).msg);
        assertEquals(500, row.getPaddingTop());

        GameActivity.showIcon();
        assertEquals(View.VISIBLE, row.getVisibility());
        // The stub counts the cells that addToIconLoader put in the loader, so this also checks
        // that all four cells are registered.
        assertEquals("startLoading() 4 cells", lastLog("IconLoader"));
        GameActivity.hideIcon();
        assertEquals(View.GONE, row.getVisibility());
        assertEquals("stopLoading() 4 cells", lastLog("IconLoader"));

        activity.setAstPosition(30, 100);
        assertEquals(30, row.getPaddingLeft());
        assertEquals(208, row.getPaddingTop());
        // Position type 7 is expected to give back the same padding as at launch, undoing
        // setAstPosition.
        GameActivity.setIconPositionType(7);
        assertEquals(0, row.getPaddingLeft());
        assertEquals(500, row.getPaddingTop());

        // A second initAst, even with another media code and type, must keep the row it already
        // built.
        activity.initAst("other", GameActivity.AstType.SIDE);
        assertSame(row, activity._astAdView);
    }

    @Test
    public void sideIconLayoutHasTwoCells() {
        // A plain GameActivity is used so that only this test's initAst builds the side layout.
        GameActivity plain = Robolectric.buildActivity(GameActivity.class).setup().get();
        plain.initAst("ast", GameActivity.AstType.SIDE);
        assertEquals(2, ((ViewGroup) plain._astAdView).getChildCount());
        GameActivity.showIcon();
        // The static showIcon is expected to reach the loader of the latest initAst: two cells,
        // not the launcher's four.
        assertEquals("startLoading() 2 cells", lastLog("IconLoader"));
    }

    @Test
    public void pauseAndResumeDriveLoadersOnlyWhileIconsShow() {
        // Clearing drops the launch logs, which would otherwise make the null check below fail.
        ShadowLog.clear();
        controller.pause();
        assertEquals("stopPreloading()", lastLog("AdController"));
        controller.resume();
        assertEquals("startPreloading()", lastLog("AdController"));
        // Pause and resume leave the icon loader alone while the icon row is hidden.
        assertNull(lastLog("IconLoader"));

        GameActivity.showIcon();
        controller.pause();
        assertEquals("stopLoading() 4 cells", lastLog("IconLoader"));
        controller.resume();
        assertEquals("startLoading() 4 cells", lastLog("IconLoader"));
    }

    @Test
    public void exitAdQuitsTheProcess() throws Exception {
        // Title and message follow Cocos2dxActivity.showDialog's order; only this pair is expected
        // to open the exit ad.
        activity.showDialog("command", "ExitAd");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The stub's dialog content is a single Button, so the first Button found is its quit
        // button.
        find(dialog.getWindow().getDecorView(), Button.class).performClick();
        assertFalse(dialog.isShowing());
        // The stub's own quit handler only dismisses, yet the test expects the process to be
        // killed too.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void exitAdIgnoresOtherRequestsAndSecondInit() throws Exception {
        activity.showDialog("alert", "ExitAd");
        activity.showDialog("command", "Ranking");
        // No dialog was created in this test, so null shows both requests were ignored.
        assertNull(ShadowDialog.getLatestDialog());

        // The field is private, so reflection is the only way to compare the controller before and
        // after a second init.
        java.lang.reflect.Field field = GameActivity.class.getDeclaredField("_aidController");
        field.setAccessible(true);
        Object first = field.get(activity);
        activity.initAid("other");
        assertSame(first, field.get(activity));
    }

    @Test
    public void rankingKeepsAndShowsPostedScores() {
        // Launch is expected to end its ScoreCenter setup with hello, after which it makes no
        // other ScoreCenter call.
        assertEquals("hello()", lastLog("ScoreCenter"));
        GameActivity.submitRankData("stage1", "1200");
        GameActivity.showRankView();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The stub's ranking dialog lists one "id: score" line per posted identifier.
        assertTrue(shadowOf(dialog).getMessage().toString().contains("stage1: 1200"));
    }

    @Test
    public void postMsgStartsShare() {
        GameActivity.postMsg("my score");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("text/plain", intent.getType());
        assertEquals("my score", intent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void reviewOpensStoreOnlyOnPositive() {
        GameActivity.showReviewView();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // AlertDialog button clicks run their listener through a posted message, so the looper
        // must run before any intent can be checked.
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(activity).getNextStartedActivity());

        GameActivity.showReviewView();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The store link is expected to carry the app's package name.
        assertEquals("market://details?id=jp.ixrerix.greedyCat", intent.getDataString());
    }

    @Test
    public void offerWallShowsOverActivity() {
        GameActivity.showAdGameFeatView();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The title comes from the stub's placeholder offer-wall dialog.
        assertEquals("GameFeat", shadowOf(dialog).getTitle());
    }

    @Test
    public void alertShowsShortToast() {
        GameActivity.showAlert("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
    }
}
