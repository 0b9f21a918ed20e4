package com.android.apps.realm;

import com.android.apps.model.Chapter;
import com.android.apps.model.RealmDownload;
import com.android.apps.model.RealmListStory;
import com.android.apps.model.Story;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;
import io.realm.ImportFlag;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.text.StringsKt;

public final class RealmDBKt {
    public static final void addAllStoryInFavorite(final Realm realm,
            final List<? extends Story> list) {
        Objects.requireNonNull(realm, "realm");
        Objects.requireNonNull(list, "list");
        final RealmListStory listFavorite = getRealmListStory(realm);
        realm.executeTransaction(new Realm.Transaction() {
            public final void execute(Realm transactionRealm) {
                int index = 0;

                for (int size = list.size(); index < size; ++index) {
                    if (!RealmDBKt.isExistsStoryInFavorite(transactionRealm, list.get(index).getUrl())) {
                        listFavorite.getRealmListFavorite().add(list.get(index));
                    }
                }

            }
        });
    }

    public static final void addAllStoryInHistory(final Realm realm, final List<? extends Story> list) {
        Objects.requireNonNull(realm, "realm");
        Objects.requireNonNull(list, "list");
        final RealmListStory listHistory = getRealmListStory(realm);
        realm.executeTransaction(new Realm.Transaction() {
            public final void execute(Realm transactionRealm) {
                int index = 0;

                for (int size = list.size(); index < size; ++index) {
                    if (!RealmDBKt.isExistsStoryInHistory(transactionRealm, list.get(index).getUrl())) {
                        listHistory.getRealmListHistory().add(list.get(index));
                    }
                }

            }
        });
    }

    public static final void addFavorite(final Realm realm, final Story story) {
        Objects.requireNonNull(realm, "realm");
        Objects.requireNonNull(story, "story");
        realm.executeTransaction(new Realm.Transaction() {
            public final void execute(Realm transactionRealm) {
                RealmListStory listStory = realm.where(RealmListStory.class).findFirst();
                if (listStory != null) {
                    listStory.getRealmListFavorite().add(story);
                } else {
                    throw new NullPointerException();
                }

            }
        });
    }

    public static final Story addHistory(final Realm realm, final Story story) {
        Objects.requireNonNull(realm, "realm");
        Objects.requireNonNull(story, "story");
        final RealmListStory listHistory = getRealmListStory(realm);
        realm.executeTransaction(new Realm.Transaction() {
            public final void execute(Realm transactionRealm) {
                listHistory.getRealmListHistory().add(story);
            }
        });
        Story lastStory = listHistory.getRealmListHistory().get(listHistory.getRealmListHistory().size() - 1);
        if (lastStory != null) {
            return lastStory;
        } else {
            throw new NullPointerException();
        }
    }

    public static final void addRealmDownload(final Realm realm, final List<? extends RealmDownload> list) {
        Objects.requireNonNull(realm, "realm");
        Objects.requireNonNull(list, "list");
        realm.executeTransaction(new Realm.Transaction() {
            public final void execute(Realm transactionRealm) {
                transactionRealm.copyToRealm(list, new ImportFlag[0]);
            }
        });
    }

    public static final void deleteAllRealmDownload(Realm realm) {
        Objects.requireNonNull(realm, "realm");
        final RealmResults<RealmDownload> realmDownloads = realm.where(RealmDownload.class).findAll();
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
        Objects.requireNonNull(realm, "realm");
        final RealmListStory listHistory = getRealmListStory(realm);
        realm.executeTransaction(new Realm.Transaction() {
            public final void execute(Realm transactionRealm) {
                listHistory.getRealmListHistory().clear();
            }
        });
    }

    public static final void deleteRealmDownload(final Realm realm, String uuid) {
        Objects.requireNonNull(realm, "realm");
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
        Objects.requireNonNull(realm, "realm");
        Objects.requireNonNull(url, "url");
        final RealmListStory listFavorite = realm.where(RealmListStory.class).findFirst();
        if (listFavorite != null) {
            realm.executeTransaction(new Realm.Transaction() {
                public final void execute(Realm transactionRealm) {
                    RealmList<Story> realmListFavorite = listFavorite.getRealmListFavorite();
                    Story found = null;
                    Iterator<Story> iterator = realmListFavorite.iterator();

                    while (iterator.hasNext()) {
                        Story item = iterator.next();
                        if (Objects.equals(item.getUrl(), url)) {
                            found = item;
                            break;
                        }
                    }

                    realmListFavorite.remove(found);
                }
            });
        } else {
            throw new NullPointerException();
        }
    }

