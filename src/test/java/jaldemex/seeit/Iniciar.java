package jaldemex.seeit;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.Camera;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import jaldemex.seeit.Visao.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToneGenerator;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.imageio.ImageIO;

/**
 * Starts the app under Robolectric as Android's launcher would, does the device's part (a back
 * camera with a torch, the camera permission, the preview surface, the speech engine) and shows it
 * the picture given with -Dfoto as one camera frame:
 * mvn -q test -Dtest=Iniciar -Dfoto=src/test/resources/texto.png
 * The tests use its steps too.
 */
@RunWith(RobolectricTestRunner.class)
public class Iniciar {

    @Test
    public void iniciar() throws Exception {
        MainActivity activity = abrir(true);
        TextToSpeech textToSpeech = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(textToSpeech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        entregarQuadro(activity, quadro(activity, new File(System.getProperty("foto"))));
        System.out.println("text_view: " + ((TextView) activity.findViewById(R.id.text_view)).getText());
        System.out.println("falado: " + shadowOf(textToSpeech).getLastSpokenText());
        System.out.println("tons: " + ShadowToneGenerator.getPlayedTones().size());
    }

    /**
     * Gives the device a back camera with a torch, grants the camera permission when asked to,
     * launches MainActivity and creates its preview surface.
     */
    public static MainActivity abrir(boolean permissao) throws Exception {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        if (permissao) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SurfaceHolder holder = superficie(activity);
        for (SurfaceHolder.Callback callback : ((ShadowSurfaceView.FakeSurfaceHolder) holder).getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        Camera camera = camera(activity);
        if (camera != null) {
            shadowOf(camera.getParameters()).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_TORCH);
        }
        return activity;
    }

    public static SurfaceHolder superficie(MainActivity activity) {
        SurfaceView surfaceView = activity.findViewById(R.id.surface_view);
        return ((ShadowSurfaceView) Shadow.extract(surfaceView)).getFakeSurfaceHolder();
    }

    /**
     * The camera that MainActivity's CameraSource has open, or null.
     */
    public static Camera camera(MainActivity activity) throws Exception {
        return (Camera) campo(campo(activity, "cameraSource"), "camera");
    }

    /**
     * The picture, scaled to the camera's preview size, as an NV21 frame.
     */
    public static byte[] quadro(MainActivity activity, File foto) throws Exception {
        Camera.Size tamanho = camera(activity).getParameters().getPreviewSize();
        BufferedImage cinza = new BufferedImage(tamanho.width, tamanho.height, BufferedImage.TYPE_BYTE_GRAY);
        cinza.createGraphics().drawImage(ImageIO.read(foto), 0, 0, tamanho.width, tamanho.height, null);
        byte[] y = ((DataBufferByte) cinza.getRaster().getDataBuffer()).getData();
        byte[] nv21 = Arrays.copyOf(y, y.length * 3 / 2);
        Arrays.fill(nv21, y.length, nv21.length, (byte) 128);
        return nv21;
    }

    /**
     * Delivers the frame to the camera's preview callback, waits until it has been read and runs
     * what that posted to the main thread.
     */
    public static void entregarQuadro(MainActivity activity, byte[] quadro) throws Exception {
        shadowOf(camera(activity)).invokePreviewCallback(quadro);
        AtomicBoolean lendo = (AtomicBoolean) campo(campo(activity, "cameraSource"), "reading");
        for (int i = 0; i < 600 && lendo.get(); i++) {
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Object campo(Object objeto, String nome) throws Exception {
        Field field = objeto.getClass().getDeclaredField(nome);
        field.setAccessible(true);
        return field.get(objeto);
    }
}
