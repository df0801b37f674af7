/*
 * Binds a list of Apps to rows whose root view is a TextView, and each tap sends an ACTION_VIEW
 * intent for that app's store id through the given context. The Unicode-or-Zawgyi choice is fixed
 * once, at construction, and is not read again on each bind.
 */
package app.reader.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pthw.buddha24.R;
import com.pthw.buddha24.model.Apps;

import app.common.text.util.TextUtils;

import java.util.List;

/**
 * One row for each app: its name, read as the device reads Burmese. A tap opens its store page.
 */
public final class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.Holder> {

    private final Context context;
    private final List<Apps> apps;
    private final boolean localized;

    public AppListAdapter(Context context, List<Apps> apps, boolean localized) {
        this.context = context;
        this.apps = apps;
        this.localized = localized;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final Apps app = apps.get(position);
        // The cast needs item_app's root to be a TextView; onCreateViewHolder passes that root in
        // as itemView.
        TextView txtName = (TextView) holder.itemView;
        txtName.setText(localized ? app.name : TextUtils.formatText(app.name));
        txtName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.storeId)));
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    static final class Holder extends RecyclerView.ViewHolder {

        Holder(View itemView) {
            super(itemView);
        }
    }
}
