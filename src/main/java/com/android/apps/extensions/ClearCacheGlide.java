package com.android.apps.extensions;

import android.content.Context;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.FlowableEmitter;
import io.reactivex.rxjava3.core.FlowableOnSubscribe;
import io.reactivex.rxjava3.schedulers.Schedulers;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

@Metadata(
   d1 = {"\u0000\u001e\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u000b\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002¢\u0006\u0002\u0010\u0002J\u001c\u0010\u0003\u001a\b\u0012\u0004\u0012\u00020\u00050\u00042\u0006\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\u0005¨\u0006\t"},
   d2 = {"Lcom/android/apps/extensions/ClearCacheGlide;", "", "()V", "clearCache", "Lio/reactivex/rxjava3/core/Flowable;", "", "context", "Landroid/content/Context;", "networkAvailable", "app_automation"},
   mv = {1, 1, 16}
)
public final class ClearCacheGlide {
   public static final ClearCacheGlide INSTANCE = new ClearCacheGlide();

   private ClearCacheGlide() {
   }

   public final Flowable<Boolean> clearCache(final Context context, final boolean networkAvailable) {
      Intrinsics.checkParameterIsNotNull(context, "context");
      Flowable<Boolean> flowable = Flowable.create((FlowableOnSubscribe)(new FlowableOnSubscribe<Boolean>() {
         @Override
         public final void subscribe(FlowableEmitter<Boolean> emitter) {
            if (networkAvailable) {
               // Clears Glide's disk cache
               com.bumptech.glide.Glide.get(context).clearDiskCache();
               emitter.onNext(true);
            } else {
               emitter.onNext(false);
            }

         }
      }), BackpressureStrategy.LATEST).subscribeOn(Schedulers.io());
      Intrinsics.checkExpressionValueIsNotNull(flowable, "Flowable.create<Boolean>…scribeOn(Schedulers.io())");
      return flowable;
   }
}
