/* Stand-in for the Rong IMKit's ConversationListFragment (not served by any registry): the stored conversations of
   the URI's types, latest first, each with the member's name and portrait (from the app's UserInfoProvider, asked off
   the main thread) and its last message's summary; a tap opens the conversation's rong:// URI. */
package io.rong.imkit.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.rong.imkit.MessageTemplate;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class ConversationListFragment extends Fragment {
    private static final ExecutorService userInfoLoader = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "rong-userinfo");
        t.setDaemon(true);
        return t;
    });
    private Uri uri;
    private final List<Message> rows = new ArrayList<>();
    private final Map<String, UserInfo> users = new ConcurrentHashMap<>();
    private final Set<String> asked = new HashSet<>();
    private BaseAdapter adapter;
    private final Runnable refresh = this::refresh;

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return rows.size();
            }

            @Override
            public Object getItem(int position) {
                return rows.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return rowView(parent.getContext(), rows.get(position));
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> open(rows.get(position)));
        RongIMClient.addObserver(refresh);
        refresh();
        return list;
    }

    @Override
    public void onDestroyView() {
        RongIMClient.removeObserver(refresh);
        super.onDestroyView();
    }

    private void refresh() {
        Uri u = uri != null ? uri : getActivity().getIntent().getData();
        List<Conversation.ConversationType> types = new ArrayList<>();
        if (u != null) {
            for (Conversation.ConversationType type : Conversation.ConversationType.values()) {
                // Only the presence of a type's query parameter counts. Its value, which in the
                // real kit chooses aggregated display, is ignored here. A null URI gives an empty
                // type list.
                if (u.getQueryParameter(type.getName()) != null) types.add(type);
            }
        }
        rows.clear();
        rows.addAll(RongIMClient.getLatestMessages(types));
        adapter.notifyDataSetChanged();
    }

    private View rowView(Context context, Message message) {
        String targetId = message.getTargetId();
        UserInfo user = users.get(targetId);
        if (user == null && asked.add(targetId)) {
            userInfoLoader.execute(() -> {
                UserInfo info = RongIM.getUserInfo(targetId);
                if (info != null) users.put(targetId, info);
                RongIMClient.post(adapter::notifyDataSetChanged);
            });
        }
        // A row shows only the portrait, the name (or the targetId until the user info arrives)
        // and the summary. The real list also shows the last message's time and an unread count.
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(context);
        row.setPadding(size / 4, size / 4, size / 4, size / 4);
        ImageView portrait = new ImageView(context);
        portrait.setScaleType(ImageView.ScaleType.CENTER_CROP);
        row.addView(portrait, new LinearLayout.LayoutParams(size, size));
        if (user != null && user.getPortraitUri() != null) Glide.with(this).load(user.getPortraitUri()).into(portrait);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(size / 4, 0, 0, 0);
        TextView name = new TextView(context);
        name.setTextSize(16);
        name.setText(user != null ? user.getName() : targetId);
        texts.addView(name);
        TextView summary = new TextView(context);
        MessageTemplate<MessageContent> template = RongIM.getTemplate(message.getContent());
        summary.setText(template != null ? template.getSummary(message.getContent()) : "");
        summary.setSingleLine();
        texts.addView(summary);
        row.addView(texts);
        return row;
    }

    private void open(Message message) {
        UserInfo user = users.get(message.getTargetId());
        Uri data = Uri.parse("rong://" + getActivity().getPackageName()).buildUpon()
                .appendPath("conversation")
                .appendPath(message.getConversationType().getName().toLowerCase(Locale.ROOT))
                .appendQueryParameter("targetId", message.getTargetId())
                .appendQueryParameter("title", user != null ? user.getName() : message.getTargetId())
                .build();
        startActivity(new Intent(Intent.ACTION_VIEW, data));
    }
}
