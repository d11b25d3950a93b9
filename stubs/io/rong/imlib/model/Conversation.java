// Stand-in for RongCloud IMLib (io.rong.imlib.model): only the conversation type; the stand-in holds private chats alone.
package io.rong.imlib.model;

public class Conversation {
    public enum ConversationType { PRIVATE }
}
