/*
 * A settings screen with two switches, beep and instant speech. Each is stored as "Ativar" or
 * "Desativar" in its own SharedPreferences file, which MainActivity reads in onCreate. onCreate
 * loads both values into the switches before the click listeners are attached, so loading does not
 * trigger a save, and each later click writes the new state right away. A click handler named in
 * the layout opens the language screen. Back leaves this screen and starts MainActivity again.
 */
package jaldemex.seeit.Visao;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import jaldemex.seeit.R;

public class MainConfiguracoes extends AppCompatActivity {

    private Switch sinalSonoro;
    /**
     * Holds the last beep value that was loaded or saved; it is written back if no branch in
     * salvarSinalSonoro runs.
     */
    private String status = "";
    private Intent intent;
    private Switch pronunciaInstantanea;
    private String statusPronuncia = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_configucao);

        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        sinalSonoro = findViewById(R.id.sinal_sonoro);
        pronunciaInstantanea = findViewById(R.id.pronuncia_instantanea);
        buscarSinalSonoro();
        buscarPronunciaInstantanea();

        sinalSonoro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                salvarSinalSonoro();
            }
        });

        pronunciaInstantanea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                salvarPronunciaInstantanea();
            }
        });
    }

    //Método chamado pelo onClick no arquivo .xml, abre a tela de seleção do idioma.
    public void configurarIdioma(View view) {
        intent = new Intent(this, MainConfigurarIdioma.class);
        startActivity(intent);
    }

    public void salvarSinalSonoro() {
        // If the switch is not clickable, neither branch runs and the value loaded earlier is
        // saved again unchanged.
        if (sinalSonoro.isClickable() && sinalSonoro.isChecked()) {
            status = "Ativar";
        } else if (sinalSonoro.isClickable() && sinalSonoro.isChecked() == false) {
            status = "Desativar";
        }

        SharedPreferences prefs = getSharedPreferences("preferencias.MainSinalSonoro", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putString("status", status);
        // apply writes in the background; MainActivity sees the value the next time it is created.
        ed.apply();
    }//Fecha Salvar Sinal Sonoro

    public void buscarSinalSonoro(){
        SharedPreferences prefs = getSharedPreferences("preferencias.MainSinalSonoro", Context.MODE_PRIVATE);
        // The default "Ativar" makes the switch start checked on first run; a stored value other
        // than the two known ones leaves the layout's initial state.
        this.status = prefs.getString("status", "Ativar");

        if (status.equalsIgnoreCase("Ativar")) {
            sinalSonoro.setChecked(true);
        } else if (status.equalsIgnoreCase("Desativar")) {
            sinalSonoro.setChecked(false);
        }
    }//Fecha Buscar Sinal Sonoro

    public void salvarPronunciaInstantanea() {
        // Same rule as for the beep switch: if the switch is not clickable, the value loaded
        // earlier is saved again.
        if (pronunciaInstantanea.isClickable() && pronunciaInstantanea.isChecked()) {
            statusPronuncia = "Ativar";
        } else if (pronunciaInstantanea.isClickable() && pronunciaInstantanea.isChecked() == false) {
            statusPronuncia= "Desativar";
        }

        SharedPreferences prefs = getSharedPreferences("preferencias.MainPronunciaInstantanea", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putString("statusPronuncia", statusPronuncia);
        ed.apply();
    }//Fecha Salvar Pronuncia Instantanea

    public void buscarPronunciaInstantanea(){
        SharedPreferences prefs = getSharedPreferences("preferencias.MainPronunciaInstantanea", Context.MODE_PRIVATE);
        // With the default "Ativar", instant speech starts enabled and the switch checked.
        this.statusPronuncia = prefs.getString("statusPronuncia", "Ativar");

        if (statusPronuncia.equalsIgnoreCase("Ativar")) {
            pronunciaInstantanea.setChecked(true);
        } else if (statusPronuncia.equalsIgnoreCase("Desativar")) {
            pronunciaInstantanea.setChecked(false);
        }
    }//Fecha Buscar Pronuncia Instantanea


    @Override
    public void onBackPressed() {
        // The default handling finishes this screen, and a new MainActivity is then started so
        // that its onCreate reads the updated settings.
        super.onBackPressed();
        intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }
}
