package com.android.apps.realm;

import com.android.apps.model.Chapter;
import com.android.apps.model.RealmDownload;
import com.android.apps.model.RealmListStory;
import com.android.apps.model.Story;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.ImportFlag;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.Metadata;

@Metadata(
        d1 = {"\u0000@\n\u0000\n\u0002\u0010\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0010\b\n\u0002\b\u000b\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u000b\n\u0002\b\n\u001a\u0018\u0010\u0000\u001a\u00020\u0001*\u00020\u00022\f\u0010\u0003\u001a\b\u0012\u0004\u0012\u00020\u00050\u0004\u001a\u0018\u0010\u0006\u001a\u00020\u0001*\u00020\u00022\f\u0010\u0003\u001a\b\u0012\u0004\u0012\u00020\u00050\u0004\u001a\u0012\u0010\u0007\u001a\u00020\u0001*\u00020\u00022\u0006\u0010\b\u001a\u00020\u0005\u001a\u0012\u0010\t\u001a\u00020\u0005*\u00020\u00022\u0006\u0010\b\u001a\u00020\u0005\u001a\u0018\u0010\n\u001a\u00020\u0001*\u00020\u00022\f\u0010\u0003\u001a\b\u0012\u0004\u0012\u00020\u000b0\u0004\u001a\n\u0010\f\u001a\u00020\u0001*\u00020\u0002\u001a\n\u0010\r\u001a\u00020\u0001*\u00020\u0002\u001a\u0014\u0010\u000e\u001a\u00020\u0001*\u00020\u00022\b\u0010\u000f\u001a\u0004\u0018\u00010\u0010\u001a\u0012\u0010\u0011\u001a\u00020\u0001*\u00020\u00022\u0006\u0010\u0012\u001a\u00020\u0010\u001a\u0012\u0010\u0013\u001a\u00020\u0014*\u00020\u00022\u0006\u0010\u0012\u001a\u00020\u0010\u001a\u001c\u0010\u0015\u001a\u0004\u0018\u00010\u0010*\u00020\u00022\u0006\u0010\u0012\u001a\u00020\u00102\u0006\u0010\u0016\u001a\u00020\u0014\u001a\u0019\u0010\u0017\u001a\u0004\u0018\u00010\u0014*\u00020\u00022\u0006\u0010\u0012\u001a\u00020\u0010¢\u0006\u0002\u0010\u0018\u001a\u0011\u0010\u0019\u001a\u0004\u0018\u00010\u0014*\u00020\u0002¢\u0006\u0002\u0010\u001a\u001a\u0019\u0010\u001b\u001a\u0004\u0018\u00010\u0014*\u00020\u00022\u0006\u0010\u0012\u001a\u00020\u0010¢\u0006\u0002\u0010\u0018\u001a\u001c\u0010\u001c\u001a\u0004\u0018\u00010\u0010*\u00020\u00022\u0006\u0010\u0012\u001a\u00020\u00102\u0006\u0010\u001d\u001a\u00020\u0014\u001a\u0016\u0010\u001e\u001a\u0004\u0018\u00010\u000b*\u00020\u00022\b\u0010\u000f\u001a\u0004\u0018\u00010\u0010\u001a\n\u0010\u001f\u001a\u00020 *\u00020\u0002\u001a\u0014\u0010!\u001a\u0004\u0018\u00010\u0005*\u00020\u00022\u0006\u0010\u0012\u001a\u00020\u0010\u001a\u0014\u0010\"\u001a\u0004\u0018\u00010\u0005*\u00020\u00022\u0006\u0010\u0012\u001a\u00020\u0010\u001a\u0012\u0010#\u001a\u00020$*\u00020\u00022\u0006\u0010\u0012\u001a\u00020\u0010\u001a\u0012\u0010%\u001a\u00020$*\u00020\u00022\u0006\u0010\u0012\u001a\u00020\u0010\u001a\u001a\u0010&\u001a\u00020\u0001*\u00020\u00022\u0006\u0010\u0012\u001a\u00020\u00102\u0006\u0010\'\u001a\u00020\u0014\u001a\u001a\u0010(\u001a\u00020\u0001*\u00020\u00022\u0006\u0010\u0012\u001a\u00020\u00102\u0006\u0010\u0016\u001a\u00020\u0014\u001a\u0018\u0010)\u001a\u00020\u0001*\u00020\u00022\f\u0010*\u001a\b\u0012\u0004\u0012\u00020\u00050\u0004\u001a\u001c\u0010+\u001a\u00020\u0001*\u00020\u00022\u0006\u0010,\u001a\u00020\u00142\b\u0010\u000f\u001a\u0004\u0018\u00010\u0010\u001a\u0012\u0010-\u001a\u00020\u0001*\u00020\u00022\u0006\u0010\u0012\u001a\u00020\u0010¨\u0006."},
        d2 = {"addAllStoryInFavorite", "", "Lio/realm/Realm;", "list", "", "Lcom/android/apps/model/Story;", "addAllStoryInHistory", "addFavorite", "story", "addHistory", "addRealmDownload", "Lcom/android/apps/model/RealmDownload;", "deleteAllRealmDownload", "deleteHistory", "deleteRealmDownload", "uuid", "", "deleteStoryInFavorite", "url", "getChapterCountFavorite", "", "getLinkChapter", "curChapter", "getMaxIndex", "(Lio/realm/Realm;Ljava/lang/String;)Ljava/lang/Integer;", "getMaxTime", "(Lio/realm/Realm;)Ljava/lang/Integer;", "getMinIndex", "getNameCurrentChapter", "pos", "getRealmDownload", "getRealmListStory", "Lcom/android/apps/model/RealmListStory;", "getStoryInFavorite", "getStoryInHistory", "isExistsStoryInFavorite", "", "isExistsStoryInHistory", "updateCountTime", "time", "updateCurrentChapter", "updateNewChapterAt", "favorites", "updateProgress", "progress", "updateRecentlyRead", "app_automation"},
        mv = {1, 1, 16}
)
public final class RealmDBKt {
    public static final void addAllStoryInFavorite(final Realm realm,
            final List<? extends Story> list) {
        Intrinsics.checkParameterIsNotNull(realm, "$this$addAllStoryInFavorite");
        Intrinsics.checkParameterIsNotNull(list, "list");
        final RealmListStory listFavorite = getRealmListStory(realm);
        realm.executeTransaction(new Realm.Transaction() {
            public final void execute(Realm transactionRealm) {
                int index = 0;

                for (int size = list.size(); index < size; ++index) {
                    Intrinsics.checkExpressionValueIsNotNull(transactionRealm, "it");
                    if (!RealmDBKt.isExistsStoryInFavorite(transactionRealm, ((Story) list.get(index)).getUrl())) {
                        listFavorite.getRealmListFavorite().add(list.get(index));
                    }
                }

            }
        });
    }

