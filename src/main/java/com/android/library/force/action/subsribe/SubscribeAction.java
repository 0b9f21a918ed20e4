package com.android.library.force.action.subsribe;

import android.content.SharedPreferences;

import com.android.library.force.action.BaseAction;
import com.android.library.force.action.ExtensionsKt;

import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.Metadata;
import kotlin.collections.SetsKt;

import org.jetbrains.annotations.NotNull;

@Metadata(mv = {1, 1, 16}, d1 = {"\u00002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0000\n\u0002\u0010\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\u000e\n\u0002\b\u0003\u0018\u00002\u00020\u0001B\u0015\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006J\b\u0010\u0007\u001a\u00020\bH\u0016J\u0016\u0010\t\u001a\u00020\n2\f\u0010\u000b\u001a\b\u0012\u0004\u0012\u00020\n0\fH\u0016J\b\u0010\r\u001a\u00020\u000eH\u0016J\b\u0010\u000f\u001a\u00020\u000eH\u0016J\b\u0010\u0010\u001a\u00020\nH\u0016\u00a8\u0006\u0011"}, d2 = {"Lcom/android/library/force/action/subsribe/SubscribeAction;", "Lcom/android/library/force/action/BaseAction;", "context", "Landroid/content/Context;", "action", "Lcom/android/library/force/action/models/ForceActionModel;", "(Landroid/content/Context;Lcom/android/library/force/action/models/ForceActionModel;)V", "check", "", "doAction", "", "done", "Lkotlin/Function0;", "getButtonText", "", "getTitle", "save", "force-action_release"})
public final class SubscribeAction extends BaseAction {
    
    @Override
    public boolean check() {
        Set<String> stringSet = getPrefs().getStringSet("KEY_SUBSCRIBED_CHANNELS", SetsKt.<String>emptySet());
        if (stringSet == null) {
            throw new NullPointerException();
        }
        return stringSet.contains(getAction().getId());
    }
    
    @Override
    public void doAction(@NotNull()
    kotlin.jvm.functions.Function0<kotlin.Unit> done) {
        save();
        done.invoke();
        String id = getAction().getId();
        if (id == null) {
            throw new NullPointerException();
        }
        ExtensionsKt.openYoutubeChannel(getContext(), id);
    }
    
    @Override
    @NotNull()
    public java.lang.String getButtonText() {
        String text = getContext().getString(com.android.library.force.action.R.string.text_subscribe_button);
        return text;
    }
    
    @Override
    @NotNull()
    public java.lang.String getTitle() {
        String text = getContext()
                .getString(com.android.library.force.action.R.string.text_subscribe_title, getAction().getTitle());
        return text;
    }
    
    @Override
    public void save() {
        Set<String> stringSet = new LinkedHashSet<String>(getPrefs().getStringSet("KEY_SUBSCRIBED_CHANNELS", new LinkedHashSet<String>()));
        if (stringSet == null) {
            throw new NullPointerException();
        }
        if (!stringSet.contains(getAction().getId())) {
            stringSet.add(getAction().getId());
            SharedPreferences prefs = getPrefs();
            ExtensionsKt.put(prefs, "KEY_SUBSCRIBED_CHANNELS", stringSet);
        }
    }
    
    public SubscribeAction(@NotNull()
    android.content.Context context, @NotNull()
    com.android.library.force.action.models.ForceActionModel action) {
        super(context, action);
    }
}
