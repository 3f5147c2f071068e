package app.sdk.event.model;

/**
 * Posted on the MessageBus when a page asks the SDK's web screens to close so the game reloads
 * them.
 */
public class ReloadEvent {
}
