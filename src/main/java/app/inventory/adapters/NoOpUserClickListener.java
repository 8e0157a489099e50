/*
 * The default click callback for UserAdapter: one shared function of one argument that casts the
 * argument to User, does nothing and returns Unit.
 */
package app.inventory.adapters;

import com.mivavik.csgoinventory.helpers.User;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class NoOpUserClickListener extends Lambda implements Function1 {
  public static final NoOpUserClickListener instance;

  @Override
  public Object invoke(Object p1) {
    // Anything other than a User or null throws ClassCastException here.
    this.onUserClicked((User) p1);
    return Unit.INSTANCE;
  }

  public final void onUserClicked(User it) {
  }

  NoOpUserClickListener() {
    super(1);
  }

  static {
    instance = new NoOpUserClickListener();
  }
}
