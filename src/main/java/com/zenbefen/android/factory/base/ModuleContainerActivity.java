package com.zenbefen.android.factory.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;

import com.zenbefen.android.factory.R;

/**
 * Shows one module fragment: the class named by the extra "fragment" (a simple name is taken in the
 * package com.zenbefen.android.factory), with the bundle "extra" (holding "sign") as its arguments. The
 * fragment shows its own action bar. A module whose settings name no fragment is not in this program, and
 * the container closes.
 */
public class ModuleContainerActivity extends BaseSimpleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBar.setVisibility(View.GONE);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.module_container);
        setContentView(container);
        if (savedInstanceState == null) {
            String name = getIntent().getStringExtra("fragment");
            if (name == null) {
                // a module that this program does not hold: nothing to show
                finish();
                return;
            }
            Fragment fragment;
            try {
                fragment = (Fragment) Class.forName(name.contains(".") ? name : "com.zenbefen.android.factory." + name).newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("no module fragment " + name, e);
            }
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.module_container, fragment).commit();
        }
    }
}
