package com.android.apps.realm;

import com.android.apps.model.Chapter;
import com.android.apps.model.RealmListStory;
import com.android.apps.model.Story;

import io.realm.annotations.RealmModule;

import kotlin.Metadata;

@RealmModule(
        classes = {Chapter.class, RealmListStory.class, Story.class}
)
@Metadata(
        d1 = {"\u0000\f\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\b\u0002\b\u0007\u0018\u00002\u00020\u0001B\u0005¢\u0006\u0002\u0010\u0002¨\u0006\u0003"},
        d2 = {"Lcom/android/apps/realm/RealmAppModule;", "", "()V", "app_automation"},
        mv = {1, 1, 16}
)
public final class RealmAppModule {
}
