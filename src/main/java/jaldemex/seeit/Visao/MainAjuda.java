/*
 * Shows a fixed help screen: a vertical list of question and answer entries, built in code and
 * displayed by AjudaAdapter in a RecyclerView with dividers between rows. onCreate creates the
 * list field, fills it through iniciaLista, and then connects a linear layout manager and the
 * adapter. The entries are Portuguese strings, and one answer takes the save button's label from
 * resources so that it matches the language screen.
 */
package jaldemex.seeit.Visao;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import jaldemex.seeit.Adapter.AjudaAdapter;
import jaldemex.seeit.Modelo.Ajuda;
import jaldemex.seeit.R;

import java.util.ArrayList;
import java.util.List;

public class MainAjuda extends AppCompatActivity {
    /**
     * adapter and ajudaAdapter point to the same instance, assigned together in onCreate.
     */
    private RecyclerView.Adapter adapter;
    private AjudaAdapter ajudaAdapter;
    private RecyclerView.LayoutManager layoutManager;
    private List<Ajuda> lista;
    private RecyclerView recyclerView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ajuda);

        recyclerView = findViewById(R.id.recycler_view);

        // iniciaLista adds to this field, so the list must exist before the call; without this
        // line it would throw a NullPointerException.
        lista = new ArrayList<>();
        // The returned list is the same object the field already holds, so this assignment does
        // not replace anything.
        lista = iniciaLista();

        // One adapter instance is stored in both fields, so either can be used to reach it.
        adapter = ajudaAdapter = new AjudaAdapter(this, lista);
        layoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(layoutManager);
        // The list is filled completely before the adapter is set, so the RecyclerView's own size
        // does not depend on the number of entries.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // A vertical divider is drawn between entries to separate them.
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    /**
     * Appends thirteen question and answer entries to the field and returns that same list;
     * calling it again would add the same thirteen entries a second time.
     */
    public List<Ajuda> iniciaLista(){
        lista.add(new Ajuda("Como o aplicativo funciona?", "Posicione seu celular na horizontal ou na vertical, direcionando a camera para o objeto que deseja fazer a detecção dos textos." +
                "\n"+ "Observação: para o aplicativo funcionar corretamente na posição horizontal, é necessário que o aparelho esteja configurado para rotação de tela automática."));
        lista.add(new Ajuda("O que significa os quatro bips seguidos?", "O som de quatro bips seguidos sinaliza que os textos já foram identificados, porém se a camera do celular não for distanciada do objeto detectado ou tampada com um de seus dedos, que é o mais recomendado, o aplicativo continuará fazendo a captura dos textos. Isso ocorre porque o mecanismo de detecção textual é muito sensível a qualquer texto que estiver no alcance da camera."));
        lista.add(new Ajuda("Como faço para ouvir a pronúncia dos textos identificados?", "O celular irá emitir o som dos quatro bips seguidos, indicando que o aplicativo conseguiu capturar todo o texto disponível. " +
                "Assim, dê um toque em qualquer região da tela para ouvir a pronúncia dos textos. \nObservação: os bips e o toque na tela são configuráveis de acordo com a preferência do usuário."));
        // The button label is read with getResources, so this method must run after the activity
        // is created, as it does in onCreate.
        lista.add(new Ajuda("Como posso alterar o idioma de pronúncia do aplicativo?", "Para alterar o idioma de pronúncia, basta acessar o menu de opções do aplicativo e navegar até o terceiro item da lista, com o título de Configurações e, em seguida, clique na opção Idiomas de Pronúncia e o " +
                "aplicativo irá te direcionar para a tela de seleção do idioma, listando o Português brasileiro, o Inglês, o Espanhol e o Francês." +
                "\nAo selecionar um dos idiomas, clique no botão "+getResources().getString(R.string.salvar_configuração)+" localizado na parte inferior da tela e você será direcionado para a tela de Configurações."));
        // This answer describes the Sinal Sonoro switch, which is saved by MainConfiguracoes and
        // read by MainActivity.
        lista.add(new Ajuda("Como posso ativar ou desativar o sinal sonoro (bip) do aplicativo?", "Para configurar o sinal sonoro, basta acessar o menu de opções do aplicativo e navegar até o terceiro item da lista, com o título de Configurações e clique sobre a opção Sinal Sonoro para ativar ou desativar essa funcionalidade."));
        // This answer describes the Pronúncia Instantânea switch; when it is off, MainActivity
        // speaks only after a tap on the preview.
        lista.add(new Ajuda("Como posso ativar ou desativar a pronúncia instantânea do aplicativo?", "Para configurar a pronúncia instantânea, basta acessar o menu de opções do aplicativo e navegar até o terceiro item da lista, com o título de Configurações e clique sobre a opção Pronúncia Instantânea para ativar ou desativar essa funcionalidade."));
        lista.add(new Ajuda("Como faço para silenciar a pronúncia dos textos?", "Para silenciar a pronúncia dos textos pressione o botão power do seu celular."));
        lista.add(new Ajuda("Quais as limitações do aplicativo?", "Fazer a detecção de textos manuscritos, de textos com fontes cursivas e de palavras acentuadas, em alguns casos."));
        lista.add(new Ajuda("O aplicativo funciona para todos os sistemas operacionais?", "Não. Funciona apenas para o sistema operacional Android."));
        lista.add(new Ajuda("O aplicativo funciona em todas as versões do Android?", "Não. Funciona apartir do Android 4.0 pela necessidade de Hardwares e Softwares mais robustos, com o objetivo de evitar travamentos ou informações incorretas."));
        lista.add(new Ajuda("Este aplicativo é pago?", "Não. O aplicativo é totalmente gratuito."));
        lista.add(new Ajuda("Quem desenvolveu esse aplicativo e qual seu objetivo?", "Este aplicativo foi desenvolvido por Marcos Lima, no ano de 2018, como trabalho de conclusão de curso, visando à autonomia, " +
                "independência, qualidade de vida e inclusão social de pessoas com deficiência visual."));
        // This answer describes the contact menu item, which MainActivity handles with an email
        // chooser intent.
        lista.add(new Ajuda("Como posso contatar o desenvolvedor do aplicativo?", "Para contatá-lo, basta acessar o menu de opções do aplicativo e navegar até o segundo item da lista, com o título de Contate-nos e o " +
                "aplicativo irá te direcionar para a tela de seleção de aplicativos de envio de mensagens e emails, instalados em seu celular." + "\nAo selecionar um dos aplicativos de envio de email," +
                " as informações do endereço de email do remetente, endereço de email do destinatário e o assunto já serão preenchidos automaticamente, necessitando apenas da digitação de sua mensagem."));

        // Returns the field itself, now holding all thirteen entries.
        return lista;
    }

}
