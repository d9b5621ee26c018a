/*
 * Shows a list of Ajuda entries in a RecyclerView, one row per entry. Each row is inflated from
 * the itens layout, and its holder keeps the two text views so that binding only copies the
 * entry's question and answer into them.
 */
package jaldemex.seeit.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jaldemex.seeit.Modelo.Ajuda;
import jaldemex.seeit.R;

import java.util.List;

public class AjudaAdapter extends RecyclerView.Adapter<AjudaAdapter.RecyclerViewHolder> {

    private LayoutInflater layoutInflater;
    private List<Ajuda> lista;



    public AjudaAdapter(Context contexto,List<Ajuda> lista){
        this.lista=lista;
        // The inflater is fetched once from the context and reused for every row.
        layoutInflater=(LayoutInflater)contexto.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }


    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent only supplies
        // layout params.
        View view=layoutInflater.inflate(R.layout.itens,parent,false);
        return new RecyclerViewHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {

        // The position indexes lista directly, so the list must not change without the adapter
        // being told.
        holder.txtPergunta.setText(lista.get(position).getPergunta());
        holder.txtResposta.setText(lista.get(position).getResposta());


    }

    @Override
    public int getItemCount() {
        // Positions passed to onBindViewHolder run from zero to one less than this count.
        return lista.size();
    }



    public class RecyclerViewHolder extends RecyclerView.ViewHolder{


        private TextView txtPergunta;
        private TextView txtResposta;


        public RecyclerViewHolder(View itemView) {
            super(itemView);

            // These lookups run once per holder, so rebinding a recycled row skips findViewById.
            txtPergunta=itemView.findViewById(R.id.txt_pergunta);
            txtResposta=itemView.findViewById(R.id.txt_resposta);

        }

    }

}
