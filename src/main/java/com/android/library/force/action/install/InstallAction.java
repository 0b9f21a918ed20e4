package com.android.library.force.action.install;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.android.library.force.action.BaseAction;
import com.android.library.force.action.ExtensionsKt;
import com.android.library.force.action.R;
import com.android.library.force.action.models.ForceActionModel;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public final class InstallAction extends BaseAction {
    private BroadcastReceiver broadcastReceiver;
    
    @Override
    public boolean check() {
        Set<String> stringSet = new LinkedHashSet<String>(getPrefs().getStringSet("KEY_INSTALL_APPS", new LinkedHashSet<String>()));
        List<String> installedApps = ExtensionsKt.getInstalledApps(getContext());
        if (stringSet.contains(getAction().getId())) {
            return true;
        }
        // Already installed apps count as done and are remembered
        if (installedApps.contains(getAction().getId())) {
            stringSet.add(getAction().getId());
            ExtensionsKt.put(getPrefs(), "KEY_INSTALL_APPS", stringSet);
            return true;
        }
        return false;
    }
    
    @Override
    public void doAction(@NotNull
    final Function0<Unit> done) {
        // Waits for the target package to be installed, then marks the action done
        this.broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                String dataString;
                if (intent == null || (dataString = intent.getDataString()) == null) {
                    dataString = "";
                }
                Log.w("install", dataString);
                if (Objects.equals(intent != null ? intent.getDataString() : null,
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
    @NotNull
    public String getButtonText() {
        return getContext().getString(R.string.text_install_button);
    }
    
    @Override
    @NotNull
    public String getTitle() {
        return getContext()
                .getString(R.string.text_install_title, getAction().getTitle());
    }
    
    @Override
    public void save() {
        Set<String> stringSet = new LinkedHashSet<String>(getPrefs().getStringSet("KEY_INSTALL_APPS", new LinkedHashSet<String>()));
        if (!stringSet.contains(getAction().getId())) {
            stringSet.add(getAction().getId());
            ExtensionsKt.put(getPrefs(), "KEY_INSTALL_APPS", stringSet);
        }
    }
    
    public InstallAction(@NotNull
    Context context, @NotNull
    ForceActionModel action) {
        super(context, action);
    }
}
