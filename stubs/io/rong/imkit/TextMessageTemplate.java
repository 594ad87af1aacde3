/* Stand-in for the Rong IMKit's text message template (not served by any registry): a TextMessage as its text. */
package io.rong.imkit;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class TextMessageTemplate implements MessageTemplate<TextMessage> {
    @Override
    public Class<TextMessage> getContentClass() {
        return TextMessage.class;
    }

    @Override
    public View getView(Context context, TextMessage content, Message message) {
        TextView view = new TextView(context);
        view.setText(content.getContent());
        return view;
    }

    @Override
    public String getSummary(TextMessage content) {
        return content.getContent();
    }

    @Override
    public void onClick(View view, TextMessage content, Message message) {
    }
}
