package com.android.library.force.action.rate;

import android.content.Context;

import com.android.library.force.action.BaseAction;
import com.android.library.force.action.ExtensionsKt;
import com.android.library.force.action.ForceActions;
import com.android.library.force.action.R;
import com.android.library.force.action.models.ForceActionModel;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public final class RateAction extends BaseAction {
    
    @Override
    public boolean check() {
        // Without an action id the host app itself is rated
        String id = getAction().getId();
        if (id != null && id.length() != 0) {
            Set<String> stringSet = getPrefs().getStringSet("KEY_RATE_US", Collections.<String>emptySet());
            return stringSet != null && stringSet.contains(getAction().getId());
        }
        Set<String> stringSet = getPrefs().getStringSet("KEY_RATE_US", Collections.<String>emptySet());
        return stringSet != null && stringSet.contains(ForceActions.Companion.getPackageId());
    }
    
    @Override
    public void doAction(@NotNull
    Function0<Unit> done) {
        save();
        done.invoke();
        String id = getAction().getId();
        if (id == null || id.length() == 0) {
            ExtensionsKt.goStore(getContext(), ForceActions.Companion.getPackageId());
        } else {
            ExtensionsKt.goStore(getContext(), getAction().getId());
        }
    }
    
    @Override
    @NotNull
    public String getButtonText() {
        return getContext().getString(R.string.text_rate_button);
    }
    
    @Override
    @NotNull
    public String getTitle() {
        return getContext().getString(R.string.text_rate_title);
    }
    
    @Override
    public void save() {
        Set<String> stringSet = new LinkedHashSet<String>(getPrefs().getStringSet("KEY_RATE_US", new LinkedHashSet<String>()));
        String id = getAction().getId();
        if (id == null || id.length() == 0) {
            id = ForceActions.Companion.getPackageId();
        }
        if (!stringSet.contains(id)) {
            stringSet.add(id);
            ExtensionsKt.put(getPrefs(), "KEY_RATE_US", stringSet);
        }
    }
    
    public RateAction(@NotNull
    Context context, @NotNull
    ForceActionModel action) {
        super(context, action);
    }
}
