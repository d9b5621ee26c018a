package jaldemex.seeit.Modelo;

/**
 * One question of the help screen with its answer.
 */
public class Ajuda {

    private String pergunta;
    private String resposta;

    public Ajuda(String pergunta, String resposta) {
        this.pergunta = pergunta;
        this.resposta = resposta;
    }

    public String getPergunta() {
        return pergunta;
    }

    public String getResposta() {
        return resposta;
    }
}
