/*
 * Screen that lets the user switch a sound signal on or off and keeps the choice in a private
 * SharedPreferences file. onCreate binds the views, loads the stored choice through
 * buscarSinalSonoro, and wires the save button to salvarSinalSonoro, which writes the choice and
 * returns to MainActivity; the status field carries the value between them.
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

/*TELA DE CONFIGURAÇÃO DO SINAL SONORO*/
public class MainSinalSonoro extends AppCompatActivity {

    private RadioGroup radioGroup;
    private RadioButton ativar, desativar;
    private Button botaoSalvar;
    private String status = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_sinal_sonoro);

        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        radioGroup = findViewById(R.id.radio_group);
        ativar = findViewById(R.id.ativar);
        desativar = findViewById(R.id.desativar);
        botaoSalvar = findViewById(R.id.botao_salvar);

        // Must run after the findViewById calls, since it checks the ativar and desativar buttons.
        buscarSinalSonoro();

        botaoSalvar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                salvarSinalSonoro();
            }
        });

    }

    public void salvarSinalSonoro() {
        // The id is -1 when nothing is checked; neither branch then matches and status keeps the
        // value loaded at creation.
        int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
        if (checkedRadioButtonId == R.id.ativar) {
            status = "Ativar";
        } else if (checkedRadioButtonId == R.id.desativar) {
            status = "Desativar";
        }

        //SALVANDO NO ARQUIVO DE PREFERÊNCIAS (CLASSE PRONTA DO ANDROID)
        SharedPreferences sp = getSharedPreferences("preferencias.MainSinalSonoro", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("status", status);
        // apply writes in the background, so the screen can close without waiting for the disk.
        editor.apply();

        Toast.makeText(MainSinalSonoro.this, "Sinal sonoro salvo com sucesso.", Toast.LENGTH_SHORT).show();

        // finish closes this screen after the new MainActivity starts.
        startActivity(new Intent(MainSinalSonoro.this, MainActivity.class));
        finish();

    }

    public void buscarSinalSonoro() {
        // The file name and "status" key must match those used in salvarSinalSonoro.
        SharedPreferences sp = getSharedPreferences("preferencias.MainSinalSonoro", Context.MODE_PRIVATE);
        // With no saved value, the default "Ativar" makes a first launch show the signal as on.
        status = sp.getString("status", "Ativar");

        // Case is ignored; a stored value matching neither word leaves the buttons as the layout
        // sets them.
        if(status.equalsIgnoreCase("Ativar")){
            ativar.setChecked(true);
        } else if(status.equalsIgnoreCase("Desativar")){
            desativar.setChecked(true);
        }
    }

}
