/*
 * Lists users as cards showing an avatar loaded through Glide, a name, and an id line with an
 * optional alias line parsed from HTML info. Tapping a card calls whatever onUserClick holds at
 * that moment, which is a no-op by default. getUsers returns the live backing list, so callers
 * fill it directly and must notify the adapter themselves.
 */
package app.inventory.adapters;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mivavik.csgoinventory.R;
import com.mivavik.csgoinventory.helpers.GlideApp;
import com.mivavik.csgoinventory.helpers.User;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;

public final class UserAdapter extends RecyclerView.Adapter<UserViewHolder> {

private final List<User> users = new ArrayList<>();
/**
 * Until setOnUserClick is called, taps do nothing.
 */
private Function1<? super User, Unit> onUserClick = NoOpUserClickListener.instance;

public UserAdapter() {
}

@Override
public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
  final View v = LayoutInflater.from(parent.getContext())
      .inflate(R.layout.user_card, parent, false);

  return new UserViewHolder(v);
}

@SuppressLint("SetTextI18n")
@Override
public void onBindViewHolder(UserViewHolder holder, int position) {
  final User user = users.get(position);

  final View itemView = holder.itemView;

  GlideApp.with(itemView.getContext())
      .load(user.getAvatar())
      .into((ImageView) itemView.findViewById(R.id.userAvatar));

  ((TextView) itemView.findViewById(R.id.userName)).setText(user.getName());
  ((TextView) itemView.findViewById(R.id.userId)).setText(
      user.getId() + " " + (!StringsKt.isBlank(user.getInfo()) ?
          System.lineSeparator() + "Also known as: " + HtmlCompat.fromHtml(user.getInfo(), HtmlCompat.FROM_HTML_MODE_LEGACY) : ""));

  itemView.setOnClickListener(new View.OnClickListener() {
    @Override
    public final void onClick(final View view) {
      // The callback is read at tap time, so one set after binding still applies.
      getOnUserClick().invoke(user);
    }
  });
}

@Override
public int getItemCount() {
  return users.size();
}

@Override
public long getItemId(int position) {
  // The id is the position, so it follows the slot and not the user in it.
  return position;
}

public final List<User> getUsers() {
  return users;
}

public final Function1<User, Unit> getOnUserClick() {
  return (Function1) onUserClick;
}

public final void setOnUserClick(Function1<? super User, Unit> function1) {
  onUserClick = function1;
}
}
