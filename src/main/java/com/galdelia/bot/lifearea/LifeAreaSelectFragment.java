/*
 * Lets the user page through a device's life areas, one card fragment per page, and save the shown
 * card's area and size. onCreateView builds the view, and the list is fetched on every onResume
 * and handed to the pager adapter. The pager then jumps to the requested id or, without one, to
 * the item flagged as selected. Saving sends the current card's id and size, and after a
 * successful save a dialog shows the returned message. Dismissing that dialog closes through
 * OnCloseListener, as does the cancel button. Side padding is set once, after the first layout, to
 * centre the card width in the pager.
 */
package com.galdelia.bot.lifearea;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.galdelia.bot.BoTApplication;
import com.galdelia.bot.R;
import com.galdelia.bot.api.LifeAreaApi;
import com.galdelia.bot.api.model.LifeAreaDataModel;
import com.galdelia.bot.database.BoTDataHelper;

import io.realm.Realm;

import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class LifeAreaSelectFragment extends Fragment implements View.OnClickListener,
        ViewTreeObserver.OnGlobalLayoutListener {

    private static final String ARG_DID = "did";
    private static final String ARG_LIFE_AREA_ID = "life_area_id";

    private String mDid;
    /**
     * Null means no specific area was requested. It is set only when the argument key exists.
     */
    private Long mLifeAreaId;

    private OnCloseListener mListener;
    private LifeAreaPagerAdapter mAdapter;
    private ViewPager mViewPager;
    private CircleIndicator mIndicator;

    public interface OnCloseListener {
        void onClose(LifeAreaSelectFragment fragment);
    }

    /**
     * The id is written only when non-null, and onCreate checks containsKey, so a null id stays
     * null on the other side.
     */
    public static LifeAreaSelectFragment newInstance(String did, Long lifeAreaId) {

        LifeAreaSelectFragment fragment = new LifeAreaSelectFragment();
        Bundle args = new Bundle();
        args.putString(ARG_DID, did);
        if (lifeAreaId != null) {
            args.putLong(ARG_LIFE_AREA_ID, lifeAreaId);
        }
        fragment.setArguments(args);

        return fragment;

    }

    /**
     * A failed fetch is ignored and the pager is left unchanged. The first match wins, and if
     * nothing matches, page 0 is shown. Example: ids [5, 9, 12] with mLifeAreaId 9 give page 1.
     * With mLifeAreaId null and only the third item flagged selected, they give page 2.
     */
    private void getLifeAreaList() {

        Context context = getContext();
        if (context == null) return;

        LifeAreaApi.getLifeAreaList(context.getApplicationContext(), mDid, new LifeAreaApi.OnGetLifeAreaListCallback() {

            @Override
            public void onGetLifeAreaList(boolean success, String message, List<LifeAreaDataModel> lifeAreaDataList) {

                if (!success) {
                    return;
                }

                mAdapter.setLifeAreaData(lifeAreaDataList);
                int currentItem = 0;
                for (int i = 0; i < lifeAreaDataList.size(); i++) {
                    boolean matched = false;
                    if (mLifeAreaId == null) {
                        matched = lifeAreaDataList.get(i).getSelected();
                    } else {
                        matched = lifeAreaDataList.get(i).getId() == mLifeAreaId;
                    }
                    if (matched) {
                        currentItem = i;
                        break;
                    }
                }
                // Jumps without animation and then binds the indicator. With one page or none, the
                // dots are hidden.
                mViewPager.setCurrentItem(currentItem, false);
                mIndicator.setViewPager(mViewPager);
                mIndicator.setVisibility(lifeAreaDataList.size() > 1 ? View.VISIBLE : View.INVISIBLE);

            }

        });

    }

    /**
     * Reads the card at the current page through the adapter's getItem and sends nothing if that
     * returns null. Only a successful save shows the dialog and leads to closing; on failure the
     * picker stays open.
     */
    private void saveLifeArea() {

        Context context = getContext();
        if (context == null) return;

        LifeAreaCardFragment fragment = (LifeAreaCardFragment) mAdapter
                .getItem(mViewPager.getCurrentItem());
        if (fragment == null) return;

        LifeAreaApi.setLifeArea(context.getApplicationContext(), mDid, fragment.getLifeAreaId()
                , fragment.getAreaSize(), new LifeAreaApi.OnSetLifeAreaCallback() {

            @Override
            public void onSetLifeArea(boolean success, final String message) {

                if (success) {
                    // onAny routes the dialog's button to the close callback, so acknowledging the
                    // message ends the flow.
                    new MaterialDialog.Builder(context)
                            .title(null)
                            .content(message)
                            .cancelable(true)
                            .positiveText(R.string.ok)
                            .onAny(new MaterialDialog.SingleButtonCallback() {

                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    mListener.onClose(LifeAreaSelectFragment.this);
                                }

                            })
                            .show();
                }

            }

        });

    }

    /**
     * Needs the pager's measured width, so it runs only from onGlobalLayout. Example: a 1080 px
     * pager and a 900 px card width give 90 px on each side. Top and bottom use the normal
     * padding.
     */
    private void setViewPagerPadding() {

        int padding = (mViewPager.getWidth() - getResources()
                .getDimensionPixelSize(R.dimen.life_area_card_view_width)) / 2;
        int normalPadding = getResources().getDimensionPixelOffset(R.dimen.padding_normal);
        mViewPager.setPadding(padding, normalPadding, padding, normalPadding);

    }

    /**
     * Reads the device name from Realm and closes the instance right after reading. An empty name
     * falls back to a generic string, and the name fills both the title and the description.
     */
    private void setupWidget(View view) {

        Realm realm = BoTApplication.getRealmDefaultInstance(getContext());
        String defaultName = BoTDataHelper.getBoT(realm, mDid).getName();
        realm.close();

        TextView titleText = (TextView) view.findViewById(R.id.text_title);
        mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
        mIndicator = (CircleIndicator) view.findViewById(R.id.indicator);
        TextView descriptionText = (TextView) view.findViewById(R.id.text_description);
        View cancelButton = (Button) view.findViewById(R.id.button_cancel);
        View saveButton = (Button) view.findViewById(R.id.button_ok);

        cancelButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        if (TextUtils.isEmpty(defaultName)) {
            defaultName = getResources().getString(R.string.your_bot);
        }
        titleText.setText(getResources().getString(R.string.apply_life_area, defaultName));
        descriptionText.setText(getResources().getString(R.string.select_area_guide, defaultName));

        mAdapter = new LifeAreaPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mViewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.life_area_card_view_margin));
        // The pager has no width until it is laid out, so the padding waits for onGlobalLayout.
        mViewPager.getViewTreeObserver().addOnGlobalLayoutListener(this);

    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);

        // Throws at attach time if the host can't receive close events.
        if (context instanceof OnCloseListener) {
            mListener = (OnCloseListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnCloseListener");
        }

    }

    /**
     * Cancel closes immediately. OK closes only after a successful save is acknowledged.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.button_cancel:
                mListener.onClose(this);
                break;
            case R.id.button_ok:
                saveLifeArea();
                break;
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            mDid = args.getString(ARG_DID);
            if (args.containsKey(ARG_LIFE_AREA_ID)) {
                mLifeAreaId = args.getLong(ARG_LIFE_AREA_ID);
            }
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_life_area_select, container, false);

        setupWidget(view);

        return view;

    }

    @Override
    public void onGlobalLayout() {

        // Removes itself first, so the padding is computed once and not on every later layout
        // pass.
        mViewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        setViewPagerPadding();

    }

    /**
     * Refetches on each resume, so returning to the screen reloads the list and recomputes the
     * current page.
     */
    @Override
    public void onResume() {

        super.onResume();

        getLifeAreaList();

    }

}
