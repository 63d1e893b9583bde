/*
 * Lets the user pick an image from the gallery, decodes a QR code or barcode from it with ZXing,
 * and returns the decoded text to the caller. The pick request uses code 1000, and
 * onActivityResult handles only that code. A successful decode ends the activity with the text. A
 * failed one shows a toast and keeps the screen open so the user can pick another image.
 * Cancelling the picker does nothing.
 */
package com.dallevik.ycemployee.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.umeng.analytics.MobclickAgent;
import com.dallevik.uiview.utils.ToastUtil;
import com.dallevik.ycemployee.R;

import java.io.InputStream;

/**
 * 扫一扫：由 MainActivity、JsApi 带 zxingConfig 以 startActivityForResult 打开，识别结果以 codedContent
 * 和 RESULT_OK 返回。摄像头是设备，这里的取景框只是占位；识别的是从相册选取的图片（zxing 解码）。
 */
public class ScanActivity extends BaseActivity {

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_scan);
        setTitle("扫一扫");
        setLeftImg(View.VISIBLE, R.mipmap.icon_back_white, null);

        findViewById(R.id.txt_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system picker over external images. Request code 1000 identifies its
                // result below.
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1000);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result with no URI, is ignored, and the screen stays as it was.
        if (requestCode == 1000 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            String content = decode(data.getData());
            if (content == null) {
                ToastUtil.show(this, "未识别到二维码");
            } else {
                Intent intent = new Intent();
                // The caller reads the decoded text from the codedContent extra.
                intent.putExtra("codedContent", content);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * 解码图片中的二维码或条码，识别不到时返回 null
     */
    private String decode(Uri uri) {
        // try-with-resources closes the input stream whether decoding succeeds or throws.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            // If the stream cannot be decoded, bitmap is null and the next line throws. The catch
            // turns this into a null result.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // One ARGB int per pixel: a 1000 by 800 image needs 800,000 ints.
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            // RGBLuminanceSource reduces the pixels to brightness, and HybridBinarizer turns that
            // into the black and white grid the readers scan.
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            // MultiFormatReader tries every supported format. When nothing is found it throws, and
            // the catch block returns null.
            return new MultiFormatReader().decode(binaryBitmap).getText();
        } catch (Exception e) {
            return null;
        }
    }
}
