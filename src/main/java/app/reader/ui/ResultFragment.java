/*
 * Builds the closing screen: the title, version and more-apps labels, a block of benefit text read
 * from a locale-specific asset file, and a list of apps from AppRepository shown through
 * AppListAdapter. The locale check result is stored in localized and passed to the adapter. When
 * that result is false, the labels go through TextUtils.formatText first.
 */
package app.reader.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pthw.buddha24.R;
import com.pthw.buddha24.model.Apps;

import app.common.text.util.TextUtils;
import app.reader.main.adapter.AppListAdapter;
import app.reader.main.util.AppRepository;
import app.reader.main.util.LanguageChecker;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import kotlin.io.TextStreamsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ResultFragment extends Fragment {


    /**
     * onCreateView overwrites this with the locale check, so the default holds only before then.
     */
    public boolean localized = true;
    public TextView txtBenefit;
    public RecyclerView recycler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //get view from inflater
        View view = inflater.inflate(R.layout.fragment_result, container, false);

        TextView txtTitle = view.findViewById(R.id.txt_title);
        TextView txtVersion = view.findViewById(R.id.txt_version);
        TextView txtMoreApp = view.findViewById(R.id.txt_more_app);


        localized = LanguageChecker.isLocalized(requireContext());

        if (localized) {
            // Only the version label is set in this branch; the title and more-apps labels keep
            // the text they already have in the layout.
            txtVersion.setText(getString(R.string.version) + " 1.5");
        } else {
            txtTitle.setText(TextUtils.formatText(getString(R.string.short_title)));
            txtVersion.setText(TextUtils.formatText(getString(R.string.version)) + " 1.5");
            txtMoreApp.setText(TextUtils.formatText(getString(R.string.more_app)));
        }

        TextView txtBenefit = view.findViewById(R.id.txt_benefit);
        this.txtBenefit = txtBenefit;
        BufferedReader in = null;
        String s = "";
        String fileName;

        if (LanguageChecker.isLocalized(requireContext()))
            fileName = "buddha_benefit.txt";
        else
            fileName = "buddha_benefitZ.txt";

        try {
            InputStream inputStream = getResources().getAssets().open(fileName);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            in = new BufferedReader(inputStreamReader);

            List<String> lines = TextStreamsKt.readLines(in);
            // The lines are joined with newlines and set as plain text, unlike the HTML body on
            // the long screen.
            s = TextUtils.joinLines(lines, "\n", null, null, 0, null, null, 62);

        } catch (IOException e) {
            Toast.makeText(getActivity(), "Error reading file!",
                    Toast.LENGTH_SHORT).show();
            e.printStackTrace();

        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            // This runs in finally, so the view is filled after a failed read too, holding the
            // initial value of s.
            getTxtBenefit().setText(s);
        }

        RecyclerView recyclerView = view.findViewById(R.id.recycler);
        this.recycler = recyclerView;

        // This tells RecyclerView that adapter changes do not change its own size, so item updates
        // skip a relayout of the list itself.
        recyclerView.setHasFixedSize(true);

        final Context context = requireContext();

        List<Apps> apps = AppRepository.apps;
        final AppListAdapter adapter = new AppListAdapter(context, apps, localized);
        RecyclerView recycler = this.recycler;
        // This applies the same not-initialized check as the getters to the field before
        // setAdapter uses it.
        if (recycler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recycler");
            throw null;
        }

        recycler.setAdapter(adapter);

        return view;

    }


    /**
     * Returns the field or throws UninitializedPropertyAccessException naming it; the throw null
     * is never reached.
     */
    public final TextView getTxtBenefit() {
        TextView textView = this.txtBenefit;
        if (textView != null) {
            return textView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("txtBenefit");
        throw null;
    }

}
