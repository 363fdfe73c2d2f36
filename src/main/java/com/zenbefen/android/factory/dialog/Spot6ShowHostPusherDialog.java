/*
 * Builds a full-screen translucent control panel in code: a vertical layout with the title and
 * balance on top and a bottom row of six buttons. Beauty, mirror and mute keep their own state in
 * the dialog and forward it to the LivePerson; camera and flash only ask the person to switch. The
 * dialog cannot be cancelled, so both the close button and Back go through person.backPressed.
 * startLive fills in the title, and updateBalance fills in the balance.
 */
package com.zenbefen.android.factory.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.modspotstyle6.R;
import com.zenbefen.android.factory.tencentlive.helper.LivePerson;
import com.zenbefen.android.factory.util.SpotApiUtils;

import java.util.Map;

/**
 * The host's controls over the camera preview: the topic's title and the member's balance, beauty (off,
 * 5, 9 in turn), mirror, camera, flash and mute, which reach the pusher through the LivePerson, and close
 * (as Back), which asks before the live ends.
 */
public class Spot6ShowHostPusherDialog extends Dialog {
    /**
     * Beauty levels the button steps through: 0, 5, 9, then back to 0.
     */
    private static final int[] BEAUTY = {0, 5, 9};
    private final Activity activity;
    private final LivePerson person;
    private final TextView title, balance;
    /**
     * Index into BEAUTY, starting at 0. mirror and mute start false and are not read from the
     * pusher, so the first tap on either sends true.
     */
    private int beauty;
    private boolean mirror, mute;

    public Spot6ShowHostPusherDialog(Activity activity, final LivePerson person, String sign, Map<String, String> module_data) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
        this.activity = activity;
        this.person = person;
        // Back is handled by onBackPressed below, and a tap outside does not dismiss the dialog.
        setCancelable(false);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(activity);
        balance = new TextView(activity);
        root.addView(title);
        root.addView(balance);
        LinearLayout controls = new LinearLayout(activity);
        controls.setGravity(Gravity.BOTTOM);
        // Height 0 with weight 1 lets the controls row fill the space under the texts, and its
        // BOTTOM gravity puts the buttons at the bottom of the screen.
        root.addView(controls, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        controls.addView(button(R.string.spot_host_beauty, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps go 0 → 5 → 9 → 0, and style 1 is always sent with the level.
                beauty = (beauty + 1) % BEAUTY.length;
                person.beautyFilter(1, BEAUTY[beauty]);
            }
        }));
        controls.addView(button(R.string.spot_host_mirror, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mirror = !mirror;
                person.setMirror(mirror);
            }
        }));
        controls.addView(button(R.string.spot_host_camera, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                person.switchCamera();
            }
        }));
        controls.addView(button(R.string.spot_host_flash, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                person.switchFlash();
            }
        }));
        controls.addView(button(R.string.spot_host_mute, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mute = !mute;
                person.setMute(mute);
            }
        }));
        controls.addView(button(R.string.spot_host_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the same path as Back, so closing and Back behave alike.
                person.backPressed();
            }
        }));
        setContentView(root);
        updateBalance();
    }

    private Button button(int text, View.OnClickListener listener) {
        Button button = new Button(activity);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }

    @Override
    public void onBackPressed() {
        // Replaces the default dismiss on Back.
        person.backPressed();
    }

    public void startLive(SpotBean bean) {
        // bean must not be null; only its title is used.
        title.setText(bean.getTitle());
    }

    /** Shows the balance kept, then the member's balance asked anew of the server (member_credit). */
    public void updateBalance() {
        Runnable show = new Runnable() {
            @Override
            public void run() {
                String money = SpotApiUtils.getCurrenyByType(SpotApiUtils.getCurrenyType(activity));
                // An empty amount shows as "0" rather than a blank.
                balance.setText(activity.getString(R.string.spot_gift_balance, money.isEmpty() ? "0" : money));
            }
        };
        // Runs at once on the caller's thread and sets a TextView, so updateBalance must be called
        // on the main thread.
        show.run();
        SpotApiUtils.initCurrenyType(activity, show);
    }
}
