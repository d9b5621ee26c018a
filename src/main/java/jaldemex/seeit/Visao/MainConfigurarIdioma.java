/*
 * Lets the user choose the speech language from four radio buttons and stores it as a language and
 * country code pair in the "preferencias" file, which MainActivity reads to build its speech
 * Locale. onCreate checks the button that matches the stored language (pt by default). The save
 * button writes the chosen pair, shows a confirmation toast, opens MainConfiguracoes and finishes
 * this screen.
 */
package jaldemex.seeit.Visao;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import jaldemex.seeit.R;

public class MainConfigurarIdioma extends AppCompatActivity{

    /**
     * Filled by buscarIdioma before any save, so a save with no button matched writes the stored
     * pair back.
     */
    private String lingua = "";
    private String pais = "";
    private RadioGroup radioGroup;
    private RadioButton portugues;
    private RadioButton ingles;
    private RadioButton espanhol;
    private RadioButton frances;
    private Button botaoSalvar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_configurar_idioma);

        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        radioGroup = findViewById(R.id.radio_group);
        portugues = findViewById(R.id.portugues);
        ingles = findViewById(R.id.ingles);
        espanhol = findViewById(R.id.espanhol);
        frances = findViewById(R.id.frances);
        botaoSalvar = findViewById(R.id.botao_salvar);

        buscarIdioma();

        botaoSalvar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                salvarIdioma();
            }
        });
    }

    public void salvarIdioma(){
        // Maps the checked button to a code pair; for example, ingles gives en and US, which
        // MainActivity turns into new Locale("en", "US"). With nothing checked the id is -1, no
        // case matches, and the pair loaded by buscarIdioma is kept.
        switch (this.radioGroup.getCheckedRadioButtonId()) {
            case R.id.portugues:
                this.lingua = "pt";
                this.pais = "BR";
                break;
            case R.id.ingles:
                this.lingua = "en";
                this.pais = "US";
                break;
            case R.id.espanhol:
                this.lingua = "es";
                this.pais = "ES";
                break;
            case R.id.frances:
                this.lingua = "fr";
                this.pais = "FR";
                break;
        }//Fecha Switch

        // This file and these keys are the ones MainActivity.buscarIdioma reads.
        SharedPreferences prefs = getSharedPreferences("preferencias", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putString("lingua", this.lingua);
        ed.putString("pais", this.pais);
        ed.apply();
        Toast.makeText(this, "Idioma salvo com sucesso.", Toast.LENGTH_SHORT).show();
        // A new settings screen is opened and this one is finished, so Back from settings does not
        // return here.
        startActivity(new Intent(this, MainConfiguracoes.class));
        finish();
    }//Fecha Salvar Idioma

    public void buscarIdioma(){
        SharedPreferences prefs = getSharedPreferences("preferencias", Context.MODE_PRIVATE);
        this.lingua = prefs.getString("lingua", "pt");
        this.pais = prefs.getString("pais", "BR");

        // Only the language code is compared; a stored value other than the four known codes
        // leaves no button checked.
        if(this.lingua.equalsIgnoreCase("pt")){
            this.portugues.setChecked(true);
        }else if(this.lingua.equalsIgnoreCase("en")){
            this.ingles.setChecked(true);
        }else if(this.lingua.equalsIgnoreCase("es")){
            this.espanhol.setChecked(true);
        }else if(this.lingua.equalsIgnoreCase("fr")){
            this.frances.setChecked(true);
        }//Fecha Else/If
    }//Fecha Buscar Idioma
}