    public static final void addAllStoryInHistory(final Realm realm, final List<? extends Story> list) {
        Intrinsics.checkParameterIsNotNull(realm, "$this$addAllStoryInHistory");
        Intrinsics.checkParameterIsNotNull(list, "list");
        final RealmListStory listHistory = getRealmListStory(realm);
        realm.executeTransaction(new Realm.Transaction() {
            public final void execute(Realm transactionRealm) {
                int index = 0;

                for (int size = list.size(); index < size; ++index) {
                    Intrinsics.checkExpressionValueIsNotNull(transactionRealm, "it");
                    if (!RealmDBKt.isExistsStoryInHistory(transactionRealm, ((Story) list.get(index)).getUrl())) {
                        listHistory.getRealmListHistory().add(list.get(index));
                    }
                }

            }
        });
    }

    public static final void addFavorite(final Realm realm, final Story story) {
        Intrinsics.checkParameterIsNotNull(realm, "$this$addFavorite");
        Intrinsics.checkParameterIsNotNull(story, "story");
        realm.executeTransaction(new Realm.Transaction() {
            public final void execute(Realm transactionRealm) {
                RealmListStory listStory = (RealmListStory) realm.where(RealmListStory.class).findFirst();
                if (listStory != null) {
                    listStory.getRealmListFavorite().add(story);
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }

            }
        });
    }

