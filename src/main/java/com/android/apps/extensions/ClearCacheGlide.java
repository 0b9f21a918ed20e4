package com.android.apps.extensions;

import android.content.Context;

import com.bumptech.glide.Glide;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.FlowableEmitter;
import io.reactivex.rxjava3.core.FlowableOnSubscribe;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Objects;

public final class ClearCacheGlide {
   public static final ClearCacheGlide INSTANCE = new ClearCacheGlide();

   private ClearCacheGlide() {
   }

   public final Flowable<Boolean> clearCache(final Context context, final boolean networkAvailable) {
      Objects.requireNonNull(context, "context");
      return Flowable.create(new FlowableOnSubscribe<Boolean>() {
         @Override
         public final void subscribe(FlowableEmitter<Boolean> emitter) {
            if (networkAvailable) {
               // Clears Glide's disk cache
               Glide.get(context).clearDiskCache();
               emitter.onNext(true);
            } else {
               emitter.onNext(false);
            }

         }
      }, BackpressureStrategy.LATEST).subscribeOn(Schedulers.io());
   }
}
