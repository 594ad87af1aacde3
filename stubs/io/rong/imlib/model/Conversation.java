/* Stand-in for the Rong IM SDK's Conversation (not served by any registry): only its ConversationType. */
package io.rong.imlib.model;

public class Conversation {
    public enum ConversationType {
        PRIVATE("private"), DISCUSSION("discussion"), GROUP("group"), SYSTEM("system");

        private final String name;

        ConversationType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
