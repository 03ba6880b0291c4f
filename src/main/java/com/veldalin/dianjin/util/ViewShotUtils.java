/*
 * Turns a laid-out view into a bitmap, for example a share poster, and renders text as a QR code
 * into an ImageView.
 */
package com.veldalin.dianjin.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public class ViewShotUtils {
    /**
     * Side of the square QR bitmap in pixels, 400 x 400 = 160000 pixels.
     */
    private static final int QR_SIZE = 400;

    /**
     * 把已布局的 View 画成图片，宽或高为 0 时为 null
     */
    public static Bitmap viewToBitmap(View view) {
        // A view that has not been measured has zero size, and createBitmap would throw on it.
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        // ARGB_8888 takes 4 bytes per pixel, so a 1080x1920 view needs about 8 MB.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * 生成 text 的二维码并显示
     */
    public static void showQrCode(ImageView imageView, String text) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
            int[] pixels = new int[QR_SIZE * QR_SIZE];
            for (int y = 0; y < QR_SIZE; y++) {
                for (int x = 0; x < QR_SIZE; x++) {
                    // Row-major index: the pixel at x=3, y=2 lands at 2*400+3 = 803.
                    pixels[y * QR_SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            imageView.setImageBitmap(Bitmap.createBitmap(pixels, QR_SIZE, QR_SIZE, Bitmap.Config.ARGB_8888));
        } catch (Exception e) {
            // Encoding failures, such as empty text, clear the image instead of throwing.
            imageView.setImageDrawable(null);
        }
    }
}
