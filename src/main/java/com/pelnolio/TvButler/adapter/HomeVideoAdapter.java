/*
 * Holds one home-grid tile that shows a poster image and, after the tile has been selected for
 * three seconds, plays the tile's video in a SurfaceView. bindData records the URL.
 * onSelectChange(true) starts a timer that hides the poster and shows the spinner and the surface.
 * Creating the surface calls play, which builds a looping MediaPlayer, prepares it asynchronously
 * and hides the spinner once playback starts. onSelectChange(false), completion and errors release
 * the player and restore the poster, and the hosting MainActivity calls onResume, onPause and
 * exitFull.
 */
package com.pelnolio.TvButler.adapter;

import android.app.Activity;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnolio.TvButler.MainApp;
import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.entity.HomeGrid;
import com.pelnolio.TvButler.manager.DisplayManager;
import com.pelnolio.TvButler.utils.CommonUtils;
import com.pelnolio.TvButler.view.MainActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class HomeVideoAdapter extends BaseHolder<HomeGrid> {
    private final String TAG = "HomeVideoAdapter";
    @Bind(R.id.rloMain)
    RelativeLayout rloMain;
    @Bind(R.id.lloFocusView)
    LinearLayout lloFocusView;
    @Bind(R.id.rloVideoView)
    public RelativeLayout rloVideoView;
    @Bind(R.id.surfaceView)
    SurfaceView surfaceView;
    @Bind(R.id.imvTitle)
    SimpleDraweeView imvTitle;
    @Bind(R.id.avLoading)
    AVLoadingIndicatorView avLoading;
    private Activity activity;
    /**
     * Set by onSelectChange(true) for the delayed start, and cancelled and cleared by stopTimer,
     * which each onSelectChange and onPause call first.
     */
    private Timer timer;
    /**
     * Created lazily in play and released and nulled on deselect, completion, error, pause or a
     * data-source failure; when it is null, the next surfaceCreated builds a new player.
     */
    private MediaPlayer player;
    private HomeGrid data;
    /**
     * True from onPrepared until deselect, completion or error; onResume uses it to choose between
     * only showing the surface and restarting the delay.
     */
    private boolean isPrepared = false;
    /**
     * Filled by bindData and read only when play builds a new player, so bindData must run before
     * the surface is first created.
     */
    String videoUrl = "";

    public HomeVideoAdapter(final Activity act, View itemView) {
        super(itemView);
        DisplayManager.scaleViewGroup((ViewGroup) itemView);
        ButterKnife.bind(this, itemView);
        this.activity = act;
        ((MainActivity) activity).setVideoAdapter(this);


        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (activity instanceof MainActivity) {
                    // Detaches the video container from this tile before asking the activity to go
                    // full screen; exitFull re-adds it.
                    rloMain.removeView(rloVideoView);
                    ((MainActivity) activity).fullVideo();
                }

            }
        });


        // Playback is started by surface creation, not by the timer. The timer only makes the
        // surface visible, and a SurfaceView creates its surface once it is shown.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Also runs when the surface is created again, for example after onResume shows
                // it; if a player still exists, play only reattaches the display.
                play();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                Log.e(TAG, "surfaceChanged");
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                Log.e(TAG, "surfaceDestroyed");
            }
        });


    }

    /**
     * Builds and prepares a new player when none exists; otherwise it only points the existing
     * player at the current surface holder.
     */
    private void play() {
        if (player == null) {
            try {
                player = new MediaPlayer();
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // start is called here because prepareAsync returns before the media is
                        // ready.
                        isPrepared = true;
                        player.start();
                        avLoading.setVisibility(View.GONE);
                    }
                });
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        isPrepared = false;
                        // Leaves full screen first, so the container is back in the tile before
                        // onSelectChange(false) restores the poster and releases the player.
                        if (((MainActivity) activity).isFullPlay) {
                            ((MainActivity) activity).exitFull();
                        }
                        onSelectChange(false);
                    }
                });
                player.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        Log.e(TAG, "==========playerError");
                        isPrepared = false;
                        if (((MainActivity) activity).isFullPlay) {
                            ((MainActivity) activity).exitFull();
                        }
                        onSelectChange(false);
                        // Returning false reports the error as unhandled, which under
                        // MediaPlayer's contract also triggers the completion listener.
                        return false;
                    }
                });
                player.setLooping(true);
                // Output goes to the surface that surfaceCreated has just reported.
                player.setDisplay(surfaceView.getHolder());
                player.setDataSource(videoUrl);
                // Prepares without blocking the UI thread; onPrepared or onError follows.
                player.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
                // If setDataSource fails, the tile reverts to its poster and the half-built player
                // is released.
                onSelectChange(false);
            }
        } else {
            // Reuses the existing player when the surface comes back, instead of preparing the
            // media again.
            player.setDisplay(surfaceView.getHolder());
        }


    }

    /**
     * Cancels a pending delayed start. Timer.cancel does not stop a task that has already begun
     * running.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void bindData(HomeGrid data) {
        this.data = data;
        // Only recorded here; the URL is picked up the next time play builds a player.
        videoUrl = data.getData();
        imvTitle.setImageURI(data.getImage_url());
    }

    /**
     * Selection schedules the switch to video after 3000 ms, and deselection restores the poster
     * at once and frees the player. Because stopTimer runs first, repeated true calls restart the
     * 3 s wait instead of stacking timers.
     */
    public void onSelectChange(final boolean select) {
        stopTimer();
        if (select) {
            CommonUtils.onMoveFocusBorder(MainActivity.getInstance().mFocusBorder, itemView, 1.0f, CommonUtils.dip2px(MainApp.getContext(), 0.0f));
            //延时三秒后再开始播放
            timer = new Timer();
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    // TimerTask runs on a background thread, so the visibility changes are posted
                    // to the UI thread through rloMain.
                    rloMain.post(new Runnable() {

                        @Override
                        public void run() {
                            imvTitle.setVisibility(View.GONE);
                            avLoading.setVisibility(View.VISIBLE);
                            // Making the surface visible is what leads to surfaceCreated and so to
                            // play.
                            surfaceView.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }, 3000);
        } else {
            // With isPrepared cleared, a later onResume restarts the delay only if the tile has
            // focus.
            isPrepared = false;
            imvTitle.setVisibility(View.VISIBLE);
            avLoading.setVisibility(View.GONE);
            surfaceView.setVisibility(View.GONE);
            if (player != null) {
                //回收视频资源
                player.reset();
                player.release();
                player = null;
            }

        }

    }

    /**
     * If the player was prepared, showing the surface is enough, because surfaceCreated then runs
     * play again. Otherwise a focused tile restarts its 3 s delayed start.
     */
    public void onResume() {
        if (isPrepared) {
            surfaceView.setVisibility(View.VISIBLE);
        } else {
            if (rloMain.hasFocus()) {
                onSelectChange(true);
            }
        }
    }

    /**
     * Cancels a pending start and releases a prepared or preparing player, leaving the spinner in
     * place of the poster. isPrepared stays as it was, so onResume shows the surface and
     * surfaceCreated builds a fresh player, or reruns the delayed start.
     */
    public void onPause() {
        stopTimer();
        // Views change only when a player exists, so a tile that is still waiting out its delay,
        // or was never selected, keeps its current look.
        if (player != null) {
            imvTitle.setVisibility(View.GONE);
            surfaceView.setVisibility(View.GONE);
            avLoading.setVisibility(View.VISIBLE);
            if (player != null) {
                //回收视频资源
                player.reset();
                player.release();
                player = null;
            }

        }
    }

    /**
     * Re-inserts the video container at child index 1 of rloMain, which sets where it is drawn
     * among rloMain's other children, and then moves the focus border back to this tile.
     */
    public void exitFull() {
        rloMain.addView(rloVideoView, 1);
        CommonUtils.onMoveFocusBorder(MainActivity.getInstance().mFocusBorder, itemView, 1.0f, CommonUtils.dip2px(MainApp.getContext(), 0.0f));
    }

}
