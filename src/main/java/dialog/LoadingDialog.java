/*
 * Builds its whole view in code: a single padded TextView holding the loading_ad string, with no
 * layout file.
 */
package dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.girlfriend.fakecall.R;

/**
 * Shown while the full-screen ad loads.
 */
public class LoadingDialog extends DialogFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(inflater.getContext());
        text.setText(R.string.loading_ad);
        // This padding is in raw pixels, not dp, so it takes up less space on denser screens.
        text.setPadding(48, 48, 48, 48);
        return text;
    }
}