    public static final Story addHistory(final Realm realm, final Story story) {
        Intrinsics.checkParameterIsNotNull(realm, "$this$addHistory");
        Intrinsics.checkParameterIsNotNull(story, "story");
        final RealmListStory listHistory = getRealmListStory(realm);
        realm.executeTransaction(new Realm.Transaction() {
            public final void execute(Realm transactionRealm) {
                listHistory.getRealmListHistory().add(story);
            }
        });
        Story lastStory = (Story) listHistory.getRealmListHistory().get(listHistory.getRealmListHistory().size() - 1);
        if (lastStory != null) {
            return lastStory;
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    public static final void addRealmDownload(final Realm realm, final List<? extends RealmDownload> list) {
        Intrinsics.checkParameterIsNotNull(realm, "$this$addRealmDownload");
        Intrinsics.checkParameterIsNotNull(list, "list");
        realm.executeTransaction(new Realm.Transaction() {
            public final void execute(Realm transactionRealm) {
                transactionRealm.copyToRealm(list, new ImportFlag[0]);
            }
        });
    }

    public static final void deleteAllRealmDownload(Realm realm) {
        Intrinsics.checkParameterIsNotNull(realm, "$this$deleteAllRealmDownload");
        final RealmResults realmDownloads = realm.where(RealmDownload.class).findAll();
        // Already inside a transaction: delete directly
        if (!realm.isInTransaction()) {
            realm.executeTransaction(new Realm.Transaction() {
                public final void execute(Realm transactionRealm) {
                    realmDownloads.deleteAllFromRealm();
                }
            });
        } else {
            realmDownloads.deleteAllFromRealm();
        }

    }

    public static final void deleteHistory(Realm realm) {
        Intrinsics.checkParameterIsNotNull(realm, "$this$deleteHistory");
        final RealmListStory listHistory = getRealmListStory(realm);
        realm.executeTransaction(new Realm.Transaction() {
            public final void execute(Realm transactionRealm) {
                listHistory.getRealmListHistory().clear();
            }
        });
    }

    public static final void deleteRealmDownload(final Realm realm, String uuid) {
        Intrinsics.checkParameterIsNotNull(realm, "$this$deleteRealmDownload");
        if (!realm.isInTransaction()) {
            final RealmDownload realmDownload = getRealmDownload(realm, uuid);
            if (realmDownload != null) {
                realm.executeTransaction(new Realm.Transaction() {
                    public final void execute(Realm transactionRealm) {
                        realmDownload.deleteFromRealm();
                    }
                });
            }
        } else {
            RealmDownload realmDownload = getRealmDownload(realm, uuid);
            if (realmDownload != null) {
                realmDownload.deleteFromRealm();
            }
        }

    }

    public static final void deleteStoryInFavorite(final Realm realm, final String url) {
        Intrinsics.checkParameterIsNotNull(realm, "$this$deleteStoryInFavorite");
        Intrinsics.checkParameterIsNotNull(url, "url");
        Object listStory = realm.where(RealmListStory.class).findFirst();
        if (listStory != null) {
            final RealmListStory listFavorite = (RealmListStory) listStory;
            realm.executeTransaction(new Realm.Transaction() {
                public final void execute(Realm transactionRealm) {
                    RealmList realmListFavorite = listFavorite.getRealmListFavorite();
                    Iterable favorites = (Iterable) listFavorite.getRealmListFavorite();
                    Object found = null;
                    Iterator iterator = favorites.iterator();

                    while (iterator.hasNext()) {
                        Object item = iterator.next();
                        if (Intrinsics.areEqual(((Story) item).getUrl(), url)) {
                            found = item;
                            break;
                        }
                    }

                    realmListFavorite.remove(found);
                }
            });
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    public static final int getChapterCountFavorite(Realm realm, String url) {
        Intrinsics.checkParameterIsNotNull(realm, "$this$getChapterCountFavorite");
        Intrinsics.checkParameterIsNotNull(url, "url");
        Iterable favorites = (Iterable) getRealmListStory(realm).getRealmListFavorite();
        Iterator iterator = favorites.iterator();

        Object found;
        while (true) {
            if (iterator.hasNext()) {
                found = iterator.next();
                if (!Intrinsics.areEqual(((Story) found).getUrl(), url)) {
                    continue;
                }
                break;
            }

            found = null;
            break;
        }

        Story story = (Story) found;
        return story != null ? story.getChapterCount() : 0;
    }

    public static final String getLinkChapter(Realm realm, String url, int curChapter) {
        Intrinsics.checkParameterIsNotNull(realm, "$this$getLinkChapter");
        Intrinsics.checkParameterIsNotNull(url, "url");
        Story storyInHistory = getStoryInHistory(realm, url);
        if (storyInHistory != null) {
            Iterable chapters = (Iterable) storyInHistory.getChapters();
            Iterator iterator = chapters.iterator();

            Object found;
            while (true) {
                if (iterator.hasNext()) {
                    found = iterator.next();
                    if (((Chapter) found).getIndex() != curChapter) {
                        continue;
                    }
                    break;
                }

                found = null;
                break;
            }

            Chapter chapter = (Chapter) found;
            return chapter != null ? chapter.getChapterLink() : null;
        }

        // Story not in history
        return "";
    }

    public static final Integer getMaxIndex(Realm realm, String url) {
        Intrinsics.checkParameterIsNotNull(realm, "$this$getMaxIndex");
        Intrinsics.checkParameterIsNotNull(url, "url");
        Story storyInHistory = getStoryInHistory(realm, url);
        if (storyInHistory != null) {
            RealmList chapters = storyInHistory.getChapters();
            if (chapters != null) {
                Number maxIndex = chapters.max("index");
                if (maxIndex != null) {
                    return maxIndex.intValue();
                }
            }
        }

        return null;
    }

    public static final Integer getMaxTime(Realm realm) {
        Intrinsics.checkParameterIsNotNull(realm, "$this$getMaxTime");
        Number maxTime = getRealmListStory(realm).getRealmListHistory().max("countTime");
        return maxTime != null ? maxTime.intValue() : null;
    }

    public static final Integer getMinIndex(Realm realm, String url) {
        Intrinsics.checkParameterIsNotNull(realm, "$this$getMinIndex");
        Intrinsics.checkParameterIsNotNull(url, "url");
        Story storyInHistory = getStoryInHistory(realm, url);
        if (storyInHistory != null) {
            RealmList chapters = storyInHistory.getChapters();
            if (chapters != null) {
                Number minIndex = chapters.min("index");
                if (minIndex != null) {
                    return minIndex.intValue();
                }
            }
        }

        return null;
    }

    public static final String getNameCurrentChapter(Realm realm, String url, int pos) {
        Intrinsics.checkParameterIsNotNull(realm, "$this$getNameCurrentChapter");
        Intrinsics.checkParameterIsNotNull(url, "url");
        Story story = getStoryInHistory(realm, url);
        if (story == null) {
            story = getStoryInFavorite(realm, url);
        }
        if (story != null) {
            Iterable chapters = (Iterable) story.getChapters();
            Iterator iterator = chapters.iterator();

            Object found;
            while (true) {
                if (iterator.hasNext()) {
                    found = iterator.next();
                    if (((Chapter) found).getIndex() != pos) {
                        continue;
                    }
                    break;
                }

                found = null;
                break;
            }

            Chapter chapter = (Chapter) found;
            return chapter != null ? chapter.getChapterName() : null;
        }

        // Story neither in history nor in favorites
        return "";
    }

    public static final RealmDownload getRealmDownload(Realm realm, String uuid) {
        Intrinsics.checkParameterIsNotNull(realm, "$this$getRealmDownload");
        RealmQuery query = realm.where(RealmDownload.class);
        query.equalTo("uuid", uuid);
        return (RealmDownload) query.findFirst();
    }

    public static final RealmListStory getRealmListStory(Realm realm) {
        Intrinsics.checkParameterIsNotNull(realm, "$this$getRealmListStory");
        Object listStory = realm.where(RealmListStory.class).findFirst();
        if (listStory != null) {
            return (RealmListStory) listStory;
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    public static final Story getStoryInFavorite(Realm realm, String url) {
        Intrinsics.checkParameterIsNotNull(realm, "$this$getStoryInFavorite");
        Intrinsics.checkParameterIsNotNull(url, "url");
        RealmListStory listStory = getRealmListStory(realm);
        RealmList realmListFavorite = listStory.getRealmListFavorite();
        Iterable favorites = (Iterable) listStory.getRealmListFavorite();
        Iterator iterator = favorites.iterator();

        Object found;
        while (true) {
            if (iterator.hasNext()) {
                found = iterator.next();
                if (!Intrinsics.areEqual(((Story) found).getUrl(), url)) {
                    continue;
                }
                break;
            }

            found = null;
            break;
        }

        int indexOf = realmListFavorite.indexOf(found);
        return indexOf != -1 ? (Story) realmListFavorite.get(indexOf) : null;
    }

    public static final Story getStoryInHistory(Realm realm, String url) {
        Intrinsics.checkParameterIsNotNull(realm, "$this$getStoryInHistory");
        Intrinsics.checkParameterIsNotNull(url, "url");
        RealmListStory listStory = getRealmListStory(realm);
        RealmList realmListHistory = listStory.getRealmListHistory();
        Iterable history = (Iterable) listStory.getRealmListHistory();
        Iterator iterator = history.iterator();

        Object found;
        while (true) {
            if (iterator.hasNext()) {
                found = iterator.next();
                if (!Intrinsics.areEqual(((Story) found).getUrl(), url)) {
                    continue;
                }
                break;
            }

            found = null;
            break;
        }

        int indexOf = realmListHistory.indexOf(found);
        return indexOf != -1 ? (Story) realmListHistory.get(indexOf) : null;
    }

    public static final boolean isExistsStoryInFavorite(Realm realm, String url) {
        Intrinsics.checkParameterIsNotNull(realm, "$this$isExistsStoryInFavorite");
        Intrinsics.checkParameterIsNotNull(url, "url");
        Object listStory = realm.where(RealmListStory.class).findFirst();
        Object found;
        if (listStory != null) {
            Iterable favorites = (Iterable) ((RealmListStory) listStory).getRealmListFavorite();
            found = null;
            Iterator iterator = favorites.iterator();

            while (iterator.hasNext()) {
                Object item = iterator.next();
                if (Intrinsics.areEqual(((Story) item).getUrl(), url)) {
                    found = item;
                    break;
                }
            }
        } else {
            Intrinsics.throwNpe();
            throw null;
        }

        return found != null;
    }

    public static final boolean isExistsStoryInHistory(Realm realm, String url) {
        Intrinsics.checkParameterIsNotNull(realm, "$this$isExistsStoryInHistory");
        Intrinsics.checkParameterIsNotNull(url, "url");
        Iterable history = (Iterable) getRealmListStory(realm).getRealmListHistory();
        Iterator iterator = history.iterator();

        Object found;
        while (true) {
            if (iterator.hasNext()) {
                found = iterator.next();
                if (!Intrinsics.areEqual(((Story) found).getUrl(), url)) {
                    continue;
                }
                break;
            }

            found = null;
            break;
        }

        return found != null;
    }

    public static final void updateCountTime(Realm realm, String url, final int time) {
        Intrinsics.checkParameterIsNotNull(realm, "$this$updateCountTime");
        Intrinsics.checkParameterIsNotNull(url, "url");
        Story story = getStoryInHistory(realm, url);
        if (story != null) {
            final Story storyInDB = story;
            realm.executeTransaction(new Realm.Transaction() {
                public final void execute(Realm transactionRealm) {
                    storyInDB.setCountTime(time);
                }
            });
        }

    }

    public static final void updateCurrentChapter(Realm realm, String url, final int curChapter) {
        Intrinsics.checkParameterIsNotNull(realm, "$this$updateCurrentChapter");
        Intrinsics.checkParameterIsNotNull(url, "url");
        Story story = getStoryInHistory(realm, url);
        if (story != null) {
            final Story storyInDB = story;
            realm.executeTransaction(new Realm.Transaction() {
                public final void execute(Realm transactionRealm) {
                    storyInDB.setCurrentChapter(curChapter);
                }
            });
        }

    }

    public static final void updateNewChapterAt(final Realm realm, final List<? extends Story> favorites) {
        Intrinsics.checkParameterIsNotNull(realm, "$this$updateNewChapterAt");
        Intrinsics.checkParameterIsNotNull(favorites, "favorites");
        final RealmListStory realmListStory = getRealmListStory(realm);
        realm.executeTransaction(new Realm.Transaction() {
            public final void execute(Realm transactionRealm) {
                int index = 0;

                for (int size = favorites.size(); index < size; ++index) {
                    Story story = null;
                    Iterator iterator = ((Iterable) realmListStory.getRealmListFavorite()).iterator();

                    // URLs are compared ignoring case
                    while (iterator.hasNext()) {
                        Object item = iterator.next();
                        if (StringsKt.contains((CharSequence) ((Story) item).getUrl(),
                                (CharSequence) ((Story) favorites.get(index)).getUrl(), true)) {
                            story = (Story) item;
                            break;
                        }
                    }

                    if (story != null) {
                        story.setNewChapterAt(((Story) favorites.get(index)).getNewChapterAt());
                    }
                }

            }
        });
    }

    public static final void updateProgress(final Realm realm, final int progress,
            final String uuid) {
        Intrinsics.checkParameterIsNotNull(realm, "$this$updateProgress");
        if (!realm.isInTransaction()) {
            final RealmDownload realmDownload = getRealmDownload(realm, uuid);
            if (realmDownload != null) {
                realm.executeTransaction(new Realm.Transaction() {
                    public final void execute(Realm transactionRealm) {
                        realmDownload.setProgress(realmDownload.getProgress() + progress);
                    }
                });
            }
        } else {
            RealmDownload realmDownload = getRealmDownload(realm, uuid);
            if (realmDownload != null) {
                realmDownload.setProgress(realmDownload.getProgress() + progress);
            }
        }

    }

    public static final void updateRecentlyRead(Realm realm, String url) {
        Intrinsics.checkParameterIsNotNull(realm, "$this$updateRecentlyRead");
        Intrinsics.checkParameterIsNotNull(url, "url");
        Story story = getStoryInHistory(realm, url);
        if (story != null) {
            final Story storyInDB = story;
            realm.executeTransaction(new Realm.Transaction() {
                public final void execute(Realm transactionRealm) {
                    storyInDB.setRecentlyRead(new Date(System.currentTimeMillis()));
                }
            });
        }

    }

}
