package com.android.apps.realm;

import com.android.apps.model.Chapter;
import com.android.apps.model.RealmDownload;
import com.android.apps.model.RealmListStory;
import com.android.apps.model.Story;

import io.realm.D;
import io.realm.J;
import io.realm.RealmQuery;
import io.realm.S;
import io.realm.s;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

import kotlin.e.b.k;
import kotlin.k.q;
import kotlin.l;

@l(
        d1 = {"\u0000@\n\u0000\n\u0002\u0010\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0010\b\n\u0002\b\u000b\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u000b\n\u0002\b\n\u001a\u0018\u0010\u0000\u001a\u00020\u0001*\u00020\u00022\f\u0010\u0003\u001a\b\u0012\u0004\u0012\u00020\u00050\u0004\u001a\u0018\u0010\u0006\u001a\u00020\u0001*\u00020\u00022\f\u0010\u0003\u001a\b\u0012\u0004\u0012\u00020\u00050\u0004\u001a\u0012\u0010\u0007\u001a\u00020\u0001*\u00020\u00022\u0006\u0010\b\u001a\u00020\u0005\u001a\u0012\u0010\t\u001a\u00020\u0005*\u00020\u00022\u0006\u0010\b\u001a\u00020\u0005\u001a\u0018\u0010\n\u001a\u00020\u0001*\u00020\u00022\f\u0010\u0003\u001a\b\u0012\u0004\u0012\u00020\u000b0\u0004\u001a\n\u0010\f\u001a\u00020\u0001*\u00020\u0002\u001a\n\u0010\r\u001a\u00020\u0001*\u00020\u0002\u001a\u0014\u0010\u000e\u001a\u00020\u0001*\u00020\u00022\b\u0010\u000f\u001a\u0004\u0018\u00010\u0010\u001a\u0012\u0010\u0011\u001a\u00020\u0001*\u00020\u00022\u0006\u0010\u0012\u001a\u00020\u0010\u001a\u0012\u0010\u0013\u001a\u00020\u0014*\u00020\u00022\u0006\u0010\u0012\u001a\u00020\u0010\u001a\u001c\u0010\u0015\u001a\u0004\u0018\u00010\u0010*\u00020\u00022\u0006\u0010\u0012\u001a\u00020\u00102\u0006\u0010\u0016\u001a\u00020\u0014\u001a\u0019\u0010\u0017\u001a\u0004\u0018\u00010\u0014*\u00020\u00022\u0006\u0010\u0012\u001a\u00020\u0010¢\u0006\u0002\u0010\u0018\u001a\u0011\u0010\u0019\u001a\u0004\u0018\u00010\u0014*\u00020\u0002¢\u0006\u0002\u0010\u001a\u001a\u0019\u0010\u001b\u001a\u0004\u0018\u00010\u0014*\u00020\u00022\u0006\u0010\u0012\u001a\u00020\u0010¢\u0006\u0002\u0010\u0018\u001a\u001c\u0010\u001c\u001a\u0004\u0018\u00010\u0010*\u00020\u00022\u0006\u0010\u0012\u001a\u00020\u00102\u0006\u0010\u001d\u001a\u00020\u0014\u001a\u0016\u0010\u001e\u001a\u0004\u0018\u00010\u000b*\u00020\u00022\b\u0010\u000f\u001a\u0004\u0018\u00010\u0010\u001a\n\u0010\u001f\u001a\u00020 *\u00020\u0002\u001a\u0014\u0010!\u001a\u0004\u0018\u00010\u0005*\u00020\u00022\u0006\u0010\u0012\u001a\u00020\u0010\u001a\u0014\u0010\"\u001a\u0004\u0018\u00010\u0005*\u00020\u00022\u0006\u0010\u0012\u001a\u00020\u0010\u001a\u0012\u0010#\u001a\u00020$*\u00020\u00022\u0006\u0010\u0012\u001a\u00020\u0010\u001a\u0012\u0010%\u001a\u00020$*\u00020\u00022\u0006\u0010\u0012\u001a\u00020\u0010\u001a\u001a\u0010&\u001a\u00020\u0001*\u00020\u00022\u0006\u0010\u0012\u001a\u00020\u00102\u0006\u0010\'\u001a\u00020\u0014\u001a\u001a\u0010(\u001a\u00020\u0001*\u00020\u00022\u0006\u0010\u0012\u001a\u00020\u00102\u0006\u0010\u0016\u001a\u00020\u0014\u001a\u0018\u0010)\u001a\u00020\u0001*\u00020\u00022\f\u0010*\u001a\b\u0012\u0004\u0012\u00020\u00050\u0004\u001a\u001c\u0010+\u001a\u00020\u0001*\u00020\u00022\u0006\u0010,\u001a\u00020\u00142\b\u0010\u000f\u001a\u0004\u0018\u00010\u0010\u001a\u0012\u0010-\u001a\u00020\u0001*\u00020\u00022\u0006\u0010\u0012\u001a\u00020\u0010¨\u0006."},
        d2 = {"addAllStoryInFavorite", "", "Lio/realm/Realm;", "list", "", "Lcom/android/apps/model/Story;", "addAllStoryInHistory", "addFavorite", "story", "addHistory", "addRealmDownload", "Lcom/android/apps/model/RealmDownload;", "deleteAllRealmDownload", "deleteHistory", "deleteRealmDownload", "uuid", "", "deleteStoryInFavorite", "url", "getChapterCountFavorite", "", "getLinkChapter", "curChapter", "getMaxIndex", "(Lio/realm/Realm;Ljava/lang/String;)Ljava/lang/Integer;", "getMaxTime", "(Lio/realm/Realm;)Ljava/lang/Integer;", "getMinIndex", "getNameCurrentChapter", "pos", "getRealmDownload", "getRealmListStory", "Lcom/android/apps/model/RealmListStory;", "getStoryInFavorite", "getStoryInHistory", "isExistsStoryInFavorite", "", "isExistsStoryInHistory", "updateCountTime", "time", "updateCurrentChapter", "updateNewChapterAt", "favorites", "updateProgress", "progress", "updateRecentlyRead", "app_automation"},
        mv = {1, 1, 16}
)
public final class RealmDBKt {
    public static final void addAllStoryInFavorite(final D realm,
            final List<? extends Story> list) {
        k.b(realm, "$this$addAllStoryInFavorite");
        k.b(list, "list");
        final RealmListStory listFavorite = getRealmListStory(realm);
        realm.a(new D.a_2() {
            public final void execute(D transactionRealm) {
                int index = 0;

                for (int size = list.size(); index < size; ++index) {
                    k.a(transactionRealm, "it");
                    if (!RealmDBKt.isExistsStoryInFavorite(transactionRealm, ((Story) list.get(index)).getUrl())) {
                        listFavorite.getRealmListFavorite().add(list.get(index));
                    }
                }

            }
        });
    }

