/*
 * Dagger factory for MessageChannel. create returns one shared factory held in a nested class,
 * while each get builds a new channel.
 */
package app.analytics;

import dagger.internal.Factory;

public final class MessageChannelProvider implements Factory<MessageChannel> {
  @Override
  public MessageChannel get() {
    return newInstance();
  }

  public static MessageChannelProvider create() {
    // Refers to the nested holder below, not the package-level InstanceHolder class.
    return InstanceHolder.INSTANCE;
  }

  public static MessageChannel newInstance() {
    return new MessageChannel();
  }

  private abstract static class InstanceHolder {
    static final MessageChannelProvider INSTANCE = new MessageChannelProvider();
  }
}
