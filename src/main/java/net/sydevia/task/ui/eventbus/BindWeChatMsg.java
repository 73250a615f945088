/*
 * An empty class with no fields or methods; only its type carries meaning.
 */
package net.sydevia.task.ui.eventbus;

public class BindWeChatMsg {
}
