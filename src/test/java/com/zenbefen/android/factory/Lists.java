package com.zenbefen.android.factory;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.base.ModuleContainerActivity;
import com.zenbefen.android.factory.views.ListViewLayout;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** Opens the list screens as the program does, and reads what they show. */
class Lists {

    /** The module fragment of sign in the container activity, once it shows its content. */
    static Fragment open(Application app, String fragmentName, String sign) throws InterruptedException {
        Fragment fragment = container(app, fragmentName, sign);
        ModSpotStyle2FragmentTest.waitFor(() -> !texts(fragment.getView(), true).isEmpty() && find(fragment.getView(), android.widget.ProgressBar.class, true).isEmpty());
        return fragment;
    }

    /** The module fragment shown by the container activity, started as the program starts it ("sign", then "key", value, …). */
    static Fragment container(Application app, String fragmentName, String sign, String... extras) {
        Bundle extra = new Bundle();
        extra.putString("sign", sign);
        for (int i = 0; i < extras.length; i += 2) extra.putString(extras[i], extras[i + 1]);
        Intent intent = new Intent(app, ModuleContainerActivity.class).putExtra("fragment", fragmentName).putExtra("extra", extra);
        FragmentActivity activity = Robolectric.buildActivity(ModuleContainerActivity.class, intent).setup().get();
        return activity.getSupportFragmentManager().findFragmentById(R.id.module_container);
    }

    /** The list page of the column titled title. */
    static <T extends ListViewLayout> T page(View root, Class<T> type, String title) {
        for (T page : find(root, type, false)) {
            if (page.getTabData() != null && title.equals(page.getTabData().getTitle())) return page;
        }
        throw new AssertionError("no page " + title);
    }

    /** The texts shown under view, in order (only visible ones when visible). */
    static List<String> texts(View view, boolean visible) {
        List<String> texts = new ArrayList<>();
        for (TextView text : find(view, TextView.class, visible)) {
            if (text.getText().length() > 0) texts.add(text.getText().toString());
        }
        return texts;
    }

    static <T> List<T> find(View view, Class<T> type, boolean visible) {
        List<T> found = new ArrayList<>();
        if (visible && view.getVisibility() != View.VISIBLE) return found;
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) view).getChildAt(i), type, visible));
            }
        }
        return found;
    }
}