    public static final int getChapterCountFavorite(Realm realm, String url) {
        Objects.requireNonNull(realm, "realm");
        Objects.requireNonNull(url, "url");
        Iterator<Story> iterator = getRealmListStory(realm).getRealmListFavorite().iterator();

        Story found;
        while (true) {
            if (iterator.hasNext()) {
                found = iterator.next();
                if (!Objects.equals(found.getUrl(), url)) {
                    continue;
                }
                break;
            }

            found = null;
            break;
        }

        return found != null ? found.getChapterCount() : 0;
    }

    public static final String getLinkChapter(Realm realm, String url, int curChapter) {
        Objects.requireNonNull(realm, "realm");
        Objects.requireNonNull(url, "url");
        Story storyInHistory = getStoryInHistory(realm, url);
        if (storyInHistory != null) {
            Iterator<Chapter> iterator = storyInHistory.getChapters().iterator();

            Chapter found;
            while (true) {
                if (iterator.hasNext()) {
                    found = iterator.next();
                    if (found.getIndex() != curChapter) {
                        continue;
                    }
                    break;
                }

                found = null;
                break;
            }

            return found != null ? found.getChapterLink() : null;
        }

        // Story not in history
        return "";
    }

    public static final Integer getMaxIndex(Realm realm, String url) {
        Objects.requireNonNull(realm, "realm");
        Objects.requireNonNull(url, "url");
        Story storyInHistory = getStoryInHistory(realm, url);
        if (storyInHistory != null) {
            RealmList<Chapter> chapters = storyInHistory.getChapters();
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
        Objects.requireNonNull(realm, "realm");
        Number maxTime = getRealmListStory(realm).getRealmListHistory().max("countTime");
        return maxTime != null ? maxTime.intValue() : null;
    }

    public static final Integer getMinIndex(Realm realm, String url) {
        Objects.requireNonNull(realm, "realm");
        Objects.requireNonNull(url, "url");
        Story storyInHistory = getStoryInHistory(realm, url);
        if (storyInHistory != null) {
            RealmList<Chapter> chapters = storyInHistory.getChapters();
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
        Objects.requireNonNull(realm, "realm");
        Objects.requireNonNull(url, "url");
        Story story = getStoryInHistory(realm, url);
        if (story == null) {
            story = getStoryInFavorite(realm, url);
        }
        if (story != null) {
            Iterator<Chapter> iterator = story.getChapters().iterator();

            Chapter found;
            while (true) {
                if (iterator.hasNext()) {
                    found = iterator.next();
                    if (found.getIndex() != pos) {
                        continue;
                    }
                    break;
                }

                found = null;
                break;
            }

            return found != null ? found.getChapterName() : null;
        }

        // Story neither in history nor in favorites
        return "";
    }

    public static final RealmDownload getRealmDownload(Realm realm, String uuid) {
        Objects.requireNonNull(realm, "realm");
        return realm.where(RealmDownload.class).equalTo("uuid", uuid).findFirst();
    }

    public static final RealmListStory getRealmListStory(Realm realm) {
        Objects.requireNonNull(realm, "realm");
        RealmListStory listStory = realm.where(RealmListStory.class).findFirst();
        if (listStory != null) {
            return listStory;
        } else {
            throw new NullPointerException();
        }
    }

    public static final Story getStoryInFavorite(Realm realm, String url) {
        Objects.requireNonNull(realm, "realm");
        Objects.requireNonNull(url, "url");
        RealmListStory listStory = getRealmListStory(realm);
        RealmList<Story> realmListFavorite = listStory.getRealmListFavorite();
        Iterator<Story> iterator = realmListFavorite.iterator();

        Story found;
        while (true) {
            if (iterator.hasNext()) {
                found = iterator.next();
                if (!Objects.equals(found.getUrl(), url)) {
                    continue;
                }
                break;
            }

            found = null;
            break;
        }

        int indexOf = realmListFavorite.indexOf(found);
        return indexOf != -1 ? realmListFavorite.get(indexOf) : null;
    }

    public static final Story getStoryInHistory(Realm realm, String url) {
        Objects.requireNonNull(realm, "realm");
        Objects.requireNonNull(url, "url");
        RealmListStory listStory = getRealmListStory(realm);
        RealmList<Story> realmListHistory = listStory.getRealmListHistory();
        Iterator<Story> iterator = realmListHistory.iterator();

        Story found;
        while (true) {
            if (iterator.hasNext()) {
                found = iterator.next();
                if (!Objects.equals(found.getUrl(), url)) {
                    continue;
                }
                break;
            }

            found = null;
            break;
        }

        int indexOf = realmListHistory.indexOf(found);
        return indexOf != -1 ? realmListHistory.get(indexOf) : null;
    }

    public static final boolean isExistsStoryInFavorite(Realm realm, String url) {
        Objects.requireNonNull(realm, "realm");
        Objects.requireNonNull(url, "url");
        RealmListStory listStory = realm.where(RealmListStory.class).findFirst();
        Story found;
        if (listStory != null) {
            found = null;
            Iterator<Story> iterator = listStory.getRealmListFavorite().iterator();

            while (iterator.hasNext()) {
                Story item = iterator.next();
                if (Objects.equals(item.getUrl(), url)) {
                    found = item;
                    break;
                }
            }
        } else {
            throw new NullPointerException();
        }

        return found != null;
    }

    public static final boolean isExistsStoryInHistory(Realm realm, String url) {
        Objects.requireNonNull(realm, "realm");
        Objects.requireNonNull(url, "url");
        Iterator<Story> iterator = getRealmListStory(realm).getRealmListHistory().iterator();

        Story found;
        while (true) {
            if (iterator.hasNext()) {
                found = iterator.next();
                if (!Objects.equals(found.getUrl(), url)) {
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
        Objects.requireNonNull(realm, "realm");
        Objects.requireNonNull(url, "url");
        final Story storyInDB = getStoryInHistory(realm, url);
        if (storyInDB != null) {
            realm.executeTransaction(new Realm.Transaction() {
                public final void execute(Realm transactionRealm) {
                    storyInDB.setCountTime(time);
                }
            });
        }

    }

    public static final void updateCurrentChapter(Realm realm, String url, final int curChapter) {
        Objects.requireNonNull(realm, "realm");
        Objects.requireNonNull(url, "url");
        final Story storyInDB = getStoryInHistory(realm, url);
        if (storyInDB != null) {
            realm.executeTransaction(new Realm.Transaction() {
                public final void execute(Realm transactionRealm) {
                    storyInDB.setCurrentChapter(curChapter);
                }
            });
        }

    }

    public static final void updateNewChapterAt(final Realm realm, final List<? extends Story> favorites) {
        Objects.requireNonNull(realm, "realm");
        Objects.requireNonNull(favorites, "favorites");
        final RealmListStory realmListStory = getRealmListStory(realm);
        realm.executeTransaction(new Realm.Transaction() {
            public final void execute(Realm transactionRealm) {
                int index = 0;

                for (int size = favorites.size(); index < size; ++index) {
                    Story story = null;
                    Iterator<Story> iterator = realmListStory.getRealmListFavorite().iterator();

                    // URLs are compared ignoring case
                    while (iterator.hasNext()) {
                        Story item = iterator.next();
                        if (StringsKt.contains(item.getUrl(), favorites.get(index).getUrl(), true)) {
                            story = item;
                            break;
                        }
                    }

                    if (story != null) {
                        story.setNewChapterAt(favorites.get(index).getNewChapterAt());
                    }
                }

            }
        });
    }

    public static final void updateProgress(final Realm realm, final int progress,
            final String uuid) {
        Objects.requireNonNull(realm, "realm");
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
        Objects.requireNonNull(realm, "realm");
        Objects.requireNonNull(url, "url");
        final Story storyInDB = getStoryInHistory(realm, url);
        if (storyInDB != null) {
            realm.executeTransaction(new Realm.Transaction() {
                public final void execute(Realm transactionRealm) {
                    storyInDB.setRecentlyRead(new Date(System.currentTimeMillis()));
                }
            });
        }

    }

}
