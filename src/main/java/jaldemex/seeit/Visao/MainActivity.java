/*
 * Runs a live camera preview, passes each frame to a Play Services text recognizer, shows the
 * recognized text over the preview, and can beep and speak it. onCreate reads three stored
 * settings (language, beep, instant speech) into fields and builds the recognizer. Only if the
 * recognizer is operational does it build the camera source, the surface callback that starts and
 * stops the camera, and the processor that handles results. The processor posts every non-empty
 * detection to the UI thread, which updates the text view, the beep and the speech. The options
 * menu leads to sharing, flash, settings and help, and the lifecycle methods stop or release the
 * speech engine, tone generator and recognizer.
 */
package jaldemex.seeit.Visao;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ShareCompat;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.text.TextBlock;
import com.google.android.gms.vision.text.TextRecognizer;

import jaldemex.seeit.Modelo.CameraSource;
import jaldemex.seeit.R;

import java.util.Locale;

public class MainActivity extends AppCompatActivity implements TextToSpeech.OnInitListener{

    /**
     * Request code that links the permission request made in surfaceCreated to the result handled
     * in onRequestPermissionsResult.
     */
    private static final int REQUEST_CAMERA_PERMISSION_ID = 1001;

    private SurfaceView cameraView;
    private TextView textView;
    private StringBuilder stringBuilder;
    /**
     * Torch state used by flash(): "Inativo" is off and "Ativo" is on; it starts as off.
     */
    private String flashMode = "Inativo";
    /**
     * Kept by onCreateOptionsMenu so that flash() can change the icon and title of item 0.
     */
    private Menu menu;

    private Intent intent;

    private TextToSpeech textToSpeech;
    /**
     * Language and country codes from the "preferencias" file, default pt and BR; onInit combines
     * them into the speech Locale.
     */
    private String lingua = "";
    private String pais = "";
    private SharedPreferences prefs;
    private ToneGenerator toneGenerator;
    /**
     * Beep setting: "Ativar" beeps on every frame that has text, and "Ativar" is also the default
     * when nothing is stored.
     */
    private String status = "";
    /**
     * Instant speech setting: "Ativar" speaks every frame's text; any other value leaves speaking
     * to a tap on the preview.
     */
    private String statusPronuncia = "";
    /**
     * Holds the block most recently visited by the loop that builds the displayed text.
     */
    private TextBlock item;

