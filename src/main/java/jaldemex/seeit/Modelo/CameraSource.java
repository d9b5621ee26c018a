/*
 * Opens the camera that faces the requested side, picks the supported preview size and fps range
 * closest to the requested ones, and hands each NV21 preview frame to the Detector on one worker
 * thread. The Builder writes the settings straight into the instance before start reads them.
 * start, stop and setFlashMode are synchronized and share the camera field, which is null whenever
 * no camera is open. The reading flag lets at most one frame be queued or read at a time; frames
 * that arrive meanwhile are dropped instead of piling up.
 */
package jaldemex.seeit.Modelo;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Shows a camera's preview on a SurfaceHolder and hands each preview frame (NV21) to a Detector on
 * a worker thread. Frames that arrive while one is still being read are dropped.
 */
public class CameraSource {

    public static final int CAMERA_FACING_BACK = Camera.CameraInfo.CAMERA_FACING_BACK;

    private final Detector<?> detector;
    /**
     * Defaults of 1024x768 at 30 fps hold unless the Builder changes them.
     */
    private int facing = CAMERA_FACING_BACK;
    private int requestedWidth = 1024;
    private int requestedHeight = 768;
    private float requestedFps = 30.0f;
    /**
     * Null leaves the camera's own focus mode in place.
     */
    private String focusMode;

    private Camera camera;
    private ExecutorService worker;
    /**
     * True from the moment a frame is accepted until the worker has finished reading it.
     */
    private final AtomicBoolean reading = new AtomicBoolean();

    private CameraSource(Detector<?> detector) {
        this.detector = detector;
    }

    /**
     * Opens the camera of the requested facing and starts its preview and frames. Does nothing when
     * it is already started.
     */
    public synchronized void start(SurfaceHolder holder) throws IOException {
        // A second start, for example from a repeated surface callback, neither reopens the camera
        // nor makes a second worker.
        if (camera != null) {
            return;
        }
        int id = idDaCamera();
        // When no camera matches, camera stays null, so a later start can try again.
        if (id < 0) {
            throw new IOException("Nenhuma câmera com a posição pedida.");
        }
        camera = Camera.open(id);
        Camera.Parameters parameters = camera.getParameters();
        // Kept final because the callback reads it: every Frame is labelled with this preview
        // size.
        final Camera.Size tamanho = tamanhoMaisProximo(parameters.getSupportedPreviewSizes());
        parameters.setPreviewSize(tamanho.width, tamanho.height);
        parameters.setPreviewFormat(ImageFormat.NV21);
        int[] faixa = faixaDeFps(parameters.getSupportedPreviewFpsRange());
        // The fps range is set only when the device lists one.
        if (faixa != null) {
            parameters.setPreviewFpsRange(faixa[Camera.Parameters.PREVIEW_FPS_MIN_INDEX], faixa[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
        }
        List<String> focos = parameters.getSupportedFocusModes();
        // An unset or unsupported focus mode is skipped without error.
        if (focusMode != null && focos != null && focos.contains(focusMode)) {
            parameters.setFocusMode(focusMode);
        }
        camera.setParameters(parameters);

        // A single thread keeps detection off the camera callback and reads frames one at a time.
        worker = Executors.newSingleThreadExecutor();
        camera.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(final byte[] data, Camera cam) {
                // The first frame flips false to true and is submitted; while the worker is busy
                // every later frame fails this swap and is dropped.
                if (!reading.compareAndSet(false, true)) {
                    return;
                }
                worker.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            detector.receiveFrame(new Frame.Builder()
                                    .setImageData(ByteBuffer.wrap(data), tamanho.width, tamanho.height, ImageFormat.NV21)
                                    .build());
                        } finally {
                            // Cleared in finally so that a detector exception cannot leave the
                            // flag set, which would block all later frames.
                            reading.set(false);
                        }
                    }
                });
            }
        });
        camera.setPreviewDisplay(holder);
        camera.startPreview();
    }

    /**
     * Ends the preview and the frames and releases the camera.
     */
    public synchronized void stop() {
        if (camera == null) {
            return;
        }
        // The callback is removed before release so that no frame reaches a released camera;
        // setting camera to null lets start open it again.
        camera.stopPreview();
        camera.setPreviewCallback(null);
        camera.release();
        camera = null;
        // shutdown lets a frame already handed to the worker finish.
        worker.shutdown();
    }

    /**
     * Sets the flash mode on the open camera where the camera supports it.
     */
    public synchronized void setFlashMode(String mode) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> modos = parameters.getSupportedFlashModes();
        // An unsupported mode, or a camera that lists no flash modes, leaves the flash as it is.
        if (modos != null && modos.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    /**
     * Returns the first camera id whose facing matches, or -1.
     */
    private int idDaCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == facing) {
                return id;
            }
        }
        return -1;
    }

    private Camera.Size tamanhoMaisProximo(List<Camera.Size> tamanhos) {
        Camera.Size melhor = null;
        int menorDiferenca = Integer.MAX_VALUE;
        for (Camera.Size tamanho : tamanhos) {
            // Distance is the sum of width and height gaps: for 1024x768, 1280x720 scores
            // 256+48=304 and 800x600 scores 224+168=392, so 1280x720 wins; strict less-than keeps
            // the first of equal scores.
            int diferenca = Math.abs(tamanho.width - requestedWidth) + Math.abs(tamanho.height - requestedHeight);
            if (diferenca < menorDiferenca) {
                melhor = tamanho;
                menorDiferenca = diferenca;
            }
        }
        return melhor;
    }

    private int[] faixaDeFps(List<int[]> faixas) {
        if (faixas == null) {
            return null;
        }
        // Ranges are in thousandths of a frame per second, so 30.0f becomes 30000; [15000,30000]
        // scores 15000 and [30000,30000] scores 0 and is chosen.
        int alvo = (int) (requestedFps * 1000.0f);
        int[] melhor = null;
        int menorDiferenca = Integer.MAX_VALUE;
        for (int[] faixa : faixas) {
            int diferenca = Math.abs(alvo - faixa[Camera.Parameters.PREVIEW_FPS_MIN_INDEX])
                    + Math.abs(alvo - faixa[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
            if (diferenca < menorDiferenca) {
                melhor = faixa;
                menorDiferenca = diferenca;
            }
        }
        return melhor;
    }

    /**
     * Each setter writes into the one CameraSource that build returns, so every build call returns
     * that same instance.
     */
    public static class Builder {

        private final CameraSource cameraSource;

        public Builder(Context context, Detector<?> detector) {
            cameraSource = new CameraSource(detector);
        }

        public Builder setFacing(int facing) {
            cameraSource.facing = facing;
            return this;
        }

        public Builder setRequestedPreviewSize(int width, int height) {
            cameraSource.requestedWidth = width;
            cameraSource.requestedHeight = height;
            return this;
        }

        public Builder setRequestedFps(float fps) {
            cameraSource.requestedFps = fps;
            return this;
        }

        public Builder setFocusMode(String mode) {
            cameraSource.focusMode = mode;
            return this;
        }

        public CameraSource build() {
            return cameraSource;
        }
    }
}
