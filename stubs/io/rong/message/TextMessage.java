/* Stand-in for the Rong IM SDK's TextMessage (not served by any registry): a plain text message body (UTF-8 bytes). */
package io.rong.message;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.MessageTag;

@MessageTag(value = "RC:TxtMsg")
public class TextMessage extends MessageContent {
    private final String content;

    public TextMessage(byte[] data) {
        content = new String(data, StandardCharsets.UTF_8);
    }

    public static TextMessage obtain(String text) {
        return new TextMessage(text.getBytes(StandardCharsets.UTF_8));
    }

    public String getContent() {
        return content;
    }

    @Override
    public byte[] encode() {
        return content.getBytes(StandardCharsets.UTF_8);
    }
}