    public static final void addAllStoryInHistory(final D realm, final List<? extends Story> list) {
        k.b(realm, "$this$addAllStoryInHistory");
        k.b(list, "list");
        final RealmListStory listHistory = getRealmListStory(realm);
        realm.a(new D.a_2() {
            public final void execute(D transactionRealm) {
                int index = 0;

                for (int size = list.size(); index < size; ++index) {
                    k.a(transactionRealm, "it");
                    if (!RealmDBKt.isExistsStoryInHistory(transactionRealm, ((Story) list.get(index)).getUrl())) {
                        listHistory.getRealmListHistory().add(list.get(index));
                    }
                }

            }
        });
    }

    public static final void addFavorite(final D realm, final Story story) {
        k.b(realm, "$this$addFavorite");
        k.b(story, "story");
        realm.a(new D.a_2() {
            public final void execute(D transactionRealm) {
                RealmListStory listStory = (RealmListStory) realm.b(RealmListStory.class).b();
                if (listStory != null) {
                    listStory.getRealmListFavorite().add(story);
                } else {
                    k.a();
                    throw null;
                }

            }
        });
    }

    public static final Story addHistory(final D realm, final Story story) {
        k.b(realm, "$this$addHistory");
        k.b(story, "story");
        final RealmListStory listHistory = getRealmListStory(realm);
        realm.a(new D.a_2() {
            public final void execute(D transactionRealm) {
                listHistory.getRealmListHistory().add(story);
            }
        });
        Story lastStory = (Story) listHistory.getRealmListHistory().get(listHistory.getRealmListHistory().size() - 1);
        if (lastStory != null) {
            return lastStory;
        } else {
            k.a();
            throw null;
        }
    }

    public static final void addRealmDownload(final D realm, final List<? extends RealmDownload> list) {
        k.b(realm, "$this$addRealmDownload");
        k.b(list, "list");
        realm.a(new D.a_2() {
            public final void execute(D transactionRealm) {
                transactionRealm.a(list, new s[0]);
            }
        });
    }

