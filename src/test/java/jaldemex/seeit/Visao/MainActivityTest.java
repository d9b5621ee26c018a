/*
 * Launches MainActivity under Robolectric with Iniciar's helpers and checks what it does with the
 * camera, the recognised text, the beep, the speech, the settings and the menu. abrir gives the
 * device a back camera and may grant the permission, quadro turns texto.png into an NV21 frame of
 * the preview size, and entregarQuadro pushes it through the preview callback and waits for the
 * main thread. The text recognizer runs the tesseract program, so the frame tests expect its
 * reading of the picture. Settings are written to SharedPreferences before abrir, so the activity
 * starts with them.
 */
package jaldemex.seeit.Visao;

import static jaldemex.seeit.Iniciar.abrir;
import static jaldemex.seeit.Iniciar.camera;
import static jaldemex.seeit.Iniciar.campo;
import static jaldemex.seeit.Iniciar.entregarQuadro;
import static jaldemex.seeit.Iniciar.quadro;
import static jaldemex.seeit.Iniciar.superficie;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.media.ToneGenerator;
import android.speech.tts.TextToSpeech;
import android.view.SurfaceHolder;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import jaldemex.seeit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToneGenerator;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * A relative path, so it resolves against the working directory the tests run in.
     */
    private static final File TEXTO = new File("src/test/resources/texto.png");

    /**
     * commit writes synchronously, so the value is stored before the activity is built.
     */
    private static void salvar(String arquivo, String chave, String valor) {
        RuntimeEnvironment.getApplication().getSharedPreferences(arquivo, Context.MODE_PRIVATE)
                .edit().putString(chave, valor).commit();
    }

    private static String texto(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.text_view)).getText().toString();
    }

    /**
     * The last instance is the one the activity made in abrir.
     */
    private static ShadowTextToSpeech fala() {
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
    }

    @Test
    public void semPermissaoPedeAPermissaoEIniciaACameraQuandoConcedida() throws Exception {
        MainActivity activity = abrir(false);
        // Without the permission the activity asks with request code 1001 and opens no camera.
        assertEquals(1001, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertNull(camera(activity));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The grant is recorded first, then the answer is delivered with the same code 1001, after
        // which the preview must be running.
        activity.onRequestPermissionsResult(1001, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(shadowOf(camera(activity)).isPreviewing());
    }

    @Test
    public void comPermissaoACameraAcompanhaASuperficie() throws Exception {
        MainActivity activity = abrir(true);
        Camera camera = camera(activity);
        assertTrue(shadowOf(camera).isPreviewing());

        SurfaceHolder holder = superficie(activity);
        // Destroying the surface on every registered callback must release the camera.
        for (SurfaceHolder.Callback callback : ((ShadowSurfaceView.FakeSurfaceHolder) holder).getCallbacks()) {
            callback.surfaceDestroyed(holder);
        }
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void quadroComTextoMostraBipaEFala() throws Exception {
        MainActivity activity = abrir(true);
        entregarQuadro(activity, quadro(activity, TEXTO));

        TextView textView = activity.findViewById(R.id.text_view);
        // One line per block with a trailing newline; the spoken text at 442 is the same text in
        // lower case.
        assertEquals("Hello World\nPrinted Text\n", textView.getText().toString());
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) textView.getBackground()).getColor());
        assertEquals(ToneGenerator.TONE_CDMA_PIP, ShadowToneGenerator.getPlayedTones().get(0).type());
        assertEquals("hello world\nprinted text\n", fala().getLastSpokenText());
        // QUEUE_FLUSH makes a new reading cut off whatever is still being spoken.
        assertEquals(TextToSpeech.QUEUE_FLUSH, fala().getQueueMode());
    }

    @Test
    public void quadrosComTextoBipamComOMesmoGerador() throws Exception {
        MainActivity activity = abrir(true);
        byte[] quadro = quadro(activity, TEXTO);
        entregarQuadro(activity, quadro);
        // Taken after the first frame so the second one can be checked to reuse the same
        // ToneGenerator.
        Object gerador = campo(activity, "toneGenerator");
        entregarQuadro(activity, quadro);

        assertEquals(2, ShadowToneGenerator.getPlayedTones().size());
        assertSame(gerador, campo(activity, "toneGenerator"));
    }

    @Test
    public void quadroSemTextoMantemOTextoAnterior() throws Exception {
        MainActivity activity = abrir(true);
        byte[] quadro = quadro(activity, TEXTO);
        entregarQuadro(activity, quadro);
        // Filling every byte with 255 gives an all-white picture with no block of text, so the
        // shown text stays and no second tone plays.
        Arrays.fill(quadro, (byte) 255);
        entregarQuadro(activity, quadro);

        assertEquals("Hello World\nPrinted Text\n", texto(activity));
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
    }

    @Test
    public void desativadosNaoBipaEFalaSoNoToque() throws Exception {
        // "Desativar" in both files turns off the beep and the instant speech; the text is still
        // shown and a tap on the preview speaks it.
        salvar("preferencias.MainSinalSonoro", "status", "Desativar");
        salvar("preferencias.MainPronunciaInstantanea", "statusPronuncia", "Desativar");
        MainActivity activity = abrir(true);
        entregarQuadro(activity, quadro(activity, TEXTO));

        assertEquals("Hello World\nPrinted Text\n", texto(activity));
        assertTrue(ShadowToneGenerator.getPlayedTones().isEmpty());
        assertNull(fala().getLastSpokenText());
        activity.findViewById(R.id.surface_view).performClick();
        assertEquals("hello world\nprinted text\n", fala().getLastSpokenText());
    }

    @Test
    public void onInitUsaOIdiomaSalvo() throws Exception {
        salvar("preferencias", "lingua", "en");
        salvar("preferencias", "pais", "US");
        abrir(true);
        // The saved language is applied only after onInit reports SUCCESS, which the test triggers
        // by hand.
        fala().getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(new Locale("en", "US"), fala().getCurrentLanguage());
    }

    @Test
    public void flashLigaEDesligaATochaETrocaOTitulo() throws Exception {
        MainActivity activity = abrir(true);
        // Item 0 of this toolbar's menu is the flash action.
        Toolbar toolbar = activity.findViewById(androidx.appcompat.R.id.action_bar);
        String ativar = activity.getString(R.string.ativar_flash);
        assertEquals(ativar, toolbar.getMenu().getItem(0).getTitle().toString());

        shadowOf(activity).clickMenuItem(R.id.action_flash);
        // The torch can be set because abrir listed off and torch as supported flash modes;
        // otherwise setFlashMode would change nothing.
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera(activity).getParameters().getFlashMode());
        assertEquals(activity.getString(R.string.desativar_flash), toolbar.getMenu().getItem(0).getTitle().toString());

        shadowOf(activity).clickMenuItem(R.id.action_flash);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera(activity).getParameters().getFlashMode());
        assertEquals(ativar, toolbar.getMenu().getItem(0).getTitle().toString());
    }

    @Test
    public void flashSemReconhecedorOperacionalNaoFazNada() throws Exception {
        // A program name that cannot be run makes isOperational false; the activity is built
        // without abrir, and clearing the property in finally keeps later tests on the default
        // program.
        System.setProperty("tesseract", "tesseract-ausente");
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            shadowOf(activity).clickMenuItem(R.id.action_flash);
            Toolbar toolbar = activity.findViewById(androidx.appcompat.R.id.action_bar);
            assertEquals(activity.getString(R.string.ativar_flash), toolbar.getMenu().getItem(0).getTitle().toString());
        } finally {
            System.clearProperty("tesseract");
        }
    }

    @Test
    public void contateNosAbreEmail() throws Exception {
        MainActivity activity = abrir(true);
        shadowOf(activity).clickMenuItem(R.id.action_contate_nos);
        Intent escolha = shadowOf(activity).getNextStartedActivity();
        // The email is wrapped in a chooser, so its fields are read from the chooser's
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, escolha.getAction());
        Intent email = escolha.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", email.getType());
        assertEquals("Contato - App See It", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("contato@mail.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void indicarCompartilhaADescricao() throws Exception {
        MainActivity activity = abrir(true);
        shadowOf(activity).clickMenuItem(R.id.action_indicar);
        // The shared text is likewise inside a chooser intent.
        Intent texto = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", texto.getType());
        assertTrue(texto.getStringExtra(Intent.EXTRA_TEXT).startsWith("O App See It foi desenvolvido"));
    }

    @Test
    public void menuAbreConfiguracoesEAjudaNaOrdemDaAjuda() throws Exception {
        MainActivity activity = abrir(true);
        Toolbar toolbar = activity.findViewById(androidx.appcompat.R.id.action_bar);
        // The help answers name Contate-nos the second and Configurações the third overflow item.
        assertEquals(activity.getString(R.string.contate_nos), toolbar.getMenu().getItem(2).getTitle().toString());
        assertEquals(activity.getString(R.string.configuracoes), toolbar.getMenu().getItem(3).getTitle().toString());

        // getNextStartedActivity takes each started intent off the queue, so every click is
        // checked right after it.
        shadowOf(activity).clickMenuItem(R.id.action_configuracoes);
        assertEquals(MainConfiguracoes.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.action_ajuda);
        assertEquals(MainAjuda.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
