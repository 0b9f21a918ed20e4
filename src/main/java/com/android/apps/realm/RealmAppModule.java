package com.android.apps.realm;

import com.android.apps.model.Chapter;
import com.android.apps.model.RealmListStory;
import com.android.apps.model.Story;

import io.realm.annotations.RealmModule;

@RealmModule(
        classes = {Chapter.class, RealmListStory.class, Story.class}
)
public final class RealmAppModule {
}
