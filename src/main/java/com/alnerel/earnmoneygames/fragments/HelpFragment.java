/*
 * Shows the app's help text, kept as an HTML string resource, in a scrollable text view, and asks
 * Utility to show an interstitial ad once the view exists.
 */
package com.alnerel.earnmoneygames.fragments;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnerel.earnmoneygames.R;
import com.alnerel.earnmoneygames.earnmoneyutils.CustomPoppinsTextView;
import com.alnerel.earnmoneygames.ws.utils.Utility;

public class HelpFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_help, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        setupControls(view);
        Utility.showFBInterstital(getActivity(), "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
        super.onViewCreated(view, savedInstanceState);
    }

    private void setupControls(View v) {
        CustomPoppinsTextView textView = v.findViewById(R.id.help);
        // make text view scrollable
        textView.setMovementMethod(new ScrollingMovementMethod());
        // The resource is parsed as HTML so that its markup renders as styled text instead of
        // literal tags.
        textView.setText(fromHtml(getString(R.string.help_data)));

    }

    /**
     * Picks the Html.fromHtml overload by the running API level and returns the styled result
     * unchanged.
     */
    public Spanned fromHtml(String html) {
        Spanned result;
        // From API 24 on, fromHtml takes a flags argument, and FROM_HTML_MODE_LEGACY matches the
        // older one-argument form used below that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(html);
        }

        return result;

    }
}
