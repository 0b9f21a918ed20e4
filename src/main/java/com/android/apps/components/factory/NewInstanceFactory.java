package com.android.apps.components.factory;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.Objects;

public abstract class NewInstanceFactory<VM extends ViewModel> extends ViewModelProvider.NewInstanceFactory {
   @Override
   public <T extends ViewModel> T create(Class<T> modelClass) {
      Objects.requireNonNull(modelClass, "modelClass");
      return (T)this.createInstance();
   }

   public abstract VM createInstance();
}
