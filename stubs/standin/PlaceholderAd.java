// Shared by the ad-network stand-ins in stubs/: a placeholder ad that shows the network's name.
// A tap on it is a click, its Close button closes it. No ad network is reached.
package standin;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PlaceholderAd {

    /** What happens to a shown placeholder. */
    public interface Listener {
        void onShown();

        void onClicked();

        void onClosed();
    }

    /** A placement id or zone holding this word never fills, as a network with no ad would. */
    public static boolean fills(String placement) {
        return placement == null || !placement.toLowerCase().contains("nofill");
    }

    /** Runs the callback on the main thread after the current work, as a network answers later. */
    public static void later(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    /** Shows a full-screen placeholder and reports what the user does with it. */
    public static Dialog show(Context context, String network, final Listener listener) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView ad = banner(context, network + " ad", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClicked();
            }
        });
        layout.addView(ad, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button close = new Button(context);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onClosed();
            }
        });
        layout.addView(close);
        dialog.setContentView(layout);
        dialog.setCancelable(false);
        dialog.show();
        listener.onShown();
        return dialog;
    }

    /** A placeholder view naming the network; a tap on it is a click. */
    public static TextView banner(Context context, String text, View.OnClickListener onClick) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0x1e, 0x88, 0xe5));
        view.setMinHeight(120);
        view.setOnClickListener(onClick);
        return view;
    }
}
