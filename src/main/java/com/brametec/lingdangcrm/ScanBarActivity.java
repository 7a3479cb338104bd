/*
 * A full-screen barcode scanner. onCreate builds a title bar with a back link and a sweeping
 * scan-line animation. Once the CameraX provider future resolves, it binds a preview and an image
 * analysis to the back camera. Each analyzed frame goes to ML Kit; the first decoded barcode is
 * wrapped as JSON, passed to the static callbackfun, a beep plays and the activity finishes.
 * onPause unbinds the camera and releases the player, and onDestroy closes the scanner.
 */
package com.brametec.lingdangcrm;

import android.animation.ObjectAnimator;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;

import org.json.JSONObject;

import java.util.concurrent.ExecutionException;

public class ScanBarActivity extends AppCompatActivity {
    private PreviewView previewView;
    private ProcessCameraProvider cameraProvider;
    private BarcodeScanner scanner;
    /**
     * Static and set from outside; when it is null the scan result is only logged.
     */
    public static CallBackFunction callbackfun;
    private MediaPlayer mediaPlayer;
    public  LinearLayout linebackobj;
    public TextView tvback;
    public TextView tvtitle;
    public float titleTextSize = 15f;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        RelativeLayout relativeLayout = findViewById(R.id.titleid);

        int color = getResources().getColor(R.color.topcolor, null);
        relativeLayout.setBackgroundColor(color);
        tvtitle = findViewById(R.id.re_title);

        ImageView imageView = findViewById(R.id.imgback);
        imageView.setImageResource(R.mipmap.back);
        tvback = findViewById(R.id.backid);
        tvback.setTextSize(titleTextSize);
        tvback.setText("返回");
        linebackobj = findViewById(R.id.lineback);
        linebackobj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScanBarActivity.this.finish();
            }
        });

        previewView = findViewById(R.id.previewView);
        setupCamera();
        setupScannerLineAnimation() ;
    }

    private void setupCamera() {
        ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(this);

        // The listener runs on the main thread after the provider is ready, so binding happens
        // there; failures of the future are caught and ignored, leaving the preview blank.
        cameraProviderFuture.addListener(() -> {
            try {
                cameraProvider = cameraProviderFuture.get();
                bindCameraUseCases();
            } catch (ExecutionException | InterruptedException e) {
            }
        }, ContextCompat.getMainExecutor(this));
    }
    private void bindCameraUseCases() {
        Preview preview = new Preview.Builder().build();
        CameraSelector cameraSelector = new CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_BACK).build();

        preview.setSurfaceProvider(previewView.getSurfaceProvider());
        ImageAnalysis imageAnalysis = new ImageAnalysis.Builder()
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .build();

        imageAnalysis.setAnalyzer(ContextCompat.getMainExecutor(this),this::analyzeImage);


        // Unbinding first clears any earlier binding, for example after a resume, before the two
        // use cases are attached to this activity's lifecycle.
        cameraProvider.unbindAll();
        cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageAnalysis);
        Log.v("appdebug，bindCameraUseCases","");
    }

    /**
     * Each frame must be closed or CameraX stops delivering new ones. The complete listener closes
     * it after ML Kit finishes, and the catch path closes it when setup throws.
     */
    private void analyzeImage(ImageProxy imageProxy) {
        try {
            InputImage inputImage = InputImage.fromMediaImage(imageProxy.getImage(), imageProxy.getImageInfo().getRotationDegrees());
            // The scanner client is created lazily on the first frame and kept for the rest of the
            // activity, then closed in onDestroy.
            if (scanner == null) scanner = BarcodeScanning.getClient();
            scanner.process(inputImage)
                    .addOnSuccessListener(barcodes -> {
                        for (Barcode barcode : barcodes) {
                            if (isFinishing()) break;
                            String data = barcode.getRawValue();
                            // JSONObject.quote escapes the raw value, so quotes or backslashes in
                            // the barcode keep the JSON valid; "ABC" yields
                            // {"code":"1","qrcode":"ABC"}.
                            String okstr ="{\"code\":\"1\",\"qrcode\":" + JSONObject.quote(data) + "}";
                            Log.v("appdebug，ScanQR data：",okstr);
                            if( callbackfun != null)
                                callbackfun.onCallBack(okstr);
                            if (cameraProvider != null) {
                                imageProxy.close();
                            }
                            mediaPlayer = MediaPlayer.create(this, R.raw.beep);
                            mediaPlayer.start();
                            mediaPlayer.setOnCompletionListener(mp -> {
                                mediaPlayer.release();
                                mediaPlayer = null;
                            });
                            // finish is called after the first barcode, and isFinishing stops the
                            // loop from handling the others in the same frame.
                            ScanBarActivity.this.finish();
                        }
                    })
                    .addOnFailureListener(e -> Log.e("appdebug，Barcode Scanner", "Barcode scanning failed", e))
                    .addOnCompleteListener(task -> imageProxy.close());
        } catch (Exception e) {
            Log.e("appdebug，CameraXApp", "Failed to process image. Error: " + e.getMessage());
            imageProxy.close();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (cameraProvider != null) {
            cameraProvider.unbindAll();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (scanner != null) scanner.close();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void setupScannerLineAnimation() {
        final View scannerLine = findViewById(R.id.scanner_line);
        final View previewView = findViewById(R.id.previewView);

        // post defers the work until layout, when getHeight and getTop return real sizes instead
        // of 0.
        previewView.post(new Runnable() {
            @Override
            public void run() {
                float previewHeight = previewView.getHeight();
                float startY = previewView.getTop();
                float endY =  previewView.getTop() + previewHeight;

                // The line moves from the top to the bottom edge of the preview over 2 seconds and
                // back, without end; for a preview with top 100 and height 800 it sweeps between
                // 100 and 900.
                ObjectAnimator anim = ObjectAnimator.ofFloat(scannerLine, "translationY", startY, endY);
                anim.setInterpolator(new LinearInterpolator()); // 线性插值器，确保动画速度恒定
                anim.setDuration(2000); // 动画持续时间，例如2秒
                anim.setRepeatCount(ObjectAnimator.INFINITE); // 无限重复动画
                anim.setRepeatMode(ObjectAnimator.REVERSE); // 结束后反向播放动画，形成上下移动效果
                anim.start();
            }
        });

    }


}
