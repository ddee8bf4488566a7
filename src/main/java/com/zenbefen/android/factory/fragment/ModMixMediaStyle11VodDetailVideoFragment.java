/*
 * Shows the programme's title and brief under a 16:9 player box, with the picture laid over the
 * video until the video is ready. With Variable.WIDTH at 1080 the box is 607 px high, because
 * integer division drops the half. Playback is asked for at once, and a MediaController supplies
 * the controls.
 */
package com.zenbefen.android.factory.fragment;

import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.modmixmediastyle11.R;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

/**
 * Video programme of a column: its picture until the video is ready, then the video with the
 * system's media controls; title and brief below.
 */
public class ModMixMediaStyle11VodDetailVideoFragment extends BaseSimpleFragment {

    private VodBean bean;

    public ModMixMediaStyle11VodDetailVideoFragment(String sign, String id, VodBean bean) {
        this.bean = bean;
    }

    @Override
    protected void initActionBar() {
        actionBar.setTitle(bean.getTitle());
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.mixmedia11_vod_detail_video, null);
        ((TextView) view.findViewById(R.id.vod_title)).setText(bean.getTitle());
        ((TextView) view.findViewById(R.id.vod_brief)).setText(bean.getBrief());
        // 16:9 player across the screen
        view.findViewById(R.id.vod_player_layout).getLayoutParams().height = Variable.WIDTH * 9 / 16;
        // Final so the prepared listener can hide it.
        final ImageView cover = view.findViewById(R.id.vod_cover);
        ImageLoaderUtil.loadingImg(mContext, bean.getImgUrl(), cover);

        final VideoView videoView = view.findViewById(R.id.vod_video);
        // The system control bar is shown over the video when it is touched.
        videoView.setMediaController(new MediaController(mContext));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Hides the picture once the video is prepared, so the video shows through.
                cover.setVisibility(View.GONE);
            }
        });
        videoView.setVideoPath(bean.getVideo());
        // Called before preparation ends; VideoView keeps the request and begins playing once the
        // video is ready.
        videoView.start();
        return view;
    }
}
