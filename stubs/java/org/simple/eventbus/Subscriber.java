// Stand-in for AndroidEventBus (org.simple.eventbus) Subscriber, written from the app's callers.
package org.simple.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a one-parameter method that receives the events posted under {@link #tag()}.
 * The method may be private; it is delivered on the main thread.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscriber {

    /** Tag the method listens to. */
    String tag() default EventBus.DEFAULT_TAG;
}
