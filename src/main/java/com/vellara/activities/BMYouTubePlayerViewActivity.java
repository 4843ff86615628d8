/*
 * Gives the player screen of BMNonYoutubePlayerActivity a WebView that loads an HTML page which
 * builds a YT.Player for the campaign's YoutubeId. The play, pause and replay controls run
 * JavaScript against that page. The page calls back through the "BMPlayer" bridge: state changes
 * are moved to the UI thread and turned into started, completed or failed events. A 500 ms timer
 * keeps positionMillis current for getPosition.
 */
package com.vellara.activities;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Plays a campaign's YouTube video (its YoutubeId) in YouTube's embedded player, with the same
 * controls, tracking and reward as the plain player. The setting vellara.youtube.url names
 * another address of YouTube's player API.
 */
public class BMYouTubePlayerViewActivity extends BMNonYoutubePlayerActivity {

    /**
     * YouTube player state codes; other states, such as paused or buffering, only update the
     * position.
     */
    private static final int STATE_ENDED = 0;
    private static final int STATE_PLAYING = 1;

    private WebView webView;
    /**
     * Last position in milliseconds reported by the page, written by onStateChange and onProgress.
     */
    private int positionMillis;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected View createPlayer() {
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.setWebChromeClient(new WebChromeClient());
        // Exposes this activity as BMPlayer, so the page can call the three @JavascriptInterface
        // methods.
        webView.addJavascriptInterface(this, "BMPlayer");
        String api = System.getProperty("vellara.youtube.url", "https://www.youtube.com/iframe_api");
        // The page autoplays inline without YouTube's controls. Each callback multiplies
        // getCurrentTime() by 1000 to turn seconds into milliseconds, and a timer polls the
        // position every 500 ms once the player exists.
        String html = "<html><body style='margin:0;background:#000'><div id='player'></div>"
                + "<script src='" + api + "'></script><script>var player;"
                + "function onYouTubeIframeAPIReady(){player=new YT.Player('player',{width:'100%',height:'100%',"
                + "videoId:'" + rules.getYoutubeId() + "',playerVars:{autoplay:1,controls:0,playsinline:1},"
                + "events:{onStateChange:function(e){BMPlayer.onStateChange(e.data,player.getCurrentTime()*1000);},"
                + "onError:function(){BMPlayer.onPlayerError();}}});}"
                + "setInterval(function(){if(player&&player.getCurrentTime)BMPlayer.onProgress(player.getCurrentTime()*1000);},500);"
                + "</script></body></html>";
        // The page is loaded from a string, with YouTube's address as its base URL.
        webView.loadDataWithBaseURL("https://www.youtube.com", html, "text/html", "UTF-8", null);
        return webView;
    }

    @Override
    protected void play() {
        // These calls act on the page's player variable, which is set only after the API script
        // has called onYouTubeIframeAPIReady.
        webView.evaluateJavascript("player.playVideo();", null);
    }

    @Override
    protected void pause() {
        webView.evaluateJavascript("player.pauseVideo();", null);
    }

    @Override
    protected void replay() {
        // Seeking to 0 before playing restarts the video from the beginning.
        webView.evaluateJavascript("player.seekTo(0);player.playVideo();", null);
    }

    @Override
    protected int getPosition() {
        // This is the cached value, so it can lag the real position by up to one 500 ms poll.
        return positionMillis;
    }

    /**
     * Called by the player page when its state changes (YouTube's codes: 0 ended, 1 playing).
     */
    @JavascriptInterface
    public void onStateChange(final int state, final double millis) {
        // Bridge calls arrive off the UI thread, so the lifecycle callbacks run through
        // runOnUiThread. For example, 12.345 s arrives as 12345.0 and is stored as 12345.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                positionMillis = (int) millis;
                if (state == STATE_PLAYING) {
                    onVideoStarted();
                } else if (state == STATE_ENDED) {
                    onVideoCompleted();
                }
            }
        });
    }

    @JavascriptInterface
    public void onProgress(double millis) {
        // Only the cached position changes here, so no switch to the UI thread is made.
        positionMillis = (int) millis;
    }

    @JavascriptInterface
    public void onPlayerError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onVideoFailed();
            }
        });
    }
}
