/* Stand-in for the Rong IM SDK's MessageContent (not served by any registry): a message body that encodes itself to
   bytes; each registered subclass is rebuilt from them through its (byte[]) constructor and carries a @MessageTag. */
package io.rong.imlib.model;

public abstract class MessageContent {
    public abstract byte[] encode();
}
