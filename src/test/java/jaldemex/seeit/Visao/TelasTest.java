/*
 * Checks the help, settings, language and beep screens under Robolectric by writing
 * SharedPreferences before setupActivity and reading them back after clicks. The files and keys
 * are "preferencias" with lingua and pais, "preferencias.MainSinalSonoro" with status, and
 * "preferencias.MainPronunciaInstantanea" with statusPronuncia, whose values are "Ativar" or
 * "Desativar". Navigation is checked through the next started activity and whether the screen is
 * finishing.
 */
package jaldemex.seeit.Visao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jaldemex.seeit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * The help, settings, language and beep screens.
 */
@RunWith(RobolectricTestRunner.class)
public class TelasTest {

    /**
     * The same private file and mode the screens use, so values written here are the ones they
     * read.
     */
    private static SharedPreferences preferencias(String arquivo) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(arquivo, Context.MODE_PRIVATE);
    }

    /**
     * Takes the next started intent off the queue, so each call sees a different one.
     */
    private static String proxima(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void ajudaListaAsTrezePerguntas() {
        MainAjuda activity = Robolectric.setupActivity(MainAjuda.class);
        RecyclerView lista = activity.findViewById(R.id.recycler_view);
        assertEquals(13, lista.getAdapter().getItemCount());

        // A holder is made and bound to position 3, the fourth question, without laying out the
        // list.
        RecyclerView.ViewHolder item = lista.getAdapter().createViewHolder(lista, 0);
        lista.getAdapter().bindViewHolder(item, 3);
        assertEquals("Como posso alterar o idioma de pronúncia do aplicativo?",
                ((TextView) item.itemView.findViewById(R.id.txt_pergunta)).getText().toString());
        // The answer quotes the save button's string resource, so changing that string changes the
        // answer.
        assertTrue(((TextView) item.itemView.findViewById(R.id.txt_resposta)).getText().toString()
                .contains("clique no botão " + activity.getString(R.string.salvar_configuração) + " localizado"));
    }

    @Test
    public void configuracoesMostramESalvamAsChaves() {
        preferencias("preferencias.MainSinalSonoro").edit().putString("status", "Desativar").commit();
        MainConfiguracoes activity = Robolectric.setupActivity(MainConfiguracoes.class);
        CompoundButton sinal = activity.findViewById(R.id.sinal_sonoro);
        CompoundButton pronuncia = activity.findViewById(R.id.pronuncia_instantanea);
        // Only the beep is stored as "Desativar"; instant speech has no stored value and still
        // shows checked.
        assertFalse(sinal.isChecked());
        assertTrue(pronuncia.isChecked());

        // Each click saves at once, without a save button: beep becomes "Ativar", speech
        // "Desativar".
        sinal.performClick();
        pronuncia.performClick();
        assertEquals("Ativar", preferencias("preferencias.MainSinalSonoro").getString("status", null));
        assertEquals("Desativar", preferencias("preferencias.MainPronunciaInstantanea").getString("statusPronuncia", null));
    }

    @Test
    public void configuracoesAbremIdiomaEVoltam() {
        MainConfiguracoes activity = Robolectric.setupActivity(MainConfiguracoes.class);
        ArrayList<View> idiomas = new ArrayList<>();
        // The row is found by its visible label, the idiomas_pronuncia string.
        activity.getWindow().getDecorView().findViewsWithText(idiomas, activity.getString(R.string.idiomas_pronuncia), View.FIND_VIEWS_WITH_TEXT);
        idiomas.get(0).performClick();
        assertEquals(MainConfigurarIdioma.class.getName(), proxima(activity));

        // Up goes to the parent that the manifest names.
        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
        assertEquals(MainActivity.class.getName(), activity.getSupportParentActivityIntent().getComponent().getClassName());

        // Back also starts MainActivity explicitly.
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), proxima(activity));
    }

    @Test
    public void idiomaSalvoEMarcadoESalvaOEscolhido() {
        preferencias("preferencias").edit().putString("lingua", "fr").putString("pais", "FR").commit();
        MainConfigurarIdioma activity = Robolectric.setupActivity(MainConfigurarIdioma.class);
        // fr and FR mark the French button.
        assertTrue(((RadioButton) activity.findViewById(R.id.frances)).isChecked());

        activity.findViewById(R.id.ingles).performClick();
        // Saving English writes en and US, shows the toast, starts the settings screen and
        // finishes this one.
        activity.findViewById(R.id.botao_salvar).performClick();
        assertEquals("en", preferencias("preferencias").getString("lingua", null));
        assertEquals("US", preferencias("preferencias").getString("pais", null));
        assertEquals("Idioma salvo com sucesso.", ShadowToast.getTextOfLatestToast());
        assertEquals(MainConfiguracoes.class.getName(), proxima(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void idiomaDesconhecidoNaoMarcaNadaEESalvoDeNovo() {
        preferencias("preferencias").edit().putString("lingua", "de").putString("pais", "DE").commit();
        MainConfigurarIdioma activity = Robolectric.setupActivity(MainConfigurarIdioma.class);
        // A saved language with no button leaves none checked, id -1.
        assertEquals(-1, ((RadioGroup) activity.findViewById(R.id.radio_group)).getCheckedRadioButtonId());

        // Saving with nothing chosen keeps the stored pair instead of clearing it.
        activity.findViewById(R.id.botao_salvar).performClick();
        assertEquals("de", preferencias("preferencias").getString("lingua", null));
        assertEquals("DE", preferencias("preferencias").getString("pais", null));
    }

    @Test
    public void sinalSonoroSalvoEMarcadoESalvaOEscolhido() {
        preferencias("preferencias.MainSinalSonoro").edit().putString("status", "Desativar").commit();
        MainSinalSonoro activity = Robolectric.setupActivity(MainSinalSonoro.class);
        // A saved "Desativar" marks its button.
        assertTrue(((RadioButton) activity.findViewById(R.id.desativar)).isChecked());

        activity.findViewById(R.id.ativar).performClick();
        activity.findViewById(R.id.botao_salvar).performClick();
        assertEquals("Ativar", preferencias("preferencias.MainSinalSonoro").getString("status", null));
        assertEquals("Sinal sonoro salvo com sucesso.", ShadowToast.getTextOfLatestToast());
        // After saving, the beep screen goes to MainActivity rather than to the settings screen,
        // and finishes.
        assertEquals(MainActivity.class.getName(), proxima(activity));
        assertTrue(activity.isFinishing());
    }
}
