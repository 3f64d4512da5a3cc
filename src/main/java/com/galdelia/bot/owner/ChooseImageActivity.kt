/*
 * Lets the user set a bot's picture either from an icon in a three-page pager or from a photo
 * picked through a chooser intent. Both paths end in ChooseImageViewModel.updateDeviceImage with
 * the bot's device id, an image Uri and an icon number, which is NO_ICON for a photo. The activity
 * closes when the update succeeds. When it fails it shows a toast and stays open for another try.
 */
package com.galdelia.bot.owner

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.galdelia.bot.R
import com.galdelia.bot.util.ImageUtils
import me.relex.circleindicator.CircleIndicator
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.io.File

/**
 * ボットの画像を選ぶ。アイコンのページから選ぶか、写真を選ぶ。 //
 */
class ChooseImageActivity : AppCompatActivity(), IconFragment.OnIconFragmentListener {

    private val viewModel: ChooseImageViewModel by viewModel()

    /**
     * Read from the intent on every access. An intent without the extra yields an empty id rather
     * than an error.
     */
    private val did: String
        get() = intent.getStringExtra(EXTRA_BOT_DEVICE_ID) ?: ""

    private val pickImageLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult
            ImageUtils.getPickImageResultUri(applicationContext, result.data)?.let {
                viewModel.updateDeviceImage(did, it, ImageUtils.NO_ICON)
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_image)

        val pager = findViewById<ViewPager>(R.id.pager)
        pager.adapter = IconFragmentPagerAdapter(supportFragmentManager)
        findViewById<CircleIndicator>(R.id.indicator).setViewPager(pager)

        findViewById<android.view.View>(R.id.photo).setOnClickListener {
            pickImageLauncher.launch(ImageUtils.getPickImageChooserIntent(applicationContext))
        }

        viewModel.updated.observe(this) { event ->
            event.getContentIfNotHandled()?.let { isSuccess ->
                if (isSuccess) finish()
                else Toast.makeText(this, R.string.failed_to_upload_bot_image, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * アイコンは番号と、その絵を写真として送る。番号はページの並び順。 //
     */
    override fun onTapIcon(resourceId: Int) {
        // The icon number is the position in the three pages joined in order. For example, if page
        // 1 held 8 icons, the second icon of page 2 would be number 9. A resource found on no page
        // gives -1.
        val icons = IconFragmentPagerAdapter.getPage1Icons() +
                IconFragmentPagerAdapter.getPage2Icons() +
                IconFragmentPagerAdapter.getPage3Icons()
        // Always the same cache file, so each tap overwrites the previous icon image. PNG is
        // lossless, so the quality value of 100 has no effect.
        val file = File(cacheDir, "bot_icon.png")
        file.outputStream().use {
            ImageUtils.getBitmap(this, resourceId).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        viewModel.updateDeviceImage(did, Uri.fromFile(file), icons.indexOf(resourceId))
    }

    companion object {
        const val EXTRA_BOT_DEVICE_ID = "extra_bot_device_id"

        fun createIntent(context: Context, did: String): Intent =
            Intent(context, ChooseImageActivity::class.java).putExtra(EXTRA_BOT_DEVICE_ID, did)
    }
}
