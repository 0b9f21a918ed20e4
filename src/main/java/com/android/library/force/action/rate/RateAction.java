package com.android.library.force.action.rate;

import android.content.SharedPreferences;

import com.android.library.force.action.BaseAction;
import com.android.library.force.action.ExtensionsKt;
import com.android.library.force.action.ForceActions;

import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.Metadata;
import kotlin.collections.SetsKt;

import org.jetbrains.annotations.NotNull;

@Metadata(mv = {1, 1, 16}, d1 = {"\u00002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0000\n\u0002\u0010\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\u000e\n\u0002\b\u0003\u0018\u00002\u00020\u0001B\u0015\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006J\b\u0010\u0007\u001a\u00020\bH\u0016J\u0016\u0010\t\u001a\u00020\n2\f\u0010\u000b\u001a\b\u0012\u0004\u0012\u00020\n0\fH\u0016J\b\u0010\r\u001a\u00020\u000eH\u0016J\b\u0010\u000f\u001a\u00020\u000eH\u0016J\b\u0010\u0010\u001a\u00020\nH\u0016\u00a8\u0006\u0011"}, d2 = {"Lcom/android/library/force/action/rate/RateAction;", "Lcom/android/library/force/action/BaseAction;", "context", "Landroid/content/Context;", "action", "Lcom/android/library/force/action/models/ForceActionModel;", "(Landroid/content/Context;Lcom/android/library/force/action/models/ForceActionModel;)V", "check", "", "doAction", "", "done", "Lkotlin/Function0;", "getButtonText", "", "getTitle", "save", "force-action_release"})
public final class RateAction extends BaseAction {
    
    @Override
    public boolean check() {
        // Without an action id the host app itself is rated
        String id = getAction().getId();
        if (id != null && id.length() != 0) {
            Set<String> stringSet = getPrefs().getStringSet("KEY_RATE_US", SetsKt.<String>emptySet());
            return stringSet != null && stringSet.contains(getAction().getId());
        }
        Set<String> stringSet = getPrefs().getStringSet("KEY_RATE_US", SetsKt.<String>emptySet());
        return stringSet != null && stringSet.contains(ForceActions.Companion.getPackageId());
    }
    
    @Override
    public void doAction(@NotNull()
    kotlin.jvm.functions.Function0<kotlin.Unit> done) {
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
    @NotNull()
    public java.lang.String getButtonText() {
        String text = getContext().getString(com.android.library.force.action.R.string.text_rate_button);
        return text;
    }
    
    @Override
    @NotNull()
    public java.lang.String getTitle() {
        String text = getContext().getString(com.android.library.force.action.R.string.text_rate_title);
        return text;
    }
    
    @Override
    public void save() {
        Set<String> stringSet = new LinkedHashSet<String>(getPrefs().getStringSet("KEY_RATE_US", new LinkedHashSet<String>()));
        if (stringSet == null) {
            throw new NullPointerException();
        }
        String id = getAction().getId();
        if (id == null || id.length() == 0) {
            id = ForceActions.Companion.getPackageId();
        }
        if (!stringSet.contains(id)) {
            stringSet.add(id);
            SharedPreferences prefs = getPrefs();
            ExtensionsKt.put(prefs, "KEY_RATE_US", stringSet);
        }
    }
    
    public RateAction(@NotNull()
    android.content.Context context, @NotNull()
    com.android.library.force.action.models.ForceActionModel action) {
        super(context, action);
    }
}
