/* Stand-in for the Rong IMKit's message template (not served by any registry; plain names of the stand-in's own):
   how one MessageContent type shows in a chat (a view, a tap) and in the conversation list (a summary). */
package io.rong.imkit;

import android.content.Context;
import android.view.View;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public interface MessageTemplate<T extends MessageContent> {
    Class<T> getContentClass();

    View getView(Context context, T content, Message message);

    String getSummary(T content);

    void onClick(View view, T content, Message message);
}
