/*
 * Runs the life-area flow in a single fragment container. It reads the launch intent, then shows
 * either a guide screen or an area picker, and finishes when the active fragment reports that it
 * closed. Every public startActivity overload goes through createIntent, which packs a guide-only
 * flag, a bot device id and an optional life-area id. The guide comes first when guide-only is set
 * or the suppress-notice setting is off. Closing the guide either finishes the activity
 * (guide-only) or replaces the guide with the picker, and closing the picker always finishes it.
 */
package com.galdelia.bot.lifearea;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.galdelia.bot.R;
import com.galdelia.bot.settings.Settings;
import com.galdelia.bot.util.UIUtils;

public class LifeAreaActivity extends AppCompatActivity implements LifeAreaGuideFragment.OnCloseListener
        , LifeAreaSelectFragment.OnCloseListener {

    /**
     * Keys read back in onCreate on the normal path. Intents carrying a "category" extra use the
     * plain keys "did" and "life_area_id" instead.
     */
    private static final String EXTRA_LIFE_AREA_GUIDE_ONLY = "extra_life_area_guide_only";
    private static final String EXTRA_BOT_DEVICE_ID = "extra_bot_device_id";
    private static final String EXTRA_LIFE_AREA_ID = "extra_life_area_id";

    /**
     * Filled from the launch intent in onCreate and handed to the fragments. mLifeAreaId stays
     * null when no id was given, and the picker then starts on the item whose selected flag is
     * set.
     */
    private boolean mGuideOnly;
    private String mDid;
    private Long mLifeAreaId;

    /**
     * Opens only the guide, with no device or life-area id, so closing the guide finishes the
     * activity instead of reaching the picker.
     */
    public static void startActivity(Context context) {

        startActivity(context, true, null, null);

    }

    /**
     * Opens the flow for a device with no preselected life area, so the picker starts on the item
     * flagged as selected.
     */
    public static void startActivity(Context context, String dId) {

        startActivity(context, false, dId, null);

    }

    public static void startActivity(Context context, String dId, Long lifeAreaId) {

        startActivity(context, false, dId, lifeAreaId);

    }

    private static void startActivity(Context context, boolean guideOnly, String dId, Long lifeAreaId) {

        context.startActivity(createIntent(context, guideOnly, dId, lifeAreaId));

    }

    /**
     * The life-area id is written only when non-null, because a Bundle long has no null value.
     * onCreate then uses hasExtra to tell an absent id from a present one.
     */
    public static Intent createIntent(Context context, boolean guideOnly, String dId, Long lifeAreaId) {

        Intent intent = new Intent(context.getApplicationContext(), LifeAreaActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_LIFE_AREA_GUIDE_ONLY, guideOnly);
        bundle.putString(EXTRA_BOT_DEVICE_ID, dId);
        if (lifeAreaId != null) {
            bundle.putLong(EXTRA_LIFE_AREA_ID, lifeAreaId);
        }
        intent.putExtras(bundle);

        return intent;

    }

    /**
     * Adds rather than replaces, since it runs only on first creation, when the container is still
     * empty.
     */
    private void showLifeAreaGuide() {

        LifeAreaGuideFragment fragment = LifeAreaGuideFragment.newInstance(mGuideOnly);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();

    }

    /**
     * replace is true when swapping out the guide after it closes. It is false when the picker is
     * the first fragment placed in the empty container.
     */
    private void showLifeAreaSelect(boolean replace) {

        LifeAreaSelectFragment fragment = LifeAreaSelectFragment.newInstance(mDid, mLifeAreaId);
        if (replace) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, fragment).commit();
        } else {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment).commit();
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_life_area);
        UIUtils.setTaskDescription(this);

        // Outside touches don't finish the activity, so the flow ends through the fragments' close
        // callbacks.
        setFinishOnTouchOutside(false);

        Intent intent = getIntent();
        // Without an intent there is nothing to configure the flow from.
        if (intent == null) {
            finish();
            return;
        }

        // Intents carrying "category" use other keys, with the id as a string. A missing or
        // non-numeric id becomes null, so the picker then starts from the selected flag.
        // mGuideOnly stays false on this path.
        if (intent.hasExtra("category")) {
            mDid = intent.getStringExtra("did");
            try {
                mLifeAreaId = Long.valueOf(intent.getStringExtra("life_area_id"));
            } catch (Exception e) {
                mLifeAreaId = null;
            }
        } else {
            mGuideOnly = intent.getBooleanExtra(EXTRA_LIFE_AREA_GUIDE_ONLY, false);
            mDid = intent.getStringExtra(EXTRA_BOT_DEVICE_ID);
            // The hasExtra check keeps mLifeAreaId null when the id is absent; otherwise
            // getLongExtra would return its 0 default.
            if (intent.hasExtra(EXTRA_LIFE_AREA_ID)) {
                mLifeAreaId = intent.getLongExtra(EXTRA_LIFE_AREA_ID, 0);
            }
        }
        // A recreated activity keeps the fragment restored in the container.
        if (savedInstanceState != null) {
            return;
        }
        // Example: with guide-only false and the suppress setting true, the picker opens directly.
        // With guide-only true or the suppress setting false, the guide opens first.
        if (mGuideOnly || !Settings.isSuppressNoticeAboutLifeArea(getApplicationContext())) {
            showLifeAreaGuide();
        } else {
            showLifeAreaSelect(false);
        }

    }

    /**
     * In guide-only mode the guide is the whole flow. Otherwise the picker takes the guide's place
     * in the same container.
     */
    @Override
    public void onClose(LifeAreaGuideFragment fragment) {

        if (mGuideOnly) {
            finish();
        } else {
            showLifeAreaSelect(true);
        }

    }

    /**
     * Fires on cancel, or after a successful save is acknowledged in the picker's dialog.
     */
    @Override
    public void onClose(LifeAreaSelectFragment fragment) {

        finish();

    }

}
