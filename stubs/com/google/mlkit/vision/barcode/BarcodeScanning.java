// Stand-in for ML Kit's BarcodeScanning (com.google.mlkit.vision.barcode): its scanner decodes
// every barcode in a frame with ZXing.
package com.google.mlkit.vision.barcode;

import android.graphics.Bitmap;

import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.client.result.URIParsedResult;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.util.ArrayList;
import java.util.List;

public final class BarcodeScanning {
    private BarcodeScanning() {}

    public static BarcodeScanner getClient() {
        return new BarcodeScanner() {
            @Override
            public List<Barcode> process(Bitmap frame) {
                int width = frame.getWidth();
                int height = frame.getHeight();
                int[] pixels = new int[width * height];
                frame.getPixels(pixels, 0, width, 0, 0, width, height);
                BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
                List<Barcode> barcodes = new ArrayList<>();
                try {
                    // Decoding runs on the calling thread and the list comes back at once, whereas
                    // ML Kit's scanner takes an InputImage and returns a Task.
                    for (Result result : new GenericMultipleBarcodeReader(new MultiFormatReader()).decodeMultiple(bitmap)) {
                        ParsedResult parsed = ResultParser.parseResult(result);
                        Barcode.UrlBookmark url = parsed instanceof URIParsedResult
                                ? new Barcode.UrlBookmark(((URIParsedResult) parsed).getTitle(), ((URIParsedResult) parsed).getURI())
                                : null;
                        barcodes.add(new Barcode(result.getText(), url));
                    }
                } catch (NotFoundException e) {
                    // no barcode in this frame
                }
                return barcodes;
            }

            @Override
            public void close() {
            }
        };
    }
}
