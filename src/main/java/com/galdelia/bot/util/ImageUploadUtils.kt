/*
 * Prepares a picked picture for upload: it decodes the whole image from its URI, shrinks it
 * proportionally when its longer side exceeds the type's limit, and returns the JPEG bytes in a
 * memory stream.
 */
package com.galdelia.bot.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.ByteArrayOutputStream
import java.io.FileNotFoundException

object ImageUploadUtils {

    /**
     * What the picture is for, and so the longest side it is sent with.
     */
    enum class ImageType(val maxSize: Int) {
        USER(512),
        DEVICE(512),
    }

    /**
     * Reads the picture, scales it down so its longest side fits the type, and encodes it as JPEG.
     */
    @JvmStatic
    fun getImageToOutputStream(context: Context, uri: Uri, type: ImageType): ByteArrayOutputStream {
        // A URI the resolver cannot open and data that does not decode as an image both end in
        // FileNotFoundException naming the URI.
        val source = context.contentResolver.openInputStream(uri)?.use {
            BitmapFactory.decodeStream(it)
        } ?: throw FileNotFoundException(uri.toString())

        val longest = maxOf(source.width, source.height)
        val bitmap = if (longest > type.maxSize) {
            // Example: 2000×1000 with limit 512 gives scale 0.256 and a 512×256 result. maxOf(1,
            // …) stops a very thin side from rounding to 0, which createScaledBitmap rejects.
            val scale = type.maxSize.toFloat() / longest
            Bitmap.createScaledBitmap(
                source,
                maxOf(1, (source.width * scale).toInt()),
                maxOf(1, (source.height * scale).toInt()),
                true
            )
        } else {
            source
        }

        val stream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, stream)
        return stream
    }

    private const val JPEG_QUALITY = 90
}
