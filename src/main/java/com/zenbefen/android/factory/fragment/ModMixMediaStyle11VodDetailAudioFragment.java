/*
 * Shows the programme's picture, title and brief, and prepares a MediaPlayer on the media address
 * in the background, starting it when ready. The prepared flag gates the button, so pause and
 * start are only called on a ready player. The player is released together with the view.
 */
package com.zenbefen.android.factory.fragment;

import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.modmixmediastyle11.R;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

/**
 * Audio programme of a column: picture, title and brief, played by a MediaPlayer that starts
 * once ready; the button pauses and resumes it.
 */
public class ModMixMediaStyle11VodDetailAudioFragment extends BaseSimpleFragment {

    /**
     * Only its title, brief, picture and media address are read.
     */
    private VodBean bean;
    private MediaPlayer player;
    private TextView playView;
    /**
     * Set only in onPrepared; until then the button does nothing.
     */
    private boolean prepared;

    public ModMixMediaStyle11VodDetailAudioFragment(String sign, String id, VodBean bean) {
        this.bean = bean;
    }

    @Override
    protected void initActionBar() {
        actionBar.setTitle(bean.getTitle());
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.mixmedia11_vod_detail_audio, null);
        ((TextView) view.findViewById(R.id.vod_title)).setText(bean.getTitle());
        ((TextView) view.findViewById(R.id.vod_brief)).setText(bean.getBrief());
        ImageLoaderUtil.loadingImg(mContext, bean.getImgUrl(), (ImageView) view.findViewById(R.id.vod_cover));
        playView = view.findViewById(R.id.vod_play);
        playView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MediaPlayer must not be started or paused before it is prepared, so early taps
                // are dropped.
                if (!prepared) {
                    return;
                }
                if (player.isPlaying()) {
                    player.pause();
                    playView.setText("播放");
                } else {
                    player.start();
                    playView.setText("暂停");
                }
            }
        });

        // Created in getContentView and released in onDestroyView, so each new view gets a fresh
        // player.
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                mp.start();
                playView.setText("暂停");
            }
        });
        // Also reached after an error the player could not recover from.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playView.setText("播放");
            }
        });
        try {
            player.setDataSource(bean.getVideo());
            // Preparation runs in the background; onPrepared then starts playback and switches the
            // button text.
            player.prepareAsync();
        } catch (Exception e) {
            // A failed setDataSource ends here; prepared stays false, so the button keeps this
            // text and ignores taps.
            playView.setText("播放失败");
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Frees the player together with its view; the next view builds its own.
        player.release();
    }
}
