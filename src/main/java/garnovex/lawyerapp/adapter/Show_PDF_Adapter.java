/*
 * Lists PDF documents by name and opens the viewer activity Open_PDF when a row's url view is
 * tapped, passing the row model's pdf url as the "url" extra. The activity given to the
 * constructor serves as the context for starting that activity. It also supplies the layout
 * inflater for showUpdateDialog, which shows a dialog built from the open_pdf layout.
 */
package garnovex.lawyerapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import garnovex.lawyerapp.Open_PDF;
import garnovex.lawyerapp.R;
import garnovex.lawyerapp.model.Show_PDF_Model;

public class Show_PDF_Adapter extends RecyclerView.Adapter<Show_PDF_Adapter.UserViewHolder> {

    final ViewGroup nullParent = null;
    Activity activity;
    private List<Show_PDF_Model> listUsers;
    private View view;
    private Context context;


    public Show_PDF_Adapter(List<Show_PDF_Model> listUsers, Activity activity, View view) {
        this.listUsers = listUsers;
        context = activity;
        this.activity = activity;
        this.view = view;

    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.show_all_pdf_item, parent, false);
        return new UserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final UserViewHolder holder, final int position) {

        holder.txtPdfName.setText(listUsers.get(position).getPdfName());


        // The click target is the url view, not the name. The position is captured when the row is
        // bound, so the extra comes from the model at that index when the view is clicked.
        holder.txtPdfUrl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, Open_PDF.class);

                intent.putExtra("url", listUsers.get(position).getPdfUrl());

                context.startActivity(intent);

            }
        });
    }


    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        return listUsers.size();
    }


    private void showLog(String message) {
        Log.d("Home Activity ", " " + message);
    }

    public class UserViewHolder extends RecyclerView.ViewHolder {

        private TextView txtPdfName, txtPdfUrl;

        private UserViewHolder(View itemView) {
            super(itemView);

            txtPdfName = (TextView) itemView.findViewById(R.id.txtPdfName);

            txtPdfUrl = (TextView) itemView.findViewById(R.id.txtPdfUrl);


        }
    }

    /**
     * Inflates open_pdf with no parent and shows it as the dialog's only content, with no buttons
     * and setCancelable(false), so back presses and outside taps do not close it.
     */
    public void showUpdateDialog(final int position) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.open_pdf, nullParent);
        builder.setView(dialogView);

        builder.setCancelable(false);

        AlertDialog dialog = builder.create();
        // The window animation is set after create and before show, so the style applies to the
        // dialog appearing.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        dialog.show();
    }
}
