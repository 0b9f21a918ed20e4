package com.android.library.force.action.install;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.library.force.action.BaseAction;
import com.android.library.force.action.ExtensionsKt;
import com.android.library.force.action.models.ForceActionModel;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.Metadata;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@Metadata(mv = {1, 1, 16}, d1 = {"\u00008\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\u000b\n\u0000\n\u0002\u0010\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\u000e\n\u0002\b\u0003\u0018\u00002\u00020\u0001B\u0015\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006J\b\u0010\t\u001a\u00020\nH\u0016J\u0016\u0010\u000b\u001a\u00020\f2\f\u0010\r\u001a\b\u0012\u0004\u0012\u00020\f0\u000eH\u0016J\b\u0010\u000f\u001a\u00020\u0010H\u0016J\b\u0010\u0011\u001a\u00020\u0010H\u0016J\b\u0010\u0012\u001a\u00020\fH\u0016R\u000e\u0010\u0007\u001a\u00020\bX\u0082.\u00a2\u0006\u0002\n\u0000\u00a8\u0006\u0013"}, d2 = {"Lcom/android/library/force/action/install/InstallAction;", "Lcom/android/library/force/action/BaseAction;", "context", "Landroid/content/Context;", "action", "Lcom/android/library/force/action/models/ForceActionModel;", "(Landroid/content/Context;Lcom/android/library/force/action/models/ForceActionModel;)V", "broadcastReceiver", "Landroid/content/BroadcastReceiver;", "check", "", "doAction", "", "done", "Lkotlin/Function0;", "getButtonText", "", "getTitle", "save", "force-action_release"})
public final class InstallAction extends BaseAction {
    private BroadcastReceiver broadcastReceiver;
    
    @Override
    public boolean check() {
        Set<String> stringSet = new LinkedHashSet<String>(getPrefs().getStringSet("KEY_INSTALL_APPS", new LinkedHashSet<String>()));
        if (stringSet == null) {
            throw new NullPointerException();
        }
        List installedApps = ExtensionsKt.getInstalledApps(getContext());
        if (stringSet.contains(getAction().getId())) {
            return true;
        }
        // Already installed apps count as done and are remembered
        if (CollectionsKt.contains((Iterable) installedApps, getAction().getId())) {
            stringSet.add(getAction().getId());
            SharedPreferences prefs = getPrefs();
            ExtensionsKt.put(prefs, "KEY_INSTALL_APPS", stringSet);
            return true;
        }
        return false;
    }
    
    @Override
    public void doAction(@NotNull()
    final kotlin.jvm.functions.Function0<kotlin.Unit> done) {
        // Waits for the target package to be installed, then marks the action done
        this.broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                String dataString;
                if (intent == null || (dataString = intent.getDataString()) == null) {
                    dataString = "";
                }
                Log.w("install", dataString);
                if (Intrinsics.areEqual(intent != null ? intent.getDataString() : null,
                        "package:" + InstallAction.this.getAction().getId())) {
                    InstallAction.this.getContext().unregisterReceiver(this);
                    InstallAction.this.save();
                    done.invoke();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PACKAGE_ADDED");
        filter.addDataScheme("package");
        getContext().registerReceiver(this.broadcastReceiver, filter);
        String id = getAction().getId();
        if (id == null) {
            throw new NullPointerException();
        }
        ExtensionsKt.goStore(getContext(), id);
    }
    
    @Override
    @NotNull()
    public java.lang.String getButtonText() {
        String text = getContext().getString(com.android.library.force.action.R.string.text_install_button);
        return text;
    }
    
    @Override
    @NotNull()
    public java.lang.String getTitle() {
        String text = getContext()
                .getString(com.android.library.force.action.R.string.text_install_title, getAction().getTitle());
        return text;
    }
    
    @Override
    public void save() {
        Set<String> stringSet = new LinkedHashSet<String>(getPrefs().getStringSet("KEY_INSTALL_APPS", new LinkedHashSet<String>()));
        if (stringSet == null) {
            throw new NullPointerException();
        }
        if (!stringSet.contains(getAction().getId())) {
            stringSet.add(getAction().getId());
            SharedPreferences prefs = getPrefs();
            ExtensionsKt.put(prefs, "KEY_INSTALL_APPS", stringSet);
        }
    }
    
    public InstallAction(@NotNull()
    android.content.Context context, @NotNull()
    com.android.library.force.action.models.ForceActionModel action) {
        super(context, action);
    }
}
