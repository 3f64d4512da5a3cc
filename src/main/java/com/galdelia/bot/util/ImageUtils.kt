/*
 * Makes profile pictures as round bitmaps and builds the intents for picking a new one. An avatar
 * number indexes AVATARS and passes through getBitmap and getProfileIcon; any other number gets
 * the grey placeholder. Picking a photo runs in two steps through cameraOutputUri.
 * getPickImageChooserIntent must run first, because it creates and stores the camera's target.
 * getPickImageResultUri then falls back to whatever the latest chooser stored.
 */
package com.galdelia.bot.util

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Shader
import android.net.Uri
import android.provider.MediaStore
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.galdelia.bot.R

object ImageUtils {

    /**
     * The icon value that means "no avatar chosen"; an edit request leaves the icon out then.
     */
    const val NO_ICON = -1

    /**
     * The avatars, in the order of their icon numbers: the icons of the icon chooser's pages.
     */
    private val AVATARS = intArrayOf(
        R.drawable.hit, R.drawable.block, R.drawable.kick,
        R.drawable.low, R.drawable.sp1, R.drawable.sp2,
        R.drawable.punch, R.drawable.left, R.drawable.slow,
        R.drawable.right, R.drawable.fast, R.drawable.reset,
        R.drawable.record, R.drawable.icon_1, R.drawable.icon_2,
        R.drawable.icon_3, R.drawable.icon_4, R.drawable.icon_5
    )

    /**
     * The camera writes its picture here; the chooser's result falls back to it.
     */
    private var cameraOutputUri: Uri? = null

    /**
     * Draws a drawable (bitmap, vector or shape) into a bitmap of its own size.
     */
    @JvmStatic
    fun getBitmap(context: Context?, @DrawableRes resId: Int): Bitmap {
        // The !! turn a null context or a null drawable into a NullPointerException.
        val drawable = ContextCompat.getDrawable(context!!, resId)!!
        // Drawables with no intrinsic size, such as plain colours, report -1; falling back to 1
        // keeps createBitmap from rejecting the size.
        val width = if (drawable.intrinsicWidth > 0) drawable.intrinsicWidth else 1
        val height = if (drawable.intrinsicHeight > 0) drawable.intrinsicHeight else 1
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, width, height)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * Width and height are applied as given, so the aspect ratio is kept only if the caller keeps
     * it.
     */
    @JvmStatic
    fun scaleBitmap(bitmap: Bitmap, width: Int, height: Int): Bitmap =
        Bitmap.createScaledBitmap(bitmap, width, height, true)

    /**
     * The picture cut to a circle of the given diameter, its centre square scaled to fit.
     */
    @JvmStatic
    fun getProfileIcon(bitmap: Bitmap, size: Int): Bitmap {
        // Example: a 300×200 picture gives side 200 and a crop from x 50, y 0, which keeps the
        // middle of the wider side.
        val side = minOf(bitmap.width, bitmap.height)
        val square = Bitmap.createBitmap(
            bitmap, (bitmap.width - side) / 2, (bitmap.height - side) / 2, side, side
        )
        val scaled = scaleBitmap(square, size, size)
        val output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            // The output starts fully transparent, so only the circle takes the shader's picture
            // and the corners stay clear.
            shader = BitmapShader(scaled, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        }
        Canvas(output).drawCircle(size / 2f, size / 2f, size / 2f, paint)
        return output
    }

    /**
     * The round avatar for an icon number; an unknown number gets the placeholder.
     */
    @JvmStatic
    fun getProfileIconForAvatar(context: Context?, iconId: Int, size: Int): Bitmap {
        // getOrNull sends NO_ICON and any other out-of-range number to the placeholder instead of
        // throwing.
        val resId = AVATARS.getOrNull(iconId) ?: return getPlaceholder(size)
        return getProfileIcon(getBitmap(context, resId), size)
    }

    /**
     * A grey circle shown while the real picture loads.
     */
    @JvmStatic
    fun getPlaceholder(size: Int): Bitmap {
        val output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.LTGRAY }
        Canvas(output).drawCircle(size / 2f, size / 2f, size / 2f, paint)
        return output
    }

    /**
     * A chooser between the gallery and, where the camera can save a picture, the camera.
     */
    @JvmStatic
    fun getPickImageChooserIntent(context: Context): Intent {
        // CATEGORY_OPENABLE limits the gallery to documents that can be opened as a stream.
        val galleryIntent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "image/*"
        }
        val chooser = Intent.createChooser(galleryIntent, null)
        // Every call inserts a fresh, empty image entry and replaces the stored URI; when the
        // insert returns null, the chooser offers the gallery alone.
        cameraOutputUri = context.contentResolver.insert(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues()
        )
        cameraOutputUri?.let {
            val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, it)
            // EXTRA_INITIAL_INTENTS places the camera beside the apps that can answer the gallery
            // intent.
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(cameraIntent))
        }
        return chooser
    }

    /**
     * The picked picture: the gallery's answer, else the camera's output.
     */
    @JvmStatic
    fun getPickImageResultUri(context: Context, data: Intent?): Uri? =
        data?.data ?: cameraOutputUri
}