    private CameraSource cameraSource;
    private TextRecognizer textRecognizer;


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the camera request code is handled; any other code does nothing.
        switch (requestCode) {
            case REQUEST_CAMERA_PERMISSION_ID: {
                // The camera starts only if the result array is non-empty and the first entry is
                // granted; an empty array leaves the preview stopped.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    try {
                        // cameraSource is set here, because the permission request is only made
                        // from the surface callback, and that callback is registered only when the
                        // camera source was built.
                        cameraSource.start(cameraView.getHolder());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //Referências dos Components
        cameraView = findViewById(R.id.surface_view);
        textView = findViewById(R.id.text_view);

        //TextToSpeech
        textToSpeech = new TextToSpeech(this, this);
        // Settings are read only when the activity is created, so changes made in the settings
        // screens reach it only through a new instance.
        buscarIdioma(); //Faço o preenchimento dos campos respectivos ao Linguagem
        buscarSinalSonoro();
        buscarPronunciaInstantanea();

        //Criação TextRecognizer
        textRecognizer = new TextRecognizer.Builder(getApplicationContext()).build();
        // If the recognizer is not operational, no camera source, surface callback or processor is
        // set up, the preview never starts, and flash() returns early.
        if(textRecognizer.isOperational()){

            //CameraSource
            cameraSource = new CameraSource.Builder(getApplicationContext(),textRecognizer)
                    .setFacing(CameraSource.CAMERA_FACING_BACK)
                    .setRequestedPreviewSize(1280,1024)
                    .setRequestedFps(15.0f)
                    .setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)
                    .build();

            //Listening to camera callbacks
            cameraView.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    try {
                        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            // Without the permission, the request is made and the method returns;
                            // if the user grants it, onRequestPermissionsResult starts the camera.
                            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION_ID);
                            return;
                        }
                        cameraSource.start(cameraView.getHolder());
                    }catch (Exception e){
                        e.printStackTrace();
                    }//Fecha try/catch
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    cameraSource.stop();
                }
            });

            // Add Processor to TextRecognizer
            textRecognizer.setProcessor(new Detector.Processor<TextBlock>() {
                @Override
                public void release() {
                }


                @Override
                public void receiveDetections(Detector.Detections<TextBlock> detections) {
                    final SparseArray<TextBlock> items = detections.getDetectedItems();
                    // Frames with no text are ignored, so the last recognized text stays on screen
                    // until new text is found.
                    if (items.size() != 0){
                        // Detections arrive off the UI thread, so all work on views, tone and
                        // speech is posted to the text view's thread.
                        textView.post(new Runnable() {
                            @Override
                            public void run() {
                                // A new builder is made for each frame and each block is followed
                                // by a newline; for example, blocks "EXIT" and "Door 2" give
                                // "EXIT\nDoor 2\n".
                                stringBuilder = new StringBuilder();
                                for(int i=0;i <items.size();++i){
                                    item = items.valueAt(i);
                                    stringBuilder.append(item.getValue());
                                    stringBuilder.append("\n");
                                }// Fecha FOR
                                textView.setBackgroundColor(Color.TRANSPARENT);
                                textView.setText(stringBuilder.toString());

                                if (status.equalsIgnoreCase("Ativar")) {
                                    // The beep sounds once for every frame that has text, from
                                    // one generator that onDestroy releases.
                                    if (toneGenerator == null) {
                                        // Created on first use and reused for every later beep.
                                        toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
                                    }
                                    toneGenerator.startTone(ToneGenerator.TONE_CDMA_PIP);
                                }
                                if (statusPronuncia.equalsIgnoreCase("Ativar")) {
                                    // QUEUE_FLUSH drops any speech still playing, so while frames
                                    // keep arriving, speech restarts with the newest lowercased
                                    // text.
                                    textToSpeech.speak(textView.getText().toString().toLowerCase(), TextToSpeech.QUEUE_FLUSH, null);
                                } else {
                                    // When instant speech is off, a tap on the preview speaks
                                    // whatever the text view shows at the moment of the tap; each
                                    // frame sets a new listener, replacing the previous one.
                                    cameraView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            textToSpeech.speak(textView.getText().toString().toLowerCase(), TextToSpeech.QUEUE_FLUSH, null);
                                        }
                                    });
                                }
                            }// Fecha A thread run

                        });//Fecha Thread do textView
                    }//Fecha if items.size

                }//Fecha receiverDetections
            });//Fecha Process
        }//Fecha Se o TextRecognizer é operacional

    }//Fecha onCreate


    @Override
    public boolean onCreateOptionsMenu(Menu menuP) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu, menuP);
        // Stored for flash(); until the menu is created this field is null.
        this.menu = menuP;
        return super.onCreateOptionsMenu(menuP);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every handled item starts an intent or toggles the flash and returns true; other ids go
        // to the default handling.
        int id = item.getItemId();
        if (id == R.id.action_contate_nos) {
            // The message/rfc822 type limits the chooser to email apps, with the subject and
            // recipient already filled in.
            intent = ShareCompat.IntentBuilder.from(this).setType("message/rfc822").setSubject("Contato - App See It").addEmailTo("contato@mail.example").setChooserTitle("Escolha como deseja nos contatar").createChooserIntent();
            startActivity(intent);
            return true;
        }else if(id == R.id.action_indicar){
            intent = ShareCompat.IntentBuilder.from(this).setType("text/plain").setSubject("Indicando App...").setText("O App See It foi desenvolvido para auxiliar pessoas com deficiência visual em tarefas cotidianas, através da identificação e pronúncia," +
                    " por meio da síntese de voz, de textos impressos em objetos.\n" + "https://link.example/app").createChooserIntent();
            startActivity(intent);
            return true;
        }else if(id == R.id.action_flash){
            flash();
            return true;
        }else if(id == R.id.action_configuracoes){
            // MainConfiguracoes starts a new MainActivity when Back is pressed, so the new
            // settings are read by onCreate.
            intent = new Intent(this, MainConfiguracoes.class);
            startActivity(intent);
            return true;
        }else if(id == R.id.action_ajuda) {
            intent = new Intent(this, MainAjuda.class);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Busca o idioma q foi definido, caso exista. Se não for definido, o Default será Portugues/Brasil
     */
    public void buscarIdioma(){
        // The file name and keys must match those that MainConfigurarIdioma writes.
        prefs = getSharedPreferences("preferencias", Context.MODE_PRIVATE);
        lingua = prefs.getString("lingua", "pt");
        pais = prefs.getString("pais", "BR");
    }// Fecha Buscar Idioma

    /**
     * Busca o status do Sinal Sonoro.
     */
    public void buscarSinalSonoro(){
        // Uses the same file and key that MainConfiguracoes writes; the default "Ativar" applies
        // before the user has ever changed the switch.
        prefs = getSharedPreferences("preferencias.MainSinalSonoro", Context.MODE_PRIVATE);
        status = prefs.getString("status", "Ativar");
    }


    /**
     * Reads the instant speech flag from the file that MainConfiguracoes writes, with "Ativar" as
     * the default.
     */
    public void buscarPronunciaInstantanea(){
        prefs = getSharedPreferences("preferencias.MainPronunciaInstantanea", Context.MODE_PRIVATE);
        statusPronuncia = prefs.getString("statusPronuncia", "Ativar");
    }

    /**
     * Toggles between torch and off, and swaps the icon and title of menu item 0 to offer the
     * opposite action; this relies on the menu already being stored and on item 0 being the flash
     * entry.
     */
    public void flash(){
        // Without an operational recognizer no camera source is built, so there is no flash.
        if (cameraSource == null) {
            return;
        }
        // A flashMode other than the two known values changes nothing.
        if (flashMode.equalsIgnoreCase("Ativo")) {
            cameraSource.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            flashMode = "Inativo";
            menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.flash_ativado));
            menu.getItem(0).setTitle(getResources().getString(R.string.ativar_flash));
        }else if(flashMode.equalsIgnoreCase("Inativo")){
            cameraSource.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            flashMode = "Ativo";
            menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.flash_desativado));
            menu.getItem(0).setTitle(getResources().getString(R.string.desativar_flash));
        }// Fecha Else If
    }// Fecha Flash


    @Override
    public void onInit(int status) {
        //Buscar Idioma
        buscarIdioma();

        if (status == TextToSpeech.SUCCESS) {
            textToSpeech.setLanguage(new Locale(lingua, pais));
        }
    }

//Caso a activity seja destruida, encerra o TextToSpeech
    @Override
    protected void onDestroy() {
        // Shuts down the engine and releases the tone generator and recognizer before the activity
        // goes away; the generator is reset to null after release.
        textToSpeech.shutdown();
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
        textRecognizer.release();
        super.onDestroy();
    }//Fecha Destroy

    //Caso a activity perca o foco.
    @Override
    protected void onPause() {
        // Stops any speech when the activity loses focus, and onStop does the same when the app
        // goes to the background.
        textToSpeech.stop();
        super.onPause();
    }

    //Caso alguem saia da Activity e mande o app em segundo plano
    @Override
    protected void onStop() {
        textToSpeech.stop();
        super.onStop();
    }
}
