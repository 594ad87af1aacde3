/* Stand-in for the Rong IMKit's ConversationFragment (not served by any registry): the conversation named by the
   activity's rong:// URI (type from the last path segment, targetId parameter), its messages each shown and tapped
   through the template of its content type (own ones on the right), and below the RongExtension plugin bar. */
package io.rong.imkit.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.rong.imkit.MessageTemplate;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class ConversationFragment extends Fragment {
    private Conversation.ConversationType conversationType;
    private String targetId;
    private final List<Message> messages = new ArrayList<>();
    private BaseAdapter adapter;
    private RongExtension extension;
    private final Runnable refresh = this::refresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Uri data = getActivity().getIntent().getData();
        conversationType = Conversation.ConversationType.valueOf(data.getLastPathSegment().toUpperCase(Locale.ROOT));
        targetId = data.getQueryParameter("targetId");
        Context context = getActivity();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(context);
        list.setStackFromBottom(true);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return messages.size();
            }

            @Override
            public Object getItem(int position) {
                return messages.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return messageView(parent.getContext(), messages.get(position));
            }
        };
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // The bar added under the list has plugin buttons only. No input box is added here, unlike
        // the real kit's conversation screen.
        extension = new RongExtension(context, this, conversationType, targetId);
        root.addView(extension);
        RongIMClient.addObserver(refresh);
        refresh();
        return root;
    }

    @Override
    public void onDestroyView() {
        RongIMClient.removeObserver(refresh);
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        extension.onActivityResult(requestCode, resultCode, data);
    }

    private void refresh() {
        messages.clear();
        for (Message message : RongIMClient.getMessages(conversationType, targetId)) {
            // A message whose content class has no registered template is dropped and never shown.
            // The real kit lists an unsupported message type as a placeholder item instead.
            if (RongIM.getTemplate(message.getContent()) != null) messages.add(message);
        }
        adapter.notifyDataSetChanged();
    }

    private View messageView(Context context, Message message) {
        MessageContent content = message.getContent();
        MessageTemplate<MessageContent> template = RongIM.getTemplate(content);
        LinearLayout row = new LinearLayout(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad / 2, pad, pad / 2);
        row.setGravity(message.getMessageDirection() == Message.MessageDirection.SEND ? Gravity.END : Gravity.START);
        View view = template.getView(context, content, message);
        view.setOnClickListener(v -> template.onClick(v, content, message));
        row.addView(view);
        return row;
    }
}
