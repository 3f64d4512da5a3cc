/*
 * Plays a looping guide video with an OK button and, unless opened in close-only mode, a button
 * that also stops the guide appearing again. Both buttons report to the host through
 * OnCloseListener, which onAttach requires the host context to implement. Close-only mode hides
 * the suppress button, relabels OK as a confirmation and leaves the notice text visible. The other
 * mode hides the notice text.
 */
package com.galdelia.bot.lifearea;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galdelia.bot.R;
import com.galdelia.bot.settings.Settings;

public class LifeAreaGuideFragment extends Fragment implements View.OnClickListener {

    private static final String ARG_CLOSE_ONLY = "close_only";

    /**
     * Set in onAttach from the host context, so it is non-null whenever a button can be clicked.
     */
    private OnCloseListener mListener;

    /**
     * Read from the arguments in onCreate. The host sets it when the guide is the entire flow.
     */
    private boolean mCloseOnly;

    public interface OnCloseListener {
        void onClose(LifeAreaGuideFragment fragment);
    }

    public static LifeAreaGuideFragment newInstance(boolean closeOnly) {

        LifeAreaGuideFragment fragment = new LifeAreaGuideFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_CLOSE_ONLY, closeOnly);
        fragment.setArguments(args);

        return fragment;

    }

    private void setupWidget(View view) {

        VideoView videoCommission = (VideoView) view.findViewById(R.id.video_commission);
        TextView noticeText = (TextView) view.findViewById(R.id.text_notice);
        Button suppressButton = (Button) view.findViewById(R.id.button_suppress);
        Button closeButton = (Button) view.findViewById(R.id.button_ok);

        suppressButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        if (mCloseOnly) {
            suppressButton.setVisibility(View.GONE);
            closeButton.setText(R.string.confirm);
        } else {
            noticeText.setVisibility(View.INVISIBLE);
        }

        // Builds an android.resource URI for the bundled raw video, so VideoView plays it from the
        // app package.
        videoCommission.setVideoURI(Uri.parse("android.resource://" + requireContext().getPackageName() + "/" + R.raw.life_area_guide));
        videoCommission.requestFocus();
        // Looping and starting inside the prepared callback means playback begins only once the
        // media is ready, then repeats indefinitely.
        videoCommission.setOnPreparedListener(mediaPlayer -> {
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
        });

    }

    /**
     * Persists the flag the host activity reads at startup to skip the guide and open the picker
     * directly. Nothing is saved while the fragment is detached.
     */
    private void suppressNotice() {

        Context context = getContext();
        if (context == null) return;

        Settings.saveSuppressNoticeAboutLifeArea(context.getApplicationContext(), true);

    }

    /**
     * Throws at attach time if the host can't receive close events, rather than failing on the
     * first click.
     */
    @Override
    public void onAttach(Context context) {

        super.onAttach(context);

        if (context instanceof OnCloseListener) {
            mListener = (OnCloseListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnCloseListener");
        }

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.button_suppress:
                suppressNotice();
                // falls through: suppressing the notice also closes the guide
            case R.id.button_ok:
                mListener.onClose(this);
                break;
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            mCloseOnly = args.getBoolean(ARG_CLOSE_ONLY);
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_life_area_guide, container, false);

        setupWidget(view);

        return view;

    }

}
