package com.android.library.force.action.subsribe;

import android.content.Context;

import com.android.library.force.action.BaseAction;
import com.android.library.force.action.ExtensionsKt;
import com.android.library.force.action.R;
import com.android.library.force.action.models.ForceActionModel;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public final class SubscribeAction extends BaseAction {
    
    @Override
    public boolean check() {
        Set<String> stringSet = getPrefs().getStringSet("KEY_SUBSCRIBED_CHANNELS", Collections.<String>emptySet());
        if (stringSet == null) {
            throw new NullPointerException();
        }
        return stringSet.contains(getAction().getId());
    }
    
    @Override
    public void doAction(@NotNull
    Function0<Unit> done) {
        save();
        done.invoke();
        String id = getAction().getId();
        if (id == null) {
            throw new NullPointerException();
        }
        ExtensionsKt.openYoutubeChannel(getContext(), id);
    }
    
    @Override
    @NotNull
    public String getButtonText() {
        return getContext().getString(R.string.text_subscribe_button);
    }
    
    @Override
    @NotNull
    public String getTitle() {
        return getContext()
                .getString(R.string.text_subscribe_title, getAction().getTitle());
    }
    
    @Override
    public void save() {
        Set<String> stringSet = new LinkedHashSet<String>(getPrefs().getStringSet("KEY_SUBSCRIBED_CHANNELS", new LinkedHashSet<String>()));
        if (!stringSet.contains(getAction().getId())) {
            stringSet.add(getAction().getId());
            ExtensionsKt.put(getPrefs(), "KEY_SUBSCRIBED_CHANNELS", stringSet);
        }
    }
    
    public SubscribeAction(@NotNull
    Context context, @NotNull
    ForceActionModel action) {
        super(context, action);
    }
}