    public static final void deleteAllRealmDownload(D realm) {
        k.b(realm, "$this$deleteAllRealmDownload");
        final S realmDownloads = realm.b(RealmDownload.class).a();
        // Already inside a transaction: delete directly
        if (!realm.r()) {
            realm.a(new D.a_2() {
                public final void execute(D transactionRealm) {
                    realmDownloads.a();
                }
            });
        } else {
            realmDownloads.a();
        }

    }

    public static final void deleteHistory(D realm) {
        k.b(realm, "$this$deleteHistory");
        final RealmListStory listHistory = getRealmListStory(realm);
        realm.a(new D.a_2() {
            public final void execute(D transactionRealm) {
                listHistory.getRealmListHistory().clear();
            }
        });
    }

    public static final void deleteRealmDownload(final D realm, String uuid) {
        k.b(realm, "$this$deleteRealmDownload");
        if (!realm.r()) {
            final RealmDownload realmDownload = getRealmDownload(realm, uuid);
            if (realmDownload != null) {
                realm.a(new D.a_2() {
                    public final void execute(D transactionRealm) {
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

    public static final void deleteStoryInFavorite(final D realm, final String url) {
        k.b(realm, "$this$deleteStoryInFavorite");
        k.b(url, "url");
        Object listStory = realm.b(RealmListStory.class).b();
        if (listStory != null) {
            final RealmListStory listFavorite = (RealmListStory) listStory;
            realm.a(new D.a_2() {
                public final void execute(D transactionRealm) {
                    J realmListFavorite = listFavorite.getRealmListFavorite();
                    Iterable favorites = (Iterable) listFavorite.getRealmListFavorite();
                    Object found = null;
                    Iterator iterator = favorites.iterator();

                    while (iterator.hasNext()) {
                        Object item = iterator.next();
                        if (k.a(((Story) item).getUrl(), url)) {
                            found = item;
                            break;
                        }
                    }

                    realmListFavorite.remove(found);
                }
            });
        } else {
            k.a();
            throw null;
        }
    }

    public static final int getChapterCountFavorite(D realm, String url) {
        k.b(realm, "$this$getChapterCountFavorite");
        k.b(url, "url");
        Iterable favorites = (Iterable) getRealmListStory(realm).getRealmListFavorite();
        Iterator iterator = favorites.iterator();

        Object found;
        while (true) {
            if (iterator.hasNext()) {
                found = iterator.next();
                if (!k.a(((Story) found).getUrl(), url)) {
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

    public static final String getLinkChapter(D realm, String url, int curChapter) {
        k.b(realm, "$this$getLinkChapter");
        k.b(url, "url");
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

    public static final Integer getMaxIndex(D realm, String url) {
        k.b(realm, "$this$getMaxIndex");
        k.b(url, "url");
        Story storyInHistory = getStoryInHistory(realm, url);
        if (storyInHistory != null) {
            J chapters = storyInHistory.getChapters();
            if (chapters != null) {
                Number maxIndex = chapters.a("index");
                if (maxIndex != null) {
                    return maxIndex.intValue();
                }
            }
        }

        return null;
    }

    public static final Integer getMaxTime(D realm) {
        k.b(realm, "$this$getMaxTime");
        Number maxTime = getRealmListStory(realm).getRealmListHistory().a("countTime");
        return maxTime != null ? maxTime.intValue() : null;
    }

    public static final Integer getMinIndex(D realm, String url) {
        k.b(realm, "$this$getMinIndex");
        k.b(url, "url");
        Story storyInHistory = getStoryInHistory(realm, url);
        if (storyInHistory != null) {
            J chapters = storyInHistory.getChapters();
            if (chapters != null) {
                Number minIndex = chapters.b("index");
                if (minIndex != null) {
                    return minIndex.intValue();
                }
            }
        }

        return null;
    }

    public static final String getNameCurrentChapter(D realm, String url, int pos) {
        k.b(realm, "$this$getNameCurrentChapter");
        k.b(url, "url");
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

    public static final RealmDownload getRealmDownload(D realm, String uuid) {
        k.b(realm, "$this$getRealmDownload");
        RealmQuery query = realm.b(RealmDownload.class);
        query.a("uuid", uuid);
        return (RealmDownload) query.b();
    }

    public static final RealmListStory getRealmListStory(D realm) {
        k.b(realm, "$this$getRealmListStory");
        Object listStory = realm.b(RealmListStory.class).b();
        if (listStory != null) {
            return (RealmListStory) listStory;
        } else {
            k.a();
            throw null;
        }
    }

    public static final Story getStoryInFavorite(D realm, String url) {
        k.b(realm, "$this$getStoryInFavorite");
        k.b(url, "url");
        RealmListStory listStory = getRealmListStory(realm);
        J realmListFavorite = listStory.getRealmListFavorite();
        Iterable favorites = (Iterable) listStory.getRealmListFavorite();
        Iterator iterator = favorites.iterator();

        Object found;
        while (true) {
            if (iterator.hasNext()) {
                found = iterator.next();
                if (!k.a(((Story) found).getUrl(), url)) {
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

    public static final Story getStoryInHistory(D realm, String url) {
        k.b(realm, "$this$getStoryInHistory");
        k.b(url, "url");
        RealmListStory listStory = getRealmListStory(realm);
        J realmListHistory = listStory.getRealmListHistory();
        Iterable history = (Iterable) listStory.getRealmListHistory();
        Iterator iterator = history.iterator();

        Object found;
        while (true) {
            if (iterator.hasNext()) {
                found = iterator.next();
                if (!k.a(((Story) found).getUrl(), url)) {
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

    public static final boolean isExistsStoryInFavorite(D realm, String url) {
        k.b(realm, "$this$isExistsStoryInFavorite");
        k.b(url, "url");
        Object listStory = realm.b(RealmListStory.class).b();
        Object found;
        if (listStory != null) {
            Iterable favorites = (Iterable) ((RealmListStory) listStory).getRealmListFavorite();
            found = null;
            Iterator iterator = favorites.iterator();

            while (iterator.hasNext()) {
                Object item = iterator.next();
                if (k.a(((Story) item).getUrl(), url)) {
                    found = item;
                    break;
                }
            }
        } else {
            k.a();
            throw null;
        }

        return found != null;
    }

    public static final boolean isExistsStoryInHistory(D realm, String url) {
        k.b(realm, "$this$isExistsStoryInHistory");
        k.b(url, "url");
        Iterable history = (Iterable) getRealmListStory(realm).getRealmListHistory();
        Iterator iterator = history.iterator();

        Object found;
        while (true) {
            if (iterator.hasNext()) {
                found = iterator.next();
                if (!k.a(((Story) found).getUrl(), url)) {
                    continue;
                }
                break;
            }

            found = null;
            break;
        }

        return found != null;
    }

    public static final void updateCountTime(D realm, String url, final int time) {
        k.b(realm, "$this$updateCountTime");
        k.b(url, "url");
        Story story = getStoryInHistory(realm, url);
        if (story != null) {
            final Story storyInDB = story;
            realm.a(new D.a_2() {
                public final void execute(D transactionRealm) {
                    storyInDB.setCountTime(time);
                }
            });
        }

    }

    public static final void updateCurrentChapter(D realm, String url, final int curChapter) {
        k.b(realm, "$this$updateCurrentChapter");
        k.b(url, "url");
        Story story = getStoryInHistory(realm, url);
        if (story != null) {
            final Story storyInDB = story;
            realm.a(new D.a_2() {
                public final void execute(D transactionRealm) {
                    storyInDB.setCurrentChapter(curChapter);
                }
            });
        }

    }

    public static final void updateNewChapterAt(final D realm, final List<? extends Story> favorites) {
        k.b(realm, "$this$updateNewChapterAt");
        k.b(favorites, "favorites");
        final RealmListStory realmListStory = getRealmListStory(realm);
        realm.a(new D.a_2() {
            public final void execute(D transactionRealm) {
                int index = 0;

                for (int size = favorites.size(); index < size; ++index) {
                    Story story = null;
                    Iterator iterator = ((Iterable) realmListStory.getRealmListFavorite()).iterator();

                    // URLs are compared ignoring case
                    while (iterator.hasNext()) {
                        Object item = iterator.next();
                        if (q.a((CharSequence) ((Story) item).getUrl(),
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

    public static final void updateProgress(final D realm, final int progress,
            final String uuid) {
        k.b(realm, "$this$updateProgress");
        if (!realm.r()) {
            final RealmDownload realmDownload = getRealmDownload(realm, uuid);
            if (realmDownload != null) {
                realm.a(new D.a_2() {
                    public final void execute(D transactionRealm) {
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

    public static final void updateRecentlyRead(D realm, String url) {
        k.b(realm, "$this$updateRecentlyRead");
        k.b(url, "url");
        Story story = getStoryInHistory(realm, url);
        if (story != null) {
            final Story storyInDB = story;
            realm.a(new D.a_2() {
                public final void execute(D transactionRealm) {
                    storyInDB.setRecentlyRead(new Date(System.currentTimeMillis()));
                }
            });
        }

    }

}
