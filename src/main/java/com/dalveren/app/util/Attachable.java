package com.dalveren.app.util;

import com.dalveren.app.ui.base.BasePresenter;

/**
 * Lets an object be bound to, and unbound from, a BasePresenter owner.
 */
public interface Attachable {

  /**
   * Attaches this object to the passed in owner.
   *
   * @param context the owner to attach to
   */
  void attach(BasePresenter context);

  /**
   * See {@link #attach(BasePresenter)}.
   *
   * @param context to detach
   */
  void detach(BasePresenter context);
}
