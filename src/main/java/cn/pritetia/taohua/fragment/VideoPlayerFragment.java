/*
 * Plays one video from videoUrl in an ExoPlayer shown by a StyledPlayerView, with a close button
 * that hands control back to the host activity through OnSubviewClickListener. The player is built
 * and started in onCreateView, so setVideoUrl has to be called before the view is created. onStop
 * pauses the player and remembers whether it was set to play, and onStart resumes it from that
 * flag. The screen is kept on between onResume and onPause, and the player is released in
 * onDestroy.
 */
package cn.pritetia.taohua.fragment;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.pritetia.taohua.R;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ui.StyledPlayerView;

public class VideoPlayerFragment extends Fragment {

    private Button mCloseBtn;
    private Activity mActivity;
    private StyledPlayerView mPlayerView;
    private ExoPlayer mPlayer;
    /**
     * Stays false until the first onStop, so the first onStart does not call play and relies on
     * setPlayWhenReady(true) in onCreateView.
     */
    private boolean mWasPlaying;
    OnSubviewClickListener onSubviewClickListener;
    String videoUrl = "";

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // mActivity is later used to build the player and to change window flags. The host must
        // also implement OnSubviewClickListener, because the cast below throws ClassCastException
        // otherwise.
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }

        // 父视图点击事件监听
        onSubviewClickListener = (OnSubviewClickListener) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_player, container, false);
        mPlayerView = view.findViewById(R.id.player_view);

        mCloseBtn = view.findViewById(R.id.btn_close);
        mCloseBtn.setOnClickListener((v) -> {
            if (onSubviewClickListener != null) {
                onSubviewClickListener.onClose();
            }
        });

        // A player left from an earlier view creation is released before a new one replaces it.
        if (mPlayer != null) {
            mPlayer.release();
        }
        mPlayer = new ExoPlayer.Builder(mActivity).build();
        mPlayerView.setPlayer(mPlayer);

        System.out.println("视频链接 === " + videoUrl);

        // 加载并播放视频
        Uri videoUri = Uri.parse(videoUrl);
        MediaItem mediaItem = MediaItem.fromUri(videoUri);
        mPlayer.setMediaItem(mediaItem);
        // Playback starts by itself once prepare finishes buffering, with no further call needed.
        mPlayer.setPlayWhenReady(true);
        mPlayer.prepare();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // 恢复播放视图
        mPlayerView.onResume();
        if (mWasPlaying) {
            mPlayer.play();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // 暂停播放视图
        mPlayerView.onPause();
        // Read before pause(), because pausing clears playWhenReady and the fragment would then
        // forget that it had been playing.
        mWasPlaying = mPlayer.getPlayWhenReady();
        mPlayer.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 释放资源
        mPlayer.release();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 保持屏幕常亮
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onPause() {
        super.onPause();
        // 清除保持屏幕常亮标志
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Only takes effect if set before onCreateView, which reads it once. The default is an empty
     * string.
     */
    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    // 父视图点击事件监听
    public interface OnSubviewClickListener {
        void onClose();
    }
}
