// Stand-in for androidx's Fragment under the shrunk name that the screens extend and call: each
// member hands on to the real androidx.fragment.app.Fragment.
package a.m.b;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class m extends Fragment {

    /** Set by the screens' P where a call to super.onDestroy() stood. */
    public boolean L;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return O(inflater, container, savedInstanceState);
    }

    public View O(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        P();
    }

    public void P() {
    }

    public final Context k0() {
        return requireContext();
    }

    public final FragmentActivity j0() {
        return requireActivity();
    }

    public final FragmentActivity j() {
        return getActivity();
    }

    public final Resources x() {
        return getResources();
    }

    public final String B(int resId) {
        return getString(resId);
    }
}
