/*
 * Shows six image buttons, each holding a scaled bitmap of one drawable resource ID from a list
 * passed in the arguments, and reports taps to the host activity. newInstance puts the list in a
 * Bundle, and onCreate reads it into mIconResources. onCreateView inflates the layout, and
 * setupWidget pairs button i with resource i. The shared click listener maps a tapped view ID back
 * to its position and passes the matching resource ID to the listener. That listener is set in
 * onAttach and cleared in onDetach, so the host must implement OnIconFragmentListener.
 */
package com.galdelia.bot.owner;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galdelia.bot.R;
import com.galdelia.bot.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class IconFragment extends Fragment {

    private static final String ARG_ICONS_RESOURCES = "icon_resources";
    /**
     * Button view IDs in display order. Position k here pairs with position k of the resource
     * list, so that list must hold at least six entries, because setupWidget reads one for each
     * button.
     */
    private static final List<Integer> IMAGE_BUTTON_LIST = new ArrayList<Integer>() {{
        add(R.id.imageButton_icon_1);
        add(R.id.imageButton_icon_2);
        add(R.id.imageButton_icon_3);
        add(R.id.imageButton_icon_4);
        add(R.id.imageButton_icon_5);
        add(R.id.imageButton_icon_6);
    }};

    /**
     * Set in onCreate from the arguments, before onCreateView reads it.
     */
    private List<Integer> mIconResources = null;
    private OnIconFragmentListener mListener = null;

    /**
     * Shared by all six buttons. Tapping imageButton_icon_3 gives index 2, so the third resource
     * ID in the list is reported.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final int tappedViewId = view.getId();
            final int listIndex = IMAGE_BUTTON_LIST.indexOf(tappedViewId);
            final int resourceId = mIconResources.get(listIndex);
            // Taps that arrive after onDetach find no listener and are ignored.
            if (mListener != null) {
                mListener.onTapIcon(resourceId);
            }
        }
    };

    /**
     * Fragment instance 생성합니다.
     * @param resources icon resource list
     * @return IconFragment instance
     */
    public static IconFragment newInstance(ArrayList<Integer> resources) {
        IconFragment fragment = new IconFragment();
        Bundle bundle = new Bundle();
        // Keeping the list in the arguments lets it survive when the system recreates the
        // fragment.
        bundle.putIntegerArrayList(ARG_ICONS_RESOURCES, resources);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Activity 를 listener 로 설정합니다.
     * @param activity to attach
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // A host that does not implement the interface makes attaching fail with a
        // RuntimeException.
        if (activity instanceof OnIconFragmentListener) {
            mListener = (OnIconFragmentListener) activity;
        } else {
            throw new RuntimeException(activity.toString() + " must implement OnIconFragmentListener");
        }
    }

    /**
     * Fragment 를 생성합니다. argument 가 있다면 parse 합니다.
     * @param savedInstanceState saved instance
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Reads back the list that newInstance stored under the same key.
            mIconResources = getArguments().getIntegerArrayList(ARG_ICONS_RESOURCES);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passes false for attachToRoot because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_icon, container, false);
        setupWidget(view);
        return view;
    }

    /**
     * listener 를 해제합니다.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    private void setupWidget(View v) {
        Context appContext = getActivity().getApplicationContext();
        for (int i = 0; i < IMAGE_BUTTON_LIST.size(); i++) {
            final ImageButton imageButton = v.findViewById(IMAGE_BUTTON_LIST.get(i));
            imageButton.setOnClickListener(mOnClickListener);

            // The dimension is in pixels and is truncated to an int. It is used for both width and
            // height, so every icon comes out square.
            final int scaleSize = (int) appContext.getResources().getDimension(R.dimen.icon_fragment_image_button_size);

            // Loads the i-th resource and scales it to the button size before showing it.
            final Bitmap bitmap = ImageUtils.getBitmap(appContext, mIconResources.get(i));
            final Bitmap scaledBitmap = ImageUtils.scaleBitmap(bitmap, scaleSize, scaleSize);
            imageButton.setImageBitmap(scaledBitmap);
        }
    }

    /**
     * icon 을 선택할 때 activity interface 를 정의합니다.
     */
    public interface OnIconFragmentListener {
        /**
         * icon 을 선택했을 때 호출되는 함수입니다
         * @param resourceId selected icon drawable resources id
         */
        void onTapIcon(int resourceId);
    }
}
